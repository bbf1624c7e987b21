package app.core

import ai.impo.nativebridge.EchoRecordingService
import app.rewind.EchoRecordingState
import app.rewind.EchoSessionManager
import app.rewind.RecordingCommands
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A state refresh run on the main thread; [kind] picks it. Kind 3 comes before an account's Rewind
 * recordings are deleted: when it is the signed-in account, its running recording is stopped and the
 * screens drop the session they show.
 */
class RefreshCoroutine2(
    private val accountId: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> if (EchoSessionManager.currentSession()?.accountId == accountId) {
                // A recording still running would write into what is being deleted.
                RecordingCommands.send(EchoRecordingService.ACTION_STOP)
                EchoSessionManager.uiState.value = EchoRecordingState()
            }
            else -> throw IllegalArgumentException("RefreshCoroutine2 kind $kind")
        }
    }
}
