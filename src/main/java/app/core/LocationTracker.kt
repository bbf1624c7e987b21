package app.core

import android.content.Context
import android.location.LocationManager
import app.action.LocationFetcher
import app.core2.TypedWrapper
import app.model2.ApiClient2
import app.model2.FeedHelpers
import app.model2.SuspendTaskRunner
import app.tasks.Factory
import app.version.ServiceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LocationTracker(context: Context) {

    /**
     * Holding the application context keeps this tracker from pinning an Activity.
     */
    val context: Context = context.applicationContext
    val locationManager = this.context.getSystemService(LocationManager::class.java)
    val fetcher = ServiceHolder(this.context, 4)
    val geocoder = TypedWrapper(this.context, 8)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val queue = Factory(21)

    var session: ApiClient2? = null
    var sessionToken: String? = null
    var deviceId: String? = null

    var listening = false
    var submitting = false
    var searching = false
    var lastLocation: Triple<Double, Double, String>? = null

    val locationListener = LocationTrackListener(this)

    /**
     * Does nothing without a session, with no pending points, or while a submit is already in
     * flight.
     */
    fun submitPending() {
        val s = session ?: return
        val points = queue.pendingPoints()
        if (submitting || points.isEmpty()) return
        // Device id and token are read now, so the launched runner uses the values current at
        // submit time.
        val dev = deviceId
        val token = sessionToken
        submitting = true
        scope.launch(block = SuspendTaskRunner(s, points, token, dev, this, null))
    }

    /**
     * Names unnamed queue points one at a time, and submits once every point has a name.
     */
    fun processNext() {
        if (searching) return
        val next = queue.points.firstOrNull { point -> !point.named } ?: run {
            submitPending()
            return
        }
        val last = lastLocation
        if (last != null) {
            val distance = FeedHelpers.haversineDistance(
                last.first, last.second,
                next.latitude, next.longitude
            )
            // Points within 50 m of the last resolved location reuse its name.
            if (distance < 50.0) {
                // This reuses the name without a lookup. Each nearby point recurses once, so a
                // long run of close points nests deeply.
                queue.assignName(next.id, last.third)
                processNext()
                return
            }
        }
        // Blocks re-entry until the launched lookup finishes its point.
        searching = true
        val dev = deviceId
        scope.launch(block = LocationFetcher(this, next, dev, null, 21))
    }

    fun stopUpdates() {
        if (!listening) return
        locationManager?.removeUpdates(locationListener)
        listening = false
    }
}
