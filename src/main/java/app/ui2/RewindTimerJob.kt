/*
 * Kind 0 waits 5000 ms, then clears pendingPosition. Any other kind first loads from
 * initialPosition when there are no segments and no loadJob, then calls trackPosition.
 */
package app.ui2

import kotlinx.coroutines.delay

class RewindTimerJob(
    private val viewModel: PlayerController,
    private val kind: Int,
) {
    suspend fun run() {
        if (kind == 0) {
            delay(5000)
            viewModel.pendingPosition.value = null
        } else {
            if (viewModel.getSegments().segments.isEmpty() && viewModel.loadJob == null) {
                val background = viewModel.initialPosition
                viewModel.load(background, background != null)
            }
            viewModel.trackPosition()
        }
    }
}
