/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.image;

/**
 * One pending image load as task.dispatch.DispatchRunnable delivers it: the callback that gets the
 * result on the main thread.
 */
public final class a_2 {
    public final ImageCallback c;

    public a_2(ImageCallback c) {
        this.c = c;
    }
}
