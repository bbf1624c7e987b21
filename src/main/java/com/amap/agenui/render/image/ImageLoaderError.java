package com.amap.agenui.render.image;

/**
 * Why an image load failed: the error type, the URL that was loaded and the underlying cause, if
 * any. The message names the type and the URL.
 */
public class ImageLoaderError extends Exception {
    public final ImageLoadErrorType type;
    public final String url;

    public ImageLoaderError(ImageLoadErrorType type, String url, Throwable cause) {
        super(type + ": " + url, cause);
        this.type = type;
        this.url = url;
    }

    public static ImageLoaderError networkError(String url, Throwable cause) {
        return new ImageLoaderError(ImageLoadErrorType.NETWORK_ERROR, url, cause);
    }
}
