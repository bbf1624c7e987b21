/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.image;

/** Receives the outcome of one image load. */
public interface ImageCallback {
    void onSuccess(ImageLoadResult result);

    void onFailure(ImageLoaderError error);

    /** The loader's name for a failure (ImageLoadTarget); it is reported as onFailure. */
    default void onError(ImageLoaderError error) {
        onFailure(error);
    }
}
