/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.component;

import android.content.Context;

import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/** Creates the components of one type; registered with AGenUI.registerComponent. */
public interface IComponentFactory {
    A2UIComponent createComponent(Context context, String id, Map<String, Object> properties);

    String getComponentType();

    /** Null when the type needs no measurer of its own. */
    IMeasurer getMeasurer();
}
