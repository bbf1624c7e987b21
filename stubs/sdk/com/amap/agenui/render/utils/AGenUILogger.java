/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.utils;

import android.util.Log;

/**
 * Static logger of the renderer. Debug lines are written only while logging is enabled
 * (AGenUI.setDebug); warnings and errors are written whenever their level reaches the minimum level
 * (AGenUI.setMinLogLevel, android.util.Log levels).
 */
public final class AGenUILogger {
    private static volatile boolean enabled = false;
    private static volatile int minLevel = Log.DEBUG;

    private AGenUILogger() {
    }

    public static boolean isLoggingEnabled() {
        return enabled;
    }

    public static void setLoggingEnabled(boolean value) {
        enabled = value;
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void d(String tag, String message) {
        if (enabled) write(Log.DEBUG, tag, message, null);
    }

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable error) {
        write(Log.WARN, tag, message, error);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }

    private static void write(int level, String tag, String message, Throwable error) {
        if (level < minLevel) return;
        String text = error == null ? String.valueOf(message)
                : message + "\n" + Log.getStackTraceString(error);
        try {
            Log.println(level, "AGenUI/" + tag, text);
        } catch (Throwable outsideAndroid) {
            // android.util.Log is native outside an Android host; fall back to stderr.
            System.err.println("AGenUI/" + tag + ": " + text);
        }
    }
}
