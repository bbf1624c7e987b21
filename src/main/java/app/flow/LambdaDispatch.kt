/*
 * Bundles many unrelated one-argument callbacks into one function object. The constructor stores a
 * captured value and a case number. Each call to invoke casts that value and the argument to the
 * types its case expects, then runs that case's body. The cases include path clipping, drag
 * consumption, download streaming, set and map element rendering, and text embedding. The instance
 * keeps no state of its own between calls, so it always runs the same case. A capture that does
 * not match its case fails with a ClassCastException at call time, and any number above 28 falls
 * to the last branch.
 */
package app.flow

import android.app.Dialog
import android.graphics.Path
import android.graphics.RectF
import app.data.Contiguous
import app.data.RewindEvent
import app.intelligence.BinaryChunk
import app.intelligence.CancelledFailure
import app.intelligence.DownloadingProgress
import app.intelligence.FallbackPolicy
import app.intelligence.InstalledPack
import app.intelligence.NetworkException
import app.intelligence.OfflineIndex
import app.intelligence.PageCache
import app.intelligence.TextEmbedder
import app.ui2.DispatchTask
import app.voice.VoiceStrings
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Single-argument function whose behaviour is chosen by [caseIndex]; every case works on [captured].
 */
class LambdaDispatch(
    private val captured: Any,
    private val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Fixes the case to 28, the embedding case; the host argument is accepted but not kept.
     */
    internal constructor(host: OfflineIndex, embedder: TextEmbedder) : this(embedder, 28)

    /**
     * Each branch's value is returned as Any?; branches that exist only for their effects yield
     * Unit, either explicitly or from the call they end with.
     */
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        28 -> {
            val embedder = captured as TextEmbedder
            val s = arg as String
            // Any exception thrown by embed yields null instead of propagating.
            runCatching { embedder.embed(s) }.getOrNull() as FloatArray?
        }

        27 -> {
            val messages = captured as PageCache
            // The raw double is wrapped in DownloadingProgress before it is emitted to the cache.
            val newTotalSizeInBytes = DownloadingProgress(arg as Double)
            messages.emit(newTotalSizeInBytes)
            Unit
        }

        // Cases 0-26 and the last branch (29+) are kept in LambdaDispatch.2.kt, out of the build:
        // nothing in the project constructs them.
        else -> throw NoWhenBranchMatchedException()
    }
}
