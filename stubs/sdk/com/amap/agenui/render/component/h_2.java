/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.component;

/**
 * The owner of a surface (Surface.g). In this stand-in the SurfaceManager is the owner.
 * app.input.TaskRunner casts it to b.k_2 to reach the manager; that class must implement this
 * interface (or stay non-final) for the cast to compile.
 */
public interface h_2 {
}
