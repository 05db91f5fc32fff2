package com.norvarel.framework.web.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the older page bridge: which API class serves each method name a page calls.
 */
public class JSApiResolver {

    private static final Map<String, Class<?>> apis = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> namespaces = new ConcurrentHashMap<>();

    public static void registerApi(String method, Class<?> apiClass) {
        apis.put(method, apiClass);
    }

    public static void register(Class<?> apiClass, String namespace) {
        namespaces.put(apiClass, namespace);
    }

    public static Class<?> getApiClass(String method) {
        return apis.get(method);
    }
}
