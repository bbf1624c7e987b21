/*
 * The kinds of image an ImageLoadResult can report.
 */
package com.amap.agenui.render.image;

public enum ImageFormat {
    UNKNOWN,
    BITMAP,
    GIF,
    SVG,
    LOTTIE
}
