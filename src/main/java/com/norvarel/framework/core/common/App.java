package com.norvarel.framework.core.common;

/**
 * Global switches of the framework, set by the application at start.
 */
public class App {
    public static boolean debug = false;
}
