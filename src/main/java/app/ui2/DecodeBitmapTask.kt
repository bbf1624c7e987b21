/*
 * Holds two unrelated suspend actions behind one function object, and the constructor used decides
 * which one runs. The first decodes a file draft's bytes into a Compose image bitmap. The second
 * scrolls a scroll scope and records how far it moved. The stored density is the decode listener's
 * argument in the first case and the scroll distance in the second.
 */
package app.ui2

import android.graphics.ImageDecoder
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.graphics.asImageBitmap
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

class DecodeBitmapTask : suspend (Any) -> Any? {
    private val kind: Int
    private val source: Any
    private val density: Float

    constructor(draft: FileDraft, density: Float) {
        this.kind = 0
        this.source = draft
        this.density = density
    }

    constructor(consumed: Ref.FloatRef, density: Float) {
        this.kind = 1
        this.source = consumed
        this.density = density
    }

    override suspend fun invoke(scope: Any): Any? {
        return when (kind) {
            0 -> {
                // A failed decode yields null instead of an exception.
                runCatching {
                    val source = source as FileDraft
                    val decodeSource = ImageDecoder.createSource(ByteBuffer.wrap(source.bytes))
                    // The listener receives the density, and any downsampling happens inside it.
                    val decoded = ImageDecoder.decodeBitmap(decodeSource, DownsampleHeaderListener(density))
                    decoded.asImageBitmap()
                }.getOrNull()
            }
            else -> {
                (source as Ref.FloatRef).element = (scope as ScrollScope).scrollBy(density)
                Unit
            }
        }
    }
}
