/*
 * Picasso Target for one DefaultImageLoader request. Picasso calls it on whichever thread it uses.
 * The target then removes its own entry from the loader's map under the loader's lock, and posts
 * the matching ImageCallback method to the main thread. Every failure is reported as a network
 * error.
 */
package com.amap.agenui.render.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import android.graphics.drawable.Drawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 图片加载目标回调
 * 实现 BitmapLoadListener 接口，将加载结果转发到上层 ImageCallback
 * 回调在主线程执行
 */
public final class ImageLoadTarget implements Target {
    
    /** 加载器引用 */
    public final DefaultImageLoader loader;
    
    /** 请求 ID */
    public final String requestId;
    
    /** 图片 URL */
    public final String url;
    
    /** 加载回调 */
    public final ImageCallback callback;
    
    public ImageLoadTarget(DefaultImageLoader loader, 
                        String requestId, 
                        String url, 
                        ImageCallback callback) {
        this.loader = loader;
        this.requestId = requestId;
        this.url = url;
        this.callback = callback;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom flushState) {
        boolean isFromCache;
        synchronized (DefaultImageLoader.getLock(loader)) {
            // Once the entry is removed, a later cancel for this id finds nothing and does
            // nothing.
            DefaultImageLoader.getTargetMap(loader).remove(requestId);
            // 状态 1 和 2 表示图片来自缓存
            isFromCache = flushState == Picasso.LoadedFrom.MEMORY || flushState == Picasso.LoadedFrom.DISK;
        }
        // MEMORY and DISK count as cache and NETWORK does not. No Resources are passed, so the
        // drawable keeps the bitmap's own density.
        ImageLoadResult result = ImageLoadResult.bitmap(new BitmapDrawable(null, bitmap), isFromCache);
        // result is final and captured by the lambda, which runs later on the main thread.
        DefaultImageLoader.getMainHandler(loader).post(() -> callback.onSuccess(result));
    }
    
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // errorDrawable is ignored.
        onError(e);
    }

    /**
     * Placeholders are not used, so there is nothing to do before loading.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void onError(Exception e) {
        synchronized (DefaultImageLoader.getLock(loader)) {
            DefaultImageLoader.getTargetMap(loader).remove(requestId);
        }
        // Any exception, including a decoding failure, is wrapped as networkError with this
        // target's url.
        ImageLoaderError error = ImageLoaderError.networkError(url, e);
        DefaultImageLoader.getMainHandler(loader).post(() -> callback.onError(error));
    }
}
