/*
 * Feeds one projection of the photo view model's state into a profile controller. The kind value
 * picks a matching projection and collector pair. Consecutive duplicate values are dropped, and
 * the rest pass through a counting collector to the controller.
 */
package app.core

import app.model2.CountingCollector
import app.photos.PhotoProfileController
import app.photos.PhotoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class SettingsFlowLoader(
    private val viewModel: PhotoViewModel,
    private val controller: PhotoProfileController,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each kind projects the shared state flow its own way and hands the
        // distinct values to its own controller collector.
        val projectionKind: Int
        val collectorKind: Int
        // Kind 0 selects projection 8 with collector 1, and kind 1 selects 9 with 2. Every other
        // kind, including negatives, falls to 10 with 3.
        when (kind) {
            0 -> {
                projectionKind = 8
                collectorKind = 1
            }
            1 -> {
                projectionKind = 9
                collectorKind = 2
            }
            else -> {
                projectionKind = 10
                collectorKind = 3
            }
        }
        // distinctUntilChanged suppresses repeated equal projections, so the controller only
        // receives changes.
        val states = StateProjectionFlow(viewModel.stateFlow, projectionKind).distinctUntilChanged()
        val sink = ControllerStateCollector(controller, collectorKind)
        // collect suspends this call for as long as the projected flow keeps emitting.
        states.collect(CountingCollector(13, kotlin.jvm.internal.v_2(0), sink))
    }
}
