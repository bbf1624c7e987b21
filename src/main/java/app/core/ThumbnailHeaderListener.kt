/*
 * Tells ImageDecoder how to size an image once its header is read. It uses one of three
 * strategies: an exact downscale that fits the long edge, power-of-two subsampling into software
 * memory, or the exact downscale into software memory.
 */
package app.core

import android.graphics.ImageDecoder
import kotlin.math.max
import kotlin.math.min

// Sizes the decode to the requested thumbnail size.
class ThumbnailHeaderListener(private val targetSize: Int, private val strategy: Int) :
    ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // Any strategy value other than the two constants takes the else branch.
        when (strategy) {
            STRATEGY_LEGACY -> {
                // Scale so the long edge is at most targetSize; never upscale.
                val scale = min(1.0, targetSize.toDouble() / max(info.size.width, info.size.height))
                // max(1, …) keeps each side at least one pixel. For example, 4000x10 with target
                // 200 gives scale 0.05, so 200x0.5 truncates to 200x0 and then becomes 200x1.
                val w = max(1, (info.size.width * scale).toInt())
                val h = max(1, (info.size.height * scale).toInt())
                decoder.setTargetSize(w, h)
            }

            STRATEGY_BOUND -> {
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                var sample = 1
                val longEdge = max(info.size.width, info.size.height)
                // The sample doubles while one more halving would still leave the long edge at or
                // above targetSize. For example, with long edge 1000 and target 200, 500 and 250
                // pass and 125 fails, so the sample is 4.
                while (longEdge / (sample * 2) >= targetSize) sample *= 2
                decoder.setTargetSampleSize(sample)
            }

            else -> {
                // Same downscale as STRATEGY_LEGACY, decoded into a software bitmap.
                val scale = min(1.0, targetSize.toDouble() / max(info.size.width, info.size.height))
                val w = max(1, (info.size.width * scale).toInt())
                val h = max(1, (info.size.height * scale).toInt())
                decoder.setTargetSize(w, h)
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        }
    }

    companion object {
        const val STRATEGY_LEGACY = 0
        const val STRATEGY_BOUND = 1
    }
}
