/*
 * Discards one stored dictation when invoked as a no-argument callback, unless the shared
 * transcript state shows a restore in progress.
 */
package app.voice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.SessionStore
import app.data.StoredDictation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DiscardAction(
    private val scope: CoroutineScope,
    private val transcript: MutableState<String?>,
    private val voiceStore: SessionStore,
    private val dictation: StoredDictation,
    private val attemptCount: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Nothing is discarded while a restore is under way.
        if (transcript.value != null) return
        // Fire-and-forget: invoke returns before the store finishes discarding, and the shared
        // attempt counter is passed along.
        scope.launch { voiceStore.discardDictation(dictation, attemptCount) }
    }
}
