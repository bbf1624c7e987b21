package app.model2

import ai.impo.nativebridge.EchoRecordingService
import ai.impo.nativebridge.EchoStopReason
import app.rewind.EchoSessionManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Work launched on the running [EchoRecordingService]'s scope; [kind] picks the job. Kind 5 follows
 * an account change: a session that is not the signed-in account's active session stops.
 */
class EchoBackgroundJob(
    private val service: EchoRecordingService,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> stopForeignSession()
            else -> throw IllegalArgumentException("EchoBackgroundJob kind $kind")
        }
    }

    private suspend fun stopForeignSession() {
        service.mutex.withLock {
            val session = service.sessionId ?: return
            if (service.stopping) return
            // The signed-in account's pointer names the session it records; signed out, none.
            val account = EchoSessionManager.currentSession()
            val owned = account?.let {
                EchoSessionManager.accountPreferences(service, it.accountId).getCurrentSession()?.sessionId
            }
            if (owned != session) service.stopRecording(EchoStopReason.USER, null)
        }
    }
}
