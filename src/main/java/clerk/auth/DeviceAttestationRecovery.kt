/*
 * Recovers from an auth error by running device assertion or, failing that, attestation. It also
 * feeds a controller's tracker into a coroutine producer: it registers a listener under the
 * tracker's lock, sends it the current state, then suspends until the channel closes.
 */
package clerk.auth

import app.compose.DeferredAction
import com.dradalin.api.network.middleware.incoming.ClerkAPIError
import com.dradalin.api.network.model.error.Error
import controllers.ControllerListener
import controllers.TrackingController
import okhttp3.Request as HttpRequest
import input.InputState
import input.InputTapHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.coroutines.d3_2
import trackers.TrackerTags
import androidx.work.Logger as WorkLogger
import x2.v_2

class DeviceAttestationRecovery {
    /**
     * Only the code "requires_assertion" runs assertion, and any other code returns false. If
     * assertion throws a ClerkAPIError coded "requires_device_attestation", attestation's result
     * for this request is returned instead, and any other ClerkAPIError is rethrown.
     */
    suspend fun recover(error: Error, request: HttpRequest): Boolean {
        try {
            return when (error.c) {
                "requires_assertion" -> DeviceAttestation.performAssertion()
                else -> false
            }
        } catch (e: ClerkAPIError) {
            return when (e.a) {
                "requires_device_attestation" -> {
                    DeviceAttestation.performAttestation(request)
                }

                else -> throw e
            }
        } finally {
            // Pending is reset on every exit path, including a rethrown error.
            DeviceAttestation.pending.set(null)
        }
    }
}

suspend fun v_2.attach(store: InputState) {
    d3_2.e(this, null, null, InputTapHandler(store, 2))
}

suspend fun ProducerScope<Any?>.track(controller: TrackingController) {
    val listener = ControllerListener(controller, this)
    val tracker = controller.tracker
    synchronized(tracker.lock) {
        // Only the first listener added starts tracking. A listener already in the set gets no
        // initial callback.
        if (tracker.listeners.add(listener)) {
            if (tracker.listeners.size == 1) {
                tracker.currentState = tracker.readState() // Initialize the state then start monitoring.
                WorkLogger.get().debug(
                    TrackerTags.TAG,
                    "${tracker.javaClass.simpleName}: initial state = ${tracker.currentState}",
                )
                tracker.startTracking()
            }
            listener.onStateChanged(tracker.currentState) // Then call listener with initial state for the first time.
        }
    }
    // Suspends until the channel closes, then runs the DeferredAction built from this controller
    // and listener.
    awaitClose(DeferredAction(16, controller, listener))
}
