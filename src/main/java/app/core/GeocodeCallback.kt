/*
 * Bridges Geocoder's listener callbacks to a suspended coroutine, resuming it with a copy of the
 * addresses on success or with null on error.
 */
package app.core

import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GeocodeCallback(
    private val continuation: CancellableContinuation<List<Address>?>
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        // The isActive check skips a continuation that was already cancelled or resumed.
        if (continuation.isActive) continuation.resume(addresses.toList())
    }

    override fun onError(errorMessage: String?) {
        if (continuation.isActive) continuation.resume(null)
    }
}
