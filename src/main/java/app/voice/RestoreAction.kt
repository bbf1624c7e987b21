/*
 * Restores one stored dictation when invoked as a no-argument callback, by launching an
 * OutboxSendCall in the given scope with the session, store, socket factory and shared states. The
 * transcript state doubles as a busy flag shared with DiscardAction: while it is non-null, both
 * actions return without doing anything.
 */
package app.voice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.SessionStore
import app.data.StoredDictation
import app.model2.OutboxSendCall
import app.socket.VoiceSocketFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RestoreAction(
    private val dictation: StoredDictation,
    private val scope: CoroutineScope,
    private val transcript: MutableState<String?>,
    private val sessionId: String,
    private val voiceStore: SessionStore,
    private val onRestored: (String) -> Unit,
    private val socketFactory: VoiceSocketFactory,
    private val restoring: MutableState<Boolean>,
    private val attemptCount: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // A non-null value means a restore is already under way.
        if (transcript.value != null) return
        // Claimed synchronously, before launch, so a second invoke is already rejected even if the
        // coroutine has not started yet.
        transcript.value = dictation.id
        scope.launch {
            OutboxSendCall(
                dictation,
                sessionId,
                voiceStore,
                onRestored,
                socketFactory,
                restoring,
                transcript,
                attemptCount,
            )()
        }
    }
}
