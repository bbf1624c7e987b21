package com.amap.agenui.render.image;

/**
 * Receives the outcome of one image load: onSuccess with the loaded result, or onFailure with the
 * error. The loaders call it on the main thread.
 */
public interface ImageCallback {
    void onSuccess(ImageLoadResult result);

    void onFailure(ImageLoaderError error);
}
