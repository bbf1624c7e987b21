/*
 * Lazily creates one process-wide holder with a DefaultImageLoader, using double-checked locking
 * over the volatile instance field.
 */
package com.amap.agenui.render.image;

/**
 * 图片加载器管理器
 * 提供全局唯一的图片加载器实例
 */
public final class ImageLoaderHolder {
    
    public static volatile ImageLoaderHolder instance;
    
    /**
     * Public and mutable, so a caller can swap in another loader after getInstance.
     */
    public ImageLoader imageLoader;
    
    /**
     * 获取单例实例
     * @return ImageLoaderHolder 实例
     */
    public static ImageLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    // The holder gets its loader before it is published to instance, so other
                    // threads never see it without one.
                    ImageLoaderHolder holder = new ImageLoaderHolder();
                    holder.imageLoader = new DefaultImageLoader();
                    instance = holder;
                }
            }
        }
        return instance;
    }
    
}
