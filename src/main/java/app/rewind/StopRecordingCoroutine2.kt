/*
 * Serves as a suspending block run inside a coroutine scope. It stops recording with the stored
 * stop reason and cause, and holds the service's mutex for the whole call.
 */
package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import ai.impo.nativebridge.EchoStopReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/** Runs [EchoRecordingService.stopRecording] while holding the service's mutex. */
internal class StopRecordingCoroutine2(
    private val service: EchoRecordingService,
    private val sessionKey: EchoStopReason,
    private val cause: Throwable?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.mutex.withLock {
            service.stopRecording(sessionKey, cause)
        }
    }
}
