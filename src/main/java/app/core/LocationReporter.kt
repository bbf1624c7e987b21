package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import app.model2.ApiClient2

/**
 * Reports this device's location to the group while the family map or the location page is shown
 * with sharing on (FamilyLocationView / FamilyLocationPanel: start with the account's API, the
 * report key and the account's location store key; stop when a condition flips or the view leaves).
 * The reporting is LocationTracker's (J57): it listens to the device's enabled providers every 15 s,
 * keeps the points its listener accepts, names them and submits the pending ones with POST
 * locations. The newest last-known fix is handed to the listener at start, so a share reports at once.
 */
class LocationReporter(context: Context) {
    val context: Context = context.applicationContext
    val tracker = LocationTracker(this.context)

    fun start(api: ApiClient2, reportKey: String, storeKey: String) {
        if (tracker.session === api && tracker.sessionToken == reportKey && tracker.listening) return
        tracker.stopUpdates()
        // Another share (account or group) starts a fresh track, so its points are not mixed in.
        if (tracker.sessionToken != reportKey) {
            tracker.queue.points.clear()
            tracker.queue.lastSent = null
            tracker.lastLocation = null
        }
        tracker.session = api
        tracker.sessionToken = reportKey
        tracker.deviceId = storeKey
        val manager = tracker.locationManager ?: return
        if (!granted()) return
        try {
            val providers = manager.getProviders(true)
            for (provider in providers) {
                manager.requestLocationUpdates(provider, INTERVAL_MS, 0f, tracker.locationListener, Looper.getMainLooper())
            }
            tracker.listening = providers.isNotEmpty()
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull(Location::getTime)
                ?.let { tracker.locationListener.onLocationChanged(it) }
        } catch (_: SecurityException) {
            tracker.stopUpdates()
        }
        tracker.processNext()
    }

    private fun granted() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    fun stop() {
        tracker.stopUpdates()
        tracker.session = null
    }

    companion object {
        /** How often the tracker asks the providers for a fix while sharing. */
        const val INTERVAL_MS = 15_000L
    }
}
