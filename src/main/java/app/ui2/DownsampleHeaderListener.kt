/*
 * Sizes the decode from the header alone: the shorter side is scaled toward ceil(64 × scale), with
 * scale clamped to 1–3, and the longer side is capped at eight times that bound. The factor never
 * exceeds 1, and each side stays at least 1 pixel.
 */
package app.ui2

import android.graphics.ImageDecoder
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Shrinks decoded images to a size derived from [scale], decoding into software memory. */
class DownsampleHeaderListener(
    @JvmField val scale: Float,
) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source
    ) {
        val width = info.size.width
        val height = info.size.height
        val ceil = ceil(64.0 * scale.coerceIn(1.0f, 3.0f))
        val d = max(1, min(width, height)).toDouble()
        // Scale 2 at 1000×500: bound 128, factor min(128/500, min(1024/1000, 1)) = 0.256, giving
        // 256×128.
        val min = min(if (d > ceil) ceil / d else 1.0, min(ceil * 8 / max(1, max(width, height)), 1.0))
        decoder.setTargetSize(max(1, (width * min).roundToInt()), max(1, (height * min).roundToInt()))
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
