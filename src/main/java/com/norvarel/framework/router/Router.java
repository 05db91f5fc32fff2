/*
 * register reads the @Route URLs of the given classes into a static map keyed by scheme, authority
 * and path. build wraps one URL in a RealRouter, which looks up its target class when it is
 * constructed and copies the URL's query into extras. That router then either starts the target as
 * an activity (go) or creates it as a fragment (getFragment). Register classes before building
 * routers for their URLs.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.norvarel.framework.annotation.Route;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the URLs of @Route classes to those classes. A URL's query parameters become extras, next
 * to the values given with with(...).
 */
public class Router {

    private static final String TAG = "Router";
    /**
     * Shared by all threads. If a later class registers a key that is already present, it replaces
     * the earlier class.
     */
    private static final Map<String, Class<?>> routes = new ConcurrentHashMap<>();

    /**
     * Registers each URL of each class's @Route; a class without one is skipped.
     */
    public static void register(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            Route route = clazz.getAnnotation(Route.class);
            if (route != null) {
                for (String url : route.value()) {
                    routes.put(routeKey(Uri.parse(url)), clazz);
                }
            }
        }
    }

    public static IRouter build(String url) {
        return new RealRouter(url);
    }

    private static String routeKey(Uri uri) {
        return uri.getScheme() + "://" + uri.getAuthority() + (uri.getPath() == null ? "" : uri.getPath());
    }

    private static class RealRouter implements IRouter {

        private final Class<?> target;
        private final Uri uri;
        private final Bundle extras = new Bundle();
        private int requestCode = -1;

        RealRouter(String url) {
            // A null URL is parsed as empty text, which has no scheme, so the router gets no
            // target.
            uri = Uri.parse(url == null ? "" : url);
            // The lookup happens only here, so a class registered after build is not seen by this
            // router.
            target = uri.getScheme() == null ? null : routes.get(routeKey(uri));
            // Android's Uri throws on query calls for opaque URIs such as "mailto:x", so those
            // bring no extras.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    // Query values arrive as decoded strings, and only the first value of a
                    // repeated name is kept. For example, "?id=7" stores the string "7", not an
                    // int.
                    extras.putString(name, uri.getQueryParameter(name));
                }
            }
        }

        @Override
        public IRouter with(String key, Object value) {
            if (value == null || value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                // Bundle is tested before Parcelable because a Bundle is itself Parcelable. Other
                // number types, such as Double, fall through to Serializable.
                extras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }

        @Override
        public IRouter with(Bundle bundle) {
            // Equal keys overwrite what is already there, query parameters included.
            extras.putAll(bundle);
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public boolean go(Context context) {
            // A fragment route also ends here and returns false.
            if (target == null || !Activity.class.isAssignableFrom(target)) {
                Log.w(TAG, "no activity for " + uri);
                return false;
            }
            // The full URL is set as data, so the activity can read it as well as the extras.
            Intent intent = new Intent(context, target).setData(uri);
            intent.putExtras(extras);
            if (context instanceof Activity) {
                // The default of -1 means a plain start. A result is requested only with an
                // Activity context; from any other context the request code is ignored.
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public Object getFragment(Context context) {
            if (target == null) {
                Log.w(TAG, "no fragment for " + uri);
                return null;
            }
            try {
                // The class needs a public no-argument constructor. Any failure, including a class
                // without a public setArguments(Bundle), ends in the catch below and returns null.
                Object fragment = target.newInstance();
                Method setArguments = target.getMethod("setArguments", Bundle.class);
                // Each call gives a new instance with its own copy of the extras, so later with()
                // calls don't change a fragment that was already returned.
                setArguments.invoke(fragment, new Bundle(extras));
                return fragment;
            } catch (Exception e) {
                Log.w(TAG, "no fragment for " + uri, e);
                return null;
            }
        }
    }
}
