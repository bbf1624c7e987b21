package app.geo

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.core.GeocodeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Names the place at a coordinate (locality, else the area) with the platform geocoder. */
class PlaceNameLookup(private val context: Context) {

    /** The place name, or null when there is no geocoder or no address. */
    suspend fun placeName(lat: Double, lon: Double): String? {
        val address = address(lat, lon) ?: return null
        return address.locality ?: address.subAdminArea ?: address.adminArea ?: address.countryName
    }

    /** The first address at a coordinate, or null when there is no geocoder or no address. */
    suspend fun address(lat: Double, lon: Double): Address? {
        if (!Geocoder.isPresent()) return null
        val geocoder = Geocoder(context)
        val addresses: List<Address>? = if (Build.VERSION.SDK_INT >= 33) {
            suspendCancellableCoroutine { cont -> geocoder.getFromLocation(lat, lon, 1, GeocodeCallback(cont)) }
        } else {
            @Suppress("DEPRECATION")
            withContext(Dispatchers.IO) { geocoder.getFromLocation(lat, lon, 1) }
        }
        return addresses?.firstOrNull()
    }
}
