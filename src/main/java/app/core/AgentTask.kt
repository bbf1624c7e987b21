package app.core

import ai.impo.nativebridge.EchoStopReason
import android.content.Context
import android.util.Log
import app.rewind.ActiveSession
import app.rewind.EchoSessionManager
import app.rewind.NativeAccount
import java.io.File
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background work launched on [EchoSessionManager.scope]; [kind] picks the job. Kind 4 follows an
 * account change: the account's stale session (its pointer was just dropped) is recorded as ended.
 */
class AgentTask(
    private val account: NativeAccount?,
    private val context: Context,
    private val stale: ActiveSession?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> endStaleSession()
            else -> throw IllegalArgumentException("AgentTask kind $kind")
        }
    }

    private fun endStaleSession() {
        // Nothing is stale without an account, or while its session still records.
        val account = account ?: return
        val session = stale ?: return
        // The recording stopped when the process ended, so it ended when its last audio was
        // written; with no audio kept, now.
        val audio = File(EchoSessionManager.audioDirectory(context), session.sessionId)
        val lastWritten = audio.listFiles().orEmpty().maxOfOrNull { it.lastModified() } ?: 0L
        val endedAt = if (lastWritten > 0L) Instant.ofEpochMilli(lastWritten) else Instant.now()
        // Kept with the account's ended sessions until the end is handed on.
        EchoSessionManager.sessionEndPreferences(context, account.accountId)
            .endSession(session.sessionId, endedAt, EchoStopReason.ERROR)
        EchoSessionManager.log(Log.INFO, "rewind_stale_session_ended", session.sessionId)
    }
}
