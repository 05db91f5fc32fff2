/*
 * Static registry that maps script-callable method names to the classes implementing them, and
 * binds instances of those classes into a web view. register records a class with its namespace
 * and indexes its public methods that carry JavascriptApi. getApiClass and createInstance look
 * classes up by method name, and bindAll instantiates every registered class and attaches it to a
 * web view. unregister undoes a registration. All state lives in three concurrent maps shared by
 * every caller.
 */
package com.norvarel.qu.open.web.bridge;

import android.text.TextUtils;

import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.base.BaseWebView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSApiResolver {

    /**
     * Maps method name to class for annotated methods. A later registration of the same name
     * overwrites the earlier one.
     */
    private static final Map<String, Class<?>> apiClasses = new ConcurrentHashMap<>();
    /**
     * Maps class to namespace, where an empty string means no namespace. bindAll iterates this
     * map.
     */
    private static final Map<Class<?>, String> namespaces = new ConcurrentHashMap<>();
    /**
     * Maps method name to class. The first class to claim a name keeps it, unless indexMethods
     * overwrites it.
     */
    private static final Map<String, Class> methodClasses = new ConcurrentHashMap<>();

    public static Class<?> getApiClass(String method) {
        Class<?> apiClass = null;
        if (apiClasses.containsKey(method)) {
            apiClass = apiClasses.get(method);
        }
        return apiClass;
    }

    /**
     * Returns a new instance only when ns is empty and the method is registered. The class needs
     * an accessible no-argument constructor; otherwise the exception is printed and null is
     * returned.
     */
    public static Object createInstance(String ns, String method) {
        if (TextUtils.isEmpty(ns)) {
            Class<?> apiClass = getApiClass(method);
            try {
                if (apiClass != null) {
                    return apiClass.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * namespace must not be null, since ConcurrentHashMap rejects null values.
     */
    public static void register(Class<?> clss, String namespace) {
        if (clss != null)  {
            namespaces.put(clss, namespace);
            registerMethods(clss);
        }
    }

    public static void register(Class<?> clss) {
        if (clss != null)  {
            namespaces.put(clss, "");
            registerMethods(clss);
        }
    }

    private static void registerMethods(Class<?> clss) {
        if (clss != null) {
            // getMethods includes inherited public methods, so annotated methods of a superclass
            // are registered under this class too.
            Method[] methods = clss.getMethods();
            if (methods == null || methods.length == 0) {
                return;
            }

            for (Method method : methods) {
                if (method != null && !TextUtils.isEmpty(method.getName())
                        && method.getAnnotation(JavascriptApi.class) != null) {
                    apiClasses.put(method.getName(), clss);
                    putMethodIfAbsent(method, clss);
                }
            }
        }
    }

    public static void unregister(Class<?> clss) {
        if (namespaces == null || namespaces.isEmpty()) {
            return;
        }
        namespaces.remove(clss);
        // Removes every entry whose value is this class, not just the first one.
        apiClasses.values().removeAll(Collections.singleton(clss));
        removeMethods(clss);
    }

    public static void bindAll(BaseWebView webView) {
        for (Map.Entry<Class<?>, String> entry : namespaces.entrySet()) {
            Class<?> clss = entry.getKey();
            try {
                // A fresh instance is created for each class on every bindAll call.
                Object obj = clss.newInstance();
                // An empty namespace attaches the object without a name.
                if (TextUtils.isEmpty(entry.getValue())) {
                    webView.addJavascriptObject(obj);
                } else {
                    webView.addJavascriptObject(obj, entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses getDeclaredMethods, so non-public methods are indexed too and overwrite existing names.
     * Skipped entirely if the class already owns any entry.
     */
    public static void indexMethods(Class clss) {
        try {
            if (!methodClasses.containsValue(clss)) {
                Method[] methods = clss.getDeclaredMethods();
                for (Method method : methods) {
                    methodClasses.put(method.getName(), clss);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean putMethodIfAbsent(Method method, Class clss) {
        if (method == null || methodClasses == null || clss == null) {
            return false;
        }
        String methodName = method.getName();
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        if (!methodClasses.containsKey(methodName)) {
            methodClasses.put(methodName, clss);
            return true;
        }
        return false;
    }

    private static boolean removeMethods(Class clss) {
        if (clss == null || !methodClasses.containsValue(clss)) {
            return false;
        }

        Method[] methods = clss.getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return false;
        }

        for (Method method : methods) {
            if (method != null && !TextUtils.isEmpty(method.getName())) {
                String methodName = method.getName();
                if (methodClasses.containsKey(methodName)) {
                    // The two-argument remove deletes the name only while it still points to this
                    // class, so a name first claimed by another class survives.
                    methodClasses.remove(methodName, clss);
                }
            }
        }
        return true;
    }

    public static boolean hasMethod(String method) {
        if (methodClasses == null || methodClasses.isEmpty()) {
            return false;
        }
        return methodClasses.containsKey(method);
    }
}
