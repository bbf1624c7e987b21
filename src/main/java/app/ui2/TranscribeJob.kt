/*
 * Fetches a local source through playWithRetry, then hands it to playerHolder.start with callbacks
 * bound to the same generation and tag. Each failure path returns without acting once the
 * controller's generation has moved on. Otherwise it resets the controller, and for errors it also
 * emits the tag on events.
 */
package app.ui2

import kotlin.coroutines.cancellation.CancellationException

class TranscribeJob(
    private val controller: MediaPlaybackController,
    private val block: suspend () -> Any?,
    private val retry: Boolean,
    private val generation: Int,
    private val tag: String,
) {
    suspend fun run() {
        val events = controller.events
        val localSource = try {
            controller.playWithRetry(block, retry) as String?
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (generation != controller.generation) return
            controller.reset()
            events.tryEmit(tag)
            return
        }
        try {
            if (generation != controller.generation) return
            // retryEnabled is cleared whenever the current generation obtained a result, even a
            // null one.
            controller.retryEnabled = false
            if (localSource == null) {
                controller.reset()
                return
            }
            val started = controller.playerHolder.start(
                localSource,
                JsonHolder2(generation, controller, tag),
                { if (generation == controller.generation) controller.reset() },
                JsonHolder2(controller, generation, tag),
            )
            // A false return from start is handled like a thrown error: reset, then emit the tag.
            if (!started && generation == controller.generation) {
                controller.reset()
                events.tryEmit(tag)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (generation != controller.generation) return
            controller.reset()
            events.tryEmit(tag)
        }
    }
}
