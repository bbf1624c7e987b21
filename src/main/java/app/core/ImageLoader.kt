package app.core

import android.graphics.Bitmap
import imaging.DecodeTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.model2.SuspendTaskRunner
import app.core.ScopedRequest
import app.core.ScopedRequest as ImageLoadState

/**
 * Loads bitmaps through a shared memory cache: bytes are fetched on [Dispatchers.IO]
 * and decoded on [Dispatchers.Default].
 */
object ImageLoader {
    val state = MutableStateFlow<ImageLoadState?>(null)

    // 32 MB memory cache.
    private val bitmapCache = BitmapCache(32 * 1024 * 1024, 1)

    /** Returns the cached bitmap, or fetches, decodes and caches it (via [SuspendTaskRunner] and [DecodeTask]). */
    suspend fun loadBitmap(scope: ScopedRequest, key: String, maxSize: Int): Bitmap {
        // Scope, key and maxSize all form the cache key, so the same image at another size or for
        // another scope is fetched and decoded again.
        val fullKey = "${scope.scope}|$key|$maxSize"
        // A cache hit returns without switching dispatchers.
        (bitmapCache.get(fullKey) as Bitmap?)?.let { return it }
        val bytes: ByteArray = withContext(
            Dispatchers.IO,
            SuspendTaskRunner(key, scope.callback, null, 0),
        ) as ByteArray
        val bitmap: Bitmap = withContext(
            Dispatchers.Default,
            DecodeTask(bytes, maxSize, null),
        )
        // Only a successfully decoded bitmap is cached; a failed fetch or decode caches nothing.
        bitmapCache.put(fullKey, bitmap)
        return bitmap
    }
}
