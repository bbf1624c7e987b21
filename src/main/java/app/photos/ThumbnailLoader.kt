package app.photos

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * On-device thumbnails, loaded by source id and position and kept in a
 * 24 MB bitmap cache. Below Android 10 no thumbnail is loaded.
 */
object ThumbnailLoader {
    /** Cached bitmaps, keyed by source id + position, sized in bytes. */
    val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(24 * 1024 * 1024) {
        // Counts bytes per bitmap, so the 24 MB limit bounds memory rather than the number of
        // entries.
        override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
    }

    suspend fun loadBitmap(
        context: Context,
        sourceId: String,
        indexInCard: Int,
        ): Bitmap? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val key = "$sourceId#$indexInCard"
        bitmapCache[key]?.let { return it }
        val bitmap = withContext(Dispatchers.IO) {
            decodeThumbnail(indexInCard, context, sourceId)
        }
        // Null results are not cached, so a failed decode is retried on the next call.
        return bitmap?.also { bitmapCache.put(key, it) }
    }
}
