package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import app.model2.ApiClient2
import app.model2.FamilyApi
import app.model2.FamilyLocationPoint
import java.io.IOException
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Reports this device's location to the group while the family map is shown with sharing on
 * (FamilyLocationView: start with the account's API, the report key and the account's location
 * store key; stop when a condition flips or the view leaves). Each report is the newest last-known
 * fix of the device's providers, sent with POST locations (FamilyApi.uploadLocationPoints); a fix
 * already sent for the same store key is not sent again. A failed send is tried on the next round.
 */
class LocationReporter(context: Context) {
    val context: Context = context.applicationContext
    private val locationManager = this.context.getSystemService(LocationManager::class.java)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null
    private var reportKey: String? = null
    private val lastSent = HashMap<String, Long>()

    fun start(api: ApiClient2, reportKey: String, storeKey: String) {
        if (job?.isActive == true && this.reportKey == reportKey) return
        stop()
        this.reportKey = reportKey
        job = scope.launch {
            while (isActive) {
                try {
                    report(api, storeKey)
                } catch (_: IOException) {
                    // Offline or refused: the next round tries again.
                }
                delay(INTERVAL_MS)
            }
        }
    }

    /** Sends the newest fix unless it was already sent for [storeKey]; true when one was stored. */
    suspend fun report(api: ApiClient2, storeKey: String): Boolean {
        val fix = newestFix() ?: return false
        if (lastSent[storeKey] == fix.time) return false
        val point = FamilyLocationPoint(
            UUID.randomUUID().toString(), fix.latitude, fix.longitude,
            if (fix.hasAccuracy()) fix.accuracy.toDouble() else 0.0, Instant.ofEpochMilli(fix.time),
        )
        val stored = FamilyApi.uploadLocationPoints(api, listOf(point))
        lastSent[storeKey] = fix.time
        return stored > 0
    }

    private fun newestFix(): Location? {
        val manager = locationManager ?: return null
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (_: SecurityException) {
            null
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        reportKey = null
    }

    companion object {
        /** How often a shown map reports while sharing. */
        const val INTERVAL_MS = 60_000L
    }
}
