/*
 * A suspend callable whose index picks one of three jobs. Index 0 loads the image for a key into
 * the memory cache and bumps the revision counter. Index 1 decodes and compresses a content URI
 * into bytes plus dimensions. Any other index evicts the key from the cache.
 */
package app.core

import android.content.Context
import android.graphics.ImageDecoder
import android.net.Uri
import app.media.ImageDecoderUtils
import app.model2.DecodeOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class BitmapLoader(private val index: Int, private val context: Context, private val key: String?) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(a1: CoroutineScope): Any? {
        return when (this.index) {
            0 -> {
                // Throws on a null key before the try block, so pendingKeys is left untouched in
                // that case.
                val imageKey = this.key!!
                try {
                    val file = BitmapCache.fileFor(this.context, imageKey)
                    // Falls back to createBitmap when the file cannot be decoded; if both return
                    // null, the memory cache and revision stay unchanged.
                    val bitmap = BitmapCache.decodeFile(file) ?: BitmapCache.createBitmap(file, imageKey)
                    if (bitmap != null) {
                        BitmapCache.memoryCache.put(imageKey, bitmap)
                        // Signals observers that a new bitmap is available.
                        BitmapCache.revision.update { it + 1 }
                    }
                } finally {
                    // Runs on success and on exceptions alike, so the key never stays in
                    // pendingKeys once this job ends.
                    BitmapCache.pendingKeys.remove(imageKey)
                }
                Unit
            }
            1 -> {
                val source = ImageDecoder.createSource(this.context.contentResolver, Uri.parse(this.key))
                val image = ImageDecoderUtils.compress(source, 640, DecodeOptions.Default, 1048576)
                // Returns the bytes, width and height as a Triple, or null when compression yields
                // nothing.
                if (image != null) Triple(image.bytes, image.width, image.height) else null
            }
            else -> {
                if (this.key != null) {
                    BitmapCache.evict(this.context.applicationContext, this.key)
                }
                Unit
            }
        }
    }
}
