/*
 * Keeps one instance per class name, created on the first create() call and handed back on every
 * later one. remove() and clear() drop entries, so the next create() builds a fresh instance.
 */
package com.selvirel.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance per class, keyed by its name and made through its no-arg constructor.
 */
public class ApiFactory {

    private static final ApiFactory instance = new ApiFactory();

    private final Map<String, Object> instances = new HashMap<>();

    public static ApiFactory getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> cls) {
        Object api = instances.get(cls.getName());
        if (api == null) {
            try {
                // The class needs a reachable no-arg constructor; any failure becomes an
                // IllegalStateException that names the class.
                api = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            instances.put(cls.getName(), api);
        }
        return (T) api;
    }

    public synchronized void remove(String className) {
        instances.remove(className);
    }

    public synchronized void clear() {
        instances.clear();
    }
}
