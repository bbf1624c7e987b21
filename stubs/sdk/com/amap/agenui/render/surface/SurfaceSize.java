/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

/** The size a listener offers a surface; 0 leaves that side to the content. */
public final class SurfaceSize {
    public final float width;
    public final float height;

    public SurfaceSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
