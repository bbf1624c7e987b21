/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.measurement;

import android.content.Context;

/**
 * Measures a component from its properties (JSON text). A mode of 0 leaves that side open; 1 and 2
 * bound it by the given maximum.
 */
public interface IMeasurer {
    MeasureResult measure(Context context, String propsJson, float maxWidth, int widthMode,
                          float maxHeight, int heightMode);
}
