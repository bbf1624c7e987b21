/*
 * Sends one update to repository.client chosen by kind: 0 sends a CutoffPredicate at the current
 * instant, 1 sends DispatchFunction(3), any other kind DispatchFunction(4), returning the update's
 * result.
 */
package app.photos

import app.rewind.CutoffPredicate
import app.intelligence.DispatchFunction
import java.time.Instant

internal class SettingsActionCoroutine(
    private val kind: Int,
    private val repository: PhotoSource
) {
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val client = repository.client
                val currentInstant = Instant.now()
                client.update(CutoffPredicate(currentInstant, 2))
            }
            1 -> repository.client.update(DispatchFunction(3))
            else -> repository.client.update(DispatchFunction(4))
        }
    }
}
