package ui

import content.SettingsStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the enabled setting off the main thread, then calls [done] (ImpoSuspendTask kind 22);
 * the continuation slot of the merged lambda is unused.
 */
class SettingsUpdate(
    private val store: SettingsStore,
    private val enabled: Boolean,
    private val done: () -> Unit,
    @Suppress("unused") private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.setEnabled(enabled)
        done()
    }
}
