package app.core

import android.graphics.Bitmap
import android.util.LruCache

/**
 * An in-memory bitmap cache keyed by URL, bounded by [max] bytes: each entry counts its bitmap's
 * byte size, and the least recently used entries are dropped once the total passes [max].
 */
class ImageCache(max: Int) : LruCache<String, Bitmap>(max) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
