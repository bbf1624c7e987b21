/*
 * Coroutine body that copies whether the viewer session's connection is drained into visibleState
 * every 33 ms, until the given scope stops being active.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class VisibilityPoller(
    private val mode: Int,
    private val monitor: ViewerSession,
    private val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Polls about once per frame while the scope stays active.
        while (scope.isActive) {
            // A missing connection reads as false.
            visibleState.value = monitor.connection?.isDrained() ?: false
            delay(33L)
        }
    }
}
