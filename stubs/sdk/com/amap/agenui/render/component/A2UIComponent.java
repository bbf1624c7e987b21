/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.component;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of a component that an IComponentFactory creates for one node of a surface. The renderer
 * asks for its view once (getOrCreateView) and calls destroy when the surface is rebuilt or
 * destroyed. properties holds every property the component was given so far.
 */
public abstract class A2UIComponent {
    private final String componentId;
    private final String componentType;
    /** All properties received so far; updateProperties merges into it. */
    public final Map<String, Object> properties = new LinkedHashMap<>();
    private View createdView;
    private boolean destroyed;

    public A2UIComponent(String componentId, String componentType) {
        this.componentId = componentId;
        this.componentType = componentType;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentType() {
        return componentType;
    }

    /** Merges the update into properties, then hands the update itself to onUpdateProperties. */
    public void updateProperties(Map<String, Object> update) {
        Map<String, Object> changes = update == null ? Collections.<String, Object>emptyMap() : update;
        properties.putAll(changes);
        onUpdateProperties(changes);
    }

    /** The component's view, created on first use. */
    public final View getOrCreateView(Context context) {
        if (createdView == null && !destroyed) createdView = onCreateView(context);
        return createdView;
    }

    /** Releases the component; later calls do nothing. */
    public final void destroy() {
        if (destroyed) return;
        destroyed = true;
        onDestroy();
        createdView = null;
    }

    /**
     * The "styles" entry of a property map as a map of its own, or null when there is none (or it
     * is not a map).
     */
    public static Map<String, Object> extractStyles(Map<String, Object> properties) {
        Object styles = properties == null ? null : properties.get("styles");
        if (!(styles instanceof Map)) return null;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) styles).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return copy;
    }

    /**
     * Reports a state change of the component (a JSON object such as {"value": "..."}) to the
     * renderer. The stand-in has no native side: the keys are merged into properties, where the
     * renderer reads the component's state.
     */
    public void syncState(String stateJson) {
        try {
            org.json.JSONObject state = new org.json.JSONObject(stateJson);
            java.util.Iterator<String> keys = state.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = state.opt(key);
                properties.put(key, value == org.json.JSONObject.NULL ? null : value);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("State is not a JSON object: " + stateJson, e);
        }
    }

    public abstract View onCreateView(Context context);

    /** Called with each update after it is merged into properties. */
    public void onUpdateProperties(Map<String, Object> properties) {
    }

    public void onDestroy() {
    }
}
