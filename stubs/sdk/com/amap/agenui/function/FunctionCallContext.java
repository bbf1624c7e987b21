/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.function;

import android.content.Context;

/** What a function call gets besides its arguments: the app context and the calling surface. */
public final class FunctionCallContext {
    private final Context applicationContext;
    private final String surfaceId;

    public FunctionCallContext(Context applicationContext, String surfaceId) {
        this.applicationContext = applicationContext;
        this.surfaceId = surfaceId;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getSurfaceId() {
        return surfaceId;
    }
}
