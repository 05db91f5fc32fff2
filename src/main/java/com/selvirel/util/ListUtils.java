package com.selvirel.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when index points at an element of list; false for a null list.
     */
    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isValidPosition(int position, List<?> list) {
        return isValidIndex(position, list);
    }
}
