package com.selvirel.util;

/**
 * Runs the app's start-up work once: the first part when the main screen is created, the
 * delayed part once it shows. The application hands the work in with setInitializer.
 */
public class AppInitializeHelper {

    public interface Initializer {
        /**
         * from tells who asked for the start-up (1: the main activity).
         */
        void onInitialize(int from);

        void onDelayInitialize();
    }

    private static final AppInitializeHelper INSTANCE = new AppInitializeHelper();

    private Initializer initializer;
    private boolean initialized;
    private boolean delayInitialized;

    public static AppInitializeHelper getInstance() {
        return INSTANCE;
    }

    public void setInitializer(Initializer initializer) {
        this.initializer = initializer;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDelayInitialized() {
        return delayInitialized;
    }

    public synchronized void initialize(int from) {
        if (!initialized) {
            initialized = true;
            if (initializer != null) {
                initializer.onInitialize(from);
            }
        }
    }

    public synchronized void delayInitialize() {
        if (!delayInitialized) {
            delayInitialized = true;
            if (initializer != null) {
                initializer.onDelayInitialize();
            }
        }
    }
}
