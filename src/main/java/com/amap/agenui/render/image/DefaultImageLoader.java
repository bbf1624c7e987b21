/*
 * Loads images through Picasso and reports each result through an ImageCallback, under a generated
 * request id. loadImage stores an ImageLoadTarget for that id in a map guarded by lock, then
 * starts Picasso with the target. The target removes its own entry when the load succeeds or
 * fails, and posts the callback to the main thread through mainHandler. cancel removes the entry
 * and asks Picasso to drop the request. The static accessors give ImageLoadTarget the lock,
 * handler and map it shares with this loader.
 */
package com.amap.agenui.render.image;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 默认图片加载器实现
 * 
 * 功能：
 * - 回调在主线程执行（通过 Handler）
 * - 支持通过 requestId 取消请求
 */
class DefaultImageLoader implements ImageLoader {
    
    /** 主线程 Handler，用于回调 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /** 请求 ID 到 ImageLoadTarget 的映射，用于取消 */
    private final Map<String, ImageLoadTarget> targetMap = new HashMap<>();

    /** 锁对象，保护 targetMap 的并发访问 */
    private final Object lock = new Object();

    /**
     * Ids start at 1 and are unique per loader instance; getAndIncrement gives concurrent callers
     * distinct values without taking the lock.
     */
    private final AtomicLong nextRequestId = new AtomicLong(1L);

    public DefaultImageLoader() {
    }

    public static Object getLock(DefaultImageLoader loader) {
        return loader.lock;
    }

    public static Handler getMainHandler(DefaultImageLoader loader) {
        return loader.mainHandler;
    }

    public static Map<String, ImageLoadTarget> getTargetMap(DefaultImageLoader loader) {
        return loader.targetMap;
    }
    
    @Override
    public String loadImage(String url, ImageCallback callback) {
        return loadImage(url, null, callback);
    }
    
    @Override
    public String loadImage(String url, Map<String, Object> options, ImageCallback callback) {
        // Ids come out as img_req_1, img_req_2 and so on.
        String requestId = "img_req_" + nextRequestId.getAndIncrement();
        
        // The target is stored before into() is called, because Picasso can call back
        // synchronously on a memory-cache hit, and the target must then find its entry to remove.
        ImageLoadTarget target = new ImageLoadTarget(this, requestId, url, callback);
        synchronized (lock) {
            targetMap.put(requestId, target);
        }
        
        RequestCreator requestBuilder = Picasso.get()
                .load(url);
        
        if (options != null) {
            // A missing or non-numeric key gives 0, and so do zero and negative values, so that
            // side is left unconstrained.
            int w = extractInt(options, "width");
            int h = extractInt(options, "height");
            if (w > 0 && h > 0) {
                requestBuilder.resize(w, h);
                // Picasso's centerInside throws "Center inside can not be used after calling
                // centerCrop" itself.
                requestBuilder.centerInside();
            } else if (w > 0) {
                // A height of 0 lets Picasso derive the height from the aspect ratio, so {width:
                // 200} gives resize(200, 0).
                requestBuilder.resize(w, 0);
            } else if (h > 0) {
                requestBuilder.resize(0, h);
            }
        }
        
        requestBuilder.into(target);
        
        // The id is returned at once, and the result arrives later on the main thread.
        return requestId;
    }
    
    @Override
    public void cancel(String requestId) {
        ImageLoadTarget target;
        synchronized (lock) {
            // For an unknown or already finished id, remove returns null and nothing more happens.
            target = targetMap.remove(requestId);
        }
        if (target != null) {
            Picasso.get().cancelRequest(target);
        }
    }
    
    /**
     * Does nothing, and Picasso's caches are left as they are.
     */
    @Override
    public void clearCache() {
    }
    
    /**
     * 从 map 中读取整数值，非数字时返回 0
     */
    private int extractInt(Map<String, Object> map, String key) {
        Object val = map.get(key);
        if (val instanceof Number) {
            // intValue truncates, so 120.7 becomes 120.
            return ((Number) val).intValue();
        }
        return 0;
    }
}
