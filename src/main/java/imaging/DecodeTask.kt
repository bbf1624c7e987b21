package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * ImageLoader's decode step (run on Dispatchers.Default): decodes [bytes], halving the sample size
 * until the longest side is at most [maxSize] pixels (no limit when maxSize <= 0). Bytes that are
 * not an image throw, so nothing is cached for them.
 */
class DecodeTask(
    private val bytes: ByteArray,
    private val maxSize: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        if (maxSize > 0) {
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxSize) sample *= 2
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Image could not be decoded")
    }
}
