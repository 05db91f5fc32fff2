package com.selvirel.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * The bounds of child, a descendant of root, in root's coordinates.
     */
    public static Rect getLocationRect(ViewGroup root, View child) {
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        root.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }
}
