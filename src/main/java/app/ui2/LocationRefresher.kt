/*
 * Applies the current sharing settings to a LocationTracker. It picks the share session only when
 * every sharing condition holds, resets buffered tracking data when the target changes, then
 * either stops the tracker or starts location updates and processes the next item. invoke builds a
 * fresh copy through m with the given completion and runs that copy's p with Unit; m carries every
 * constructor value over unchanged.
 */
package app.ui2

import app.data.LocationShare
import app.location.LocationUtils
import app.core.LocationTracker

class LocationRefresher(
    val tracker: LocationTracker,
    val targetId: String?,
    val sharingEnabled: Boolean,
    val share: LocationShare?,
    val label: String?,
    val locationAllowed: p1.t0_2,
    val sharingActive: p1.t0_2,
    completion: tj.c_2?
) : vj.i_2(2, completion), (Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val refresher = m(scope as ok.x_2, continuation as tj.c_2) as LocationRefresher
        refresher.p(Unit)
        return Unit
    }

    override fun m(value: Any?, completion: tj.c_2): tj.c_2 {
        val locationAllowed = this.locationAllowed
        val sharingActive = this.sharingActive
        return LocationRefresher(tracker, targetId, sharingEnabled, share, label, locationAllowed, sharingActive, completion)
    }

    override fun p(result: Any?): Any? {
        val targetId = this.targetId
        // Location is shared only while allowed, enabled and active.
        val session = if (targetId != null &&
            (locationAllowed.value as Boolean) && sharingEnabled && (sharingActive.value as Boolean)
        ) {
            this.share
        } else {
            null
        }
        val tracker = this.tracker
        // Switching to a different target, including to or from null, clears the samples, the last
        // sample and the pending value, so nothing from the previous target stays in the tracker.
        if (targetId != tracker.trackedId) {
            val buffer = tracker.buffer
            (buffer.samples as ArrayList<*>).clear()
            buffer.lastSample = null
            tracker.pending = null
            tracker.trackedId = targetId
        }
        tracker.share = session
        tracker.label = label
        if (session == null) {
            tracker.stop()
        } else {
            val context = tracker.context
            val locationManager = tracker.locationManager
            if (locationManager != null) {
                // Missing permission stops the tracker. Otherwise updates are requested only when
                // not already listening, and the returned value becomes listening.
                if (!LocationUtils.hasLocationPermission(context)) {
                    tracker.stop()
                } else if (!tracker.listening) {
                    tracker.listening = LocationUtils.requestLocationUpdates(
                        context,
                        locationManager,
                        15000L,
                        tracker.locationListener
                    )
                }
            }
            // Runs whenever a session applies, even if there is no location manager or permission
            // was missing.
            tracker.processNext()
        }
        return Unit
    }
}
