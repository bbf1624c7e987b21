/*
 * Measures frame rate from Choreographer callbacks. Each frame is counted, and a frame that
 * arrives more than 33 ms after the previous one also counts as slow. Once half a second has
 * passed, the rate and the slow count are written to fpsState and the window restarts. The
 * counters live in shared Ref holders, and the callback posts itself again on every frame.
 */
package app.ui2

import android.view.Choreographer
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class FpsFrameCallback(
    val startNanos: Ref.LongRef,
    val lastFrameNanos: Ref.LongRef,
    val slowFrames: Ref.IntRef,
    val frameCount: Ref.IntRef,
    val choreographer: Choreographer,
    val fpsState: MutableState<String>
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        if (startNanos.element == 0L) startNanos.element = frameTimeNanos
        val last = lastFrameNanos.element
        if (last != 0L) {
            val deltaNanos = frameTimeNanos - last
            if (deltaNanos > FRAME_MS_NANOS) slowFrames.element++
        }
        lastFrameNanos.element = frameTimeNanos
        frameCount.element++

        val now = frameTimeNanos
        val elapsedNanos = now - startNanos.element

        if (elapsedNanos >= 500_000_000L) {
            // For example, 30 frames over 500,000,000 ns give 30 × 1e9 / 5e8 = 60 fps.
            val fps = (frameCount.element * 1_000_000_000.0) / elapsedNanos

            fpsState.value = (
                String.format(
                    "%.0f fps · %d slow",
                    fps,
                    slowFrames.element
                )
            )

            frameCount.element = 0
            slowFrames.element = 0
            startNanos.element = now
        }

        choreographer.postFrameCallback(this)
    }

    companion object {
        private const val FRAME_MS_NANOS = 33_000_000L
    }
}
