/*
 * Starts or stops recording while holding the service's mutex: variant 0 starts recording, and any
 * other value stops it with the USER reason.
 */
package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import ai.impo.nativebridge.EchoStopReason
import kotlinx.coroutines.sync.withLock

class StopRecordingCoroutine(private val service: EchoRecordingService, private val variant: Int) {
    suspend fun run() {
        service.mutex.withLock {
            when (variant) {
                0 -> EchoRecordingService.startRecording(service)
                else -> service.stopRecording(EchoStopReason.USER, null)
            }
        }
    }
}
