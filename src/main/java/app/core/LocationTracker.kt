/*
 * Queues location points, gives each unnamed point a name in turn, and then pushes the queued
 * points to the session. processNext walks the queue one point at a time. A point near the last
 * resolved location takes that location's name at once, and any other point starts a
 * LocationFetcher coroutine. When no unnamed point is left, submitPending launches a
 * SuspendTaskRunner with the session, token and device id. Both coroutines run on scope, whose
 * SupervisorJob keeps one failed child from cancelling the others. The SyncController members hand
 * that runner the queue, the token and the submitting flag.
 */
package app.core

import android.content.Context
import android.location.LocationManager
import app.action.LocationFetcher
import app.core.CheckInPreferences as TypedWrapper
import app.model2.ApiClient2
import app.model2.FeedHelpers
import app.model2.SuspendTaskRunner
import app.tasks.Factory
import app.version.ServiceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import viewmodel.SyncController

class LocationTracker(context: Context) : SyncController {

    /**
     * Keeps the application context, so the tracker holds no activity or service context.
     */
    val context: Context = context.applicationContext
    /**
     * getSystemService can return null here, which is why stopUpdates calls removeUpdates through
     * a safe call.
     */
    val locationManager = this.context.getSystemService(LocationManager::class.java)
    val fetcher = ServiceHolder(this.context, 4)
    val geocoder = TypedWrapper(this.context, 8)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val queue = Factory(21)

    var session: ApiClient2? = null
    var sessionToken: String? = null
    var deviceId: String? = null

    /**
     * These flags guard re-entry: listening gates stopUpdates, submitting allows one push at a
     * time, and searching allows one lookup at a time.
     */
    var listening = false
    var submitting = false
    var searching = false
    var lastLocation: Triple<Double, Double, String>? = null

    val locationListener = LocationTrackListener(this)

    /**
     * Returns without launching anything when there is no session, when a push is already running,
     * or when the queue has no pending points.
     */
    fun submitPending() {
        val s = session ?: return
        val points = queue.pendingPoints()
        if (submitting || points.isEmpty()) return
        val dev = deviceId
        val token = sessionToken
        // Set before launch, so a second call cannot start a parallel push.
        submitting = true
        scope.launch(block = SuspendTaskRunner(s, points, token, dev, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun processNext() {
        if (searching) return
        // Takes the first unnamed point in queue order; if there is none, the queue is submitted
        // instead.
        val next = queue.points.firstOrNull { point -> !point.named } ?: run {
            submitPending()
            return
        }
        val last = lastLocation
        if (last != null) {
            // For example, a point 30 m from lastLocation takes its name and the walk moves on,
            // while a point 80 m away starts a lookup.
            val distance = FeedHelpers.haversineDistance(
                last.first, last.second,
                next.latitude, next.longitude
            )
            // Points within 50 m of the last resolved location reuse its name.
            if (distance < 50.0) {
                queue.assignName(next.id, last.third)
                // Each nearby point adds one level of recursion, and the walk stops at the first
                // point that needs a lookup or when none is left unnamed.
                processNext()
                return
            }
        }
        // While this is set, later processNext calls return at once.
        searching = true
        val dev = deviceId
        scope.launch(block = LocationFetcher(this, next, dev, null, 21))
    }

    fun stopUpdates() {
        if (!listening) return
        locationManager?.removeUpdates(locationListener)
        listening = false
    }

    /** The track LocationTrackListener adds this device's points to: the same queue. */
    val track get() = queue

    // SyncController: submitPending's push (SuspendTaskRunner kind 8) takes its points off the
    // queue when the session token is still the one it was started with, keeps the device id,
    // clears [submitting] and submits again while points are left.
    @Suppress("UNCHECKED_CAST")
    override val pendingQueue: MutableList<Any?> get() = queue.points as MutableList<Any?>
    override val activeRequestId: String? get() = sessionToken
    override var syncing: Boolean
        get() = submitting
        set(value) { submitting = value }

    /**
     * Writes the cursor under the "deviceId" key in geocoder's preferences and leaves the deviceId
     * field unchanged.
     */
    override fun storeCursor(cursor: String) {
        geocoder.value.edit().putString("deviceId", cursor).apply()
    }

    /**
     * Lets the runner start another push through the same guards as submitPending.
     */
    override fun scheduleNext() = submitPending()
}
