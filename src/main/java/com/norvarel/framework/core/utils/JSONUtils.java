package com.norvarel.framework.core.utils;

import com.selvirel.cache.util.JsonUtil;

import java.lang.reflect.Type;

/**
 * The framework's JSON helpers (Gson, through JsonUtil). Reading gives null for empty or invalid
 * input.
 */
public class JSONUtils {

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static String toJSON(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJsonWithType(json, type);
    }
}
