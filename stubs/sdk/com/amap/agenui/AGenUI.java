/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.agenui.function.IFunction;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The renderer's global state: the registered components, functions and default theme, and the
 * day/night mode. Surfaces (render.surface.SurfaceManager) read it when they build their views.
 */
public final class AGenUI {
    private static volatile AGenUI instance;

    private volatile Context applicationContext;
    private final Map<String, IComponentFactory> components = new ConcurrentHashMap<>();
    private final Map<String, IFunction> functions = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Runnable> themeListeners = new CopyOnWriteArrayList<>();
    private volatile JSONObject theme = new JSONObject();
    private volatile JSONObject designTokens = new JSONObject();
    private volatile boolean dark;

    private AGenUI() {
    }

    public static AGenUI getInstance() {
        if (instance == null) {
            synchronized (AGenUI.class) {
                if (instance == null) instance = new AGenUI();
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        if (context != null) applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setDebug(boolean debug) {
        AGenUILogger.setLoggingEnabled(debug);
    }

    /** An android.util.Log level; lower-level lines are dropped. */
    public void setMinLogLevel(int level) {
        AGenUILogger.setMinLevel(level);
    }

    /**
     * themeJson maps theme names to component types to styles: {"default": {"Text": {"styles":
     * {"default": {...}}}}}. tokensJson is {"designTokens": {name: {"light": .., "dark": ..}}}.
     * Invalid JSON throws IllegalArgumentException and keeps the previous theme.
     */
    public void registerDefaultTheme(String themeJson, String tokensJson) {
        try {
            JSONObject parsedTheme = new JSONObject(themeJson);
            JSONObject tokens = new JSONObject(tokensJson).optJSONObject("designTokens");
            theme = parsedTheme;
            designTokens = tokens == null ? new JSONObject() : tokens;
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("Invalid theme JSON", e);
        }
        notifyTheme();
    }

    /** Registers the function under its config name; a later one of the same name replaces it. */
    public void registerFunction(IFunction function) {
        String name = function.getConfig().getName();
        functions.put(name, function);
    }

    /** Registers the factory for a component type; a later one for the same type replaces it. */
    public void registerComponent(String type, IComponentFactory factory) {
        components.put(type, factory);
    }

    /** "dark" (or "night") selects the dark token values, anything else the light ones. */
    public void setDayNightMode(String mode) {
        boolean next = "dark".equalsIgnoreCase(mode) || "night".equalsIgnoreCase(mode);
        if (next == dark) return;
        dark = next;
        notifyTheme();
    }

    public boolean isDarkMode() {
        return dark;
    }

    public IComponentFactory getComponentFactory(String type) {
        return type == null ? null : components.get(type);
    }

    public IFunction getFunction(String name) {
        return name == null ? null : functions.get(name);
    }

    /** The default styles of a component type in the "default" theme, or null. */
    public JSONObject getDefaultStyles(String type) {
        JSONObject byType = theme.optJSONObject("default");
        JSONObject entry = byType == null || type == null ? null : byType.optJSONObject(type);
        JSONObject styles = entry == null ? null : entry.optJSONObject("styles");
        return styles == null ? null : styles.optJSONObject("default");
    }

    /** A design token's value for the current mode (falling back to its light value), or null. */
    public String getTokenValue(String name) {
        JSONObject token = name == null ? null : designTokens.optJSONObject(name);
        if (token == null) return null;
        String light = token.optString("light", null);
        return dark ? token.optString("dark", light) : light;
    }

    /** Runs the listener, on the main thread, whenever the theme or the day/night mode changes. */
    public void addThemeListener(Runnable listener) {
        themeListeners.addIfAbsent(listener);
    }

    public void removeThemeListener(Runnable listener) {
        themeListeners.remove(listener);
    }

    private void notifyTheme() {
        if (themeListeners.isEmpty()) return;
        Runnable all = () -> {
            for (Runnable listener : themeListeners) {
                try {
                    listener.run();
                } catch (RuntimeException e) {
                    AGenUILogger.e("AGenUI", "theme listener failed", e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) all.run();
        else new Handler(Looper.getMainLooper()).post(all);
    }
}
