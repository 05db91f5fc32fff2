/*
 * Resolves a color resource against the context that ContextUtil holds.
 */
package com.selvirel.util;

import android.support.v4.content.ContextCompat;

public class ResourcesUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ContextUtil.getContext(), colorRes);
    }
}
