package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.content.Intent

/** Commands (the service's actions, e.g. "ai.impo.echo.STOP") for a Rewind recorder that is running. */
object RecordingCommands {
    /**
     * Hands [action] to the running [EchoRecordingService] as a start command. False when no
     * service runs, so nothing will act on it and the caller settles the state itself.
     */
    fun send(action: String): Boolean {
        val service = EchoRecordingService.instanceRef?.get() ?: return false
        return service.startService(Intent(service, EchoRecordingService::class.java).setAction(action)) != null
    }
}
