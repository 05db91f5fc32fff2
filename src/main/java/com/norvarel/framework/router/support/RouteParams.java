package com.norvarel.framework.router.support;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the values a routed activity was started with (query parameters and with(...) extras).
 */
public class RouteParams {

    private final Bundle extras;

    private RouteParams(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public static RouteParams getInstance(Intent intent) {
        return new RouteParams(intent == null ? null : intent.getExtras());
    }

    /**
     * The extra as text, null when it is missing.
     */
    public String getString(String key) {
        Object value = extras.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
