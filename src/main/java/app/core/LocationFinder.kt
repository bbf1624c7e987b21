/*
 * Requests location updates through LocationRequests with a BestFixListener that shares a
 * ResultHolder and a CompletableDeferred latch. It then suspends until the latch completes or 30
 * seconds pass, and returns whatever the holder contains as a PlaceResolver.
 */
package app.core

import android.content.Context
import android.location.LocationManager
import app.base.ResultHolder
import app.location.LocationSettingsChecker
import app.model2.PlaceResolver
import app.permissions.LocationPermissionHelper
import app.util.LocationRequests
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

class LocationFinder(context: Context) {

    private val context = context.applicationContext
    private val locationManager = this.context.getSystemService(LocationManager::class.java)
    private val settingsClient = LocationSettingsChecker(this.context, 4)

    private val permissionChecker = LocationPermissionHelper(this.context, 8)


    suspend fun findLocation(): PlaceResolver? {
        // With no LocationManager service available, the result is null at once.
        val manager = locationManager ?: return null
        val bestLocation = ResultHolder(3, false)
        val latch = CompletableDeferred<Unit>()
        val listener: BestFixListener = BestFixListener(bestLocation, latch)
        // If the request fails, nothing was registered, so it returns before the finally block's
        // removeUpdates.
        if (!LocationRequests.requestUpdates(context, manager, 1_000L, listener)) {
            return null
        }
        try {
            // After 30 seconds without the latch completing, waiting stops and the best fix
            // gathered so far is returned.
            withTimeoutOrNull(30_000L, LocationTimeoutBlock(latch, 0))
        } finally {
            // Unregisters the listener whether the wait completes, times out or is cancelled.
            manager.removeUpdates(listener)
        }
        // On a timeout with no value stored, the holder's value is null and so is the result.
        return bestLocation.value as PlaceResolver?
    }

}
