/*
 * Small inline helpers that each apply a Boolean to one target: they mark the current session's
 * uploads as failing, clear uploads, call a callback, switch between two map styles, request a
 * sync, cancel a subscription, or pass a flag along with the RescheduleReceiver class.
 */
package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import app.core.MainViewModel
import app.flow.FlowSubscription
import app.ui2.AttachmentUploadManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("NOTHING_TO_INLINE")
internal inline fun updateRecordingState(self: EchoRecordingService, failing: Boolean) {
    // Skipped while stopping; only a status whose sessionId matches the service's is changed.
    if (self.stopping) return
    EchoSessionManager.statusFlow.update { if (it.sessionId == self.sessionId) it.copy(uploadFailing = failing) else it }
    self.updateNotification()
}
@Suppress("NOTHING_TO_INLINE")
internal inline fun clearUploads(
    self: AttachmentUploadManager,
    save: Boolean,
) {
    if (!save) self.clearAll()
}
@Suppress("NOTHING_TO_INLINE")
internal inline fun notifyUnless(self: (Boolean) -> Unit, save: Boolean) {
    if (!save) self(false)
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun setMapStyle(self: p1.t0_2<*>, save: Boolean) {
    (self.value as org.maplibre.android.maps.v_2?)?.f(org.maplibre.android.maps.q_2().apply { d = if (save) "https://tiles.openfreemap.org/styles/dark" else "https://tiles.openfreemap.org/styles/liberty" })
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun syncPairing(self: MainViewModel, required: Boolean) {
    self.syncRequested = required
    // Launches runSync only when no sync job is active, so repeated calls do not start a second
    // one.
    if (self.syncRequested && (self.syncJob?.isActive != true)) {
        self.syncJob = self.viewModelScope.launch {
            self.runSync()
        }
    }
}
@Suppress("NOTHING_TO_INLINE")
internal inline fun closeSubscription(self: FlowSubscription, save: Boolean) {
    if (!save) self.cancel()
}
@Suppress("NOTHING_TO_INLINE")
internal inline fun setReceiverEnabled(self: Context, _save: Boolean) {
    cb.f_2.a(self, RescheduleReceiver::class.java, _save)
}
