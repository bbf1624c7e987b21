package app.version

import android.content.Context
import android.location.Geocoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Holds the platform geocoder that turns map coordinates into place labels (LocationLabelResolver). */
class ServiceHolder(context: Context) {
    private val geocoder = Geocoder(context.applicationContext, Locale.getDefault())

    /**
     * The label of the place at [lat], [lng]: the first address's feature name, else its street,
     * else its locality; null when the device has no geocoder or the lookup fails.
     */
    @Suppress("DEPRECATION")
    suspend fun reverseGeocode(lat: Double, lng: Double): String? = withContext(Dispatchers.IO) {
        if (!Geocoder.isPresent()) return@withContext null
        val address = runCatching { geocoder.getFromLocation(lat, lng, 1) }.getOrNull()?.firstOrNull()
            ?: return@withContext null
        listOf(address.featureName, address.thoroughfare, address.locality).firstOrNull { !it.isNullOrBlank() }
    }
}
