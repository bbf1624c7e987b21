package ai.impo.nativebridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.rewind.NativePlaceSource
import app.rewind.PlaceFix
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Follows the phone's location while a Rewind session that includes location records: each fix
 * is named (city, country, district), kept in [window] when plausible, and the newest kept one is
 * [lastFix]. Runs from [start] until [stop].
 */
internal class EchoLocationTracker(
    private val context: Context,
    private val scope: CoroutineScope,
) : LocationListener {

    /** The latest named fix; null until one is found. */
    @Volatile
    var lastFix: PlaceFix? = null
        private set

    /**
     * The fixes of the last 20 minutes, oldest first: a fix that is implausible (accuracy, time,
     * place names) or not newer than the last is left out.
     */
    internal val window = NativePlaceSource(0)

    private val manager: LocationManager? = context.getSystemService(LocationManager::class.java)

    internal val geocoder = Geocoder(context)

    /** False when the location permission is missing or no provider is available. */
    fun start(): Boolean {
        val manager = manager ?: return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return false
        return try {
            manager.requestLocationUpdates(provider, INTERVAL_MILLIS, 0f, this, Looper.getMainLooper())
            true
        } catch (_: SecurityException) {
            false
        }
    }

    fun stop() {
        manager?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        scope.launch(Dispatchers.IO) {
            @Suppress("DEPRECATION")
            val address = runCatching {
                geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            }.getOrNull() ?: return@launch
            // An unnamed place is of no use to a Rewind.
            val city = address.locality ?: return@launch
            val country = address.countryName ?: return@launch
            window.addSample(PlaceFix(Instant.ofEpochMilli(location.time), location.accuracy.toDouble(), city, country, address.subLocality))
            lastFix = synchronized(window) { window.samples.lastOrNull() }
        }
    }

    private companion object {
        const val INTERVAL_MILLIS = 60_000L
    }
}
