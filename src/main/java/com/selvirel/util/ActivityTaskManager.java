/*
 * Tracks live activities in a static list fed by lifecycle callbacks: an activity is added on
 * create and removed on destroy, so the list order is creation order. getTopActivity reads the
 * last entry and closeAllActivities finishes each one. Both see only activities created after init
 * ran.
 */
package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities from created to destroyed, in start order; the application registers it
 * with init.
 */
public class ActivityTaskManager {

    /**
     * Holds strong references to activities until onActivityDestroyed removes them.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Each call registers another callback, so calling init twice would add every activity to the
     * list twice.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * The activity created last and not yet destroyed, null when there is none.
     */
    public static Activity getTopActivity() {
        // This is the last created activity, not necessarily the one in front: an older activity
        // brought back to the front keeps its place in the list.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void closeAllActivities() {
        // Loops over a copy, because finishing can lead to onActivityDestroyed removing entries
        // from the list while it is walked. Finishing completes later, so the list is not yet
        // empty when this method returns.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
