/*
 * Defines the constraints tracker's log tag and launches constraint tracking for a single work
 * spec on a given dispatcher.
 */
package work.constraints

import blocks.ConstraintBlock
import kotlin.jvm.internal.a0_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.work.impl.model.WorkSpec as SessionRecord
import androidx.work.Logger as WorkLogger

val TAG: String = WorkLogger.tagWithPrefix("WorkConstraintsTracker")

fun a0_2.trackConstraints(
    workSpec: SessionRecord,
    dispatcher: CoroutineDispatcher,
    listener: ApplicationResponse,
): Job {
    // Each call creates its own CoroutineScope, so the returned Job is the only handle for
    // cancelling this tracking.
    return CoroutineScope(dispatcher).launch(
        block = ConstraintBlock(this, workSpec, listener, null, 23),
    )
}
