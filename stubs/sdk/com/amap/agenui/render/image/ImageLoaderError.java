/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.image;

/** Why an image load failed. */
public class ImageLoaderError extends Exception {
    private final ImageLoadErrorType type;
    private final String url;

    public ImageLoaderError(ImageLoadErrorType type, String url, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.url = url;
    }

    public static ImageLoaderError networkError(String url, Exception cause) {
        String reason = cause == null ? "unknown" : String.valueOf(cause.getMessage());
        return new ImageLoaderError(ImageLoadErrorType.NETWORK_ERROR, url,
                "Network error loading " + url + ": " + reason, cause);
    }

    public ImageLoadErrorType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
