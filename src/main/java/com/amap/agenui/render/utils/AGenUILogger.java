package com.amap.agenui.render.utils;

import android.util.Log;

/**
 * Logging facade of the generated-UI renderer (AGenUI SDK, not served): the renderer's classes log
 * through it, and guard their debug/warning strings with {@link #isLoggingEnabled()}.
 */
public final class AGenUILogger {
    private static final boolean loggingEnabled = true;

    private AGenUILogger() {
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void d(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (loggingEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (loggingEnabled) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
