/*
 * Immutable value passed to ImageCallback.onSuccess, holding the drawable, whether it came from a
 * cache, and its format.
 */
package com.amap.agenui.render.image;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果
 * 包含加载的图片数据和相关信息
 */
public final class ImageLoadResult {
    
    /**
     * 加载的图片 Drawable
     */
    public final Drawable drawable;
    
    /**
     * 是否来自缓存
     */
    public final boolean isFromCache;
    
    /**
     * UNKNOWN when the two-argument constructor is used; the bitmap and gif factories set BITMAP
     * and GIF.
     */
    public final ImageFormat format;

    /**
     * 构造函数
     *
     * @param drawable    图片 Drawable
     * @param isFromCache 是否来自缓存
     */
    public ImageLoadResult(Drawable drawable, boolean isFromCache) {
        this(drawable, isFromCache, ImageFormat.UNKNOWN);
    }

    public static ImageLoadResult bitmap(Drawable drawable, boolean isFromCache) {
        return new ImageLoadResult(drawable, isFromCache, ImageFormat.BITMAP);
    }

    public static ImageLoadResult gif(Drawable drawable, boolean isFromCache) {
        return new ImageLoadResult(drawable, isFromCache, ImageFormat.GIF);
    }

    /**
     * Stores its arguments as given, so any of them may be null.
     */
    public ImageLoadResult(Drawable drawable, boolean isFromCache, ImageFormat format) {
        this.drawable = drawable;
        this.isFromCache = isFromCache;
        this.format = format;
    }
}
