/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.image;

import java.util.Map;

/**
 * Loads images for components; DefaultImageLoader is the implementation, reached through
 * ImageLoaderHolder. Each load returns a request id that cancel takes.
 */
public interface ImageLoader {
    String loadImage(String url, ImageCallback callback);

    /** options may give "width" and "height" to resize to. */
    String loadImage(String url, Map<String, Object> options, ImageCallback callback);

    void cancel(String requestId);

    void clearCache();
}
