/*
 * Tests NetworkStateUpdate: invoking it on a map keyed by Network returns the stored NetworkInfo2
 * while the three boolean flags match, and otherwise builds a new entry, stores it under the
 * network and returns it. The capabilities decide the transport name only when an entry is built,
 * so a new transport with unchanged flags still gets the old entry back.
 */
package app.intelligence

import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
// The app's own Application is not in the build yet.
@Config(application = android.app.Application::class)
class NetworkStateUpdateTest {
    /**
     * Builds shadow capabilities carrying exactly the given transport types.
     */
    private fun capabilities(vararg transports: Int): NetworkCapabilities =
        ShadowNetworkCapabilities.newInstance().also { caps -> transports.forEach { shadowOf(caps).addTransportType(it) } }

    @Test
    fun entryIsReusedWhileFlagsStayAndRebuiltWhenTheyChange() {
        // A shadow network with id 7 serves as the map key.
        val network = ShadowNetwork.newInstance(7)
        val cache = HashMap<android.net.Network, NetworkInfo2>()
        val wifiAndVpn = capabilities(NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI)

        // The first call on an empty map builds the entry and stores it.
        val first = NetworkStateUpdate(network, false, true, false, wifiAndVpn).invoke(cache)
        // WIFI is checked before VPN.
        assertEquals("wifi", first.transport)
        assertTrue(first.isExpensive)
        assertSame(first, cache[network])

        // Only the flags are compared, so another transport with the same flags keeps the entry.
        assertSame(first, NetworkStateUpdate(network, false, true, false, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR)).invoke(cache))

        // Changing the flags rebuilds the entry, now naming the cellular transport, and it
        // replaces the stored one.
        val changed = NetworkStateUpdate(network, true, true, true, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR)).invoke(cache)
        assertNotSame(first, changed)
        assertEquals("cellular", changed.transport)
        assertTrue(changed.isCellular && changed.isConstrained)
        assertSame(changed, cache[network])
    }
}
