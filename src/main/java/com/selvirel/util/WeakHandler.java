package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper (or a given one) for posting delayed work; posted runnables are
 * held until they run or are removed.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        this(Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
