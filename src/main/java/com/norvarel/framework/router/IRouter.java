package com.norvarel.framework.router;

import android.content.Context;
import android.os.Bundle;

/**
 * One navigation to a routed page, built by Router.build.
 */
public interface IRouter {

    /**
     * Adds an extra (an activity's intent extra, a fragment's argument).
     */
    IRouter with(String key, Object value);

    IRouter with(Bundle extras);

    /**
     * Starts the activity for a result when go is given an Activity.
     */
    IRouter requestCode(int requestCode);

    /**
     * Starts the routed activity; false when the URL has no activity.
     */
    boolean go(Context context);

    /**
     * A new instance of the routed fragment with the extras as arguments; null when the URL has
     * no fragment.
     */
    Object getFragment(Context context);
}
