/*
 * LRU cache keyed by string whose entry weight depends on kind: bitmap byte counts for kinds 0–3,
 * otherwise each entry's own size.
 */
package app.core

import android.graphics.Bitmap
import android.util.LruCache
import app.cache.CacheEntry

class BitmapCache(maxSize: Int, val kind: Int) :
    LruCache<String, Any>(maxSize) {
    override fun sizeOf(key: String, value: Any): Int = when (kind) {
        0 -> (value as Bitmap).byteCount
        1, 2, 3 -> (value as Bitmap).allocationByteCount
        else -> (value as CacheEntry).size
    }
}
