package com.norvarel.qu.open.web;

import android.app.Activity;

/**
 * The context of one page call: the activity that hosts the calling web view.
 */
public class HybridContext {

    private final Activity activity;

    public HybridContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
