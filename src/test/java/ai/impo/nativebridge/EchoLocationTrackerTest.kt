/*
 * Tests EchoLocationTracker against Robolectric's location manager and geocoder shadows. The
 * tracker runs on an Unconfined scope, and start reports whether following began. Simulated fixes
 * are pushed through the shadow manager. The test reads lastFix and window.samples to see which
 * fixes were named and kept, then checks that stop removes the update listener.
 */
package ai.impo.nativebridge

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoLocationTrackerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(LocationManager::class.java)
    /**
     * Dispatchers.Unconfined runs the tracker's coroutines on the calling thread until their first
     * suspension.
     */
    private val tracker = EchoLocationTracker(context, CoroutineScope(Dispatchers.Unconfined))

    @Test
    fun withoutPermissionNothingIsFollowed() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The network provider is on but no location permission is granted, so start returns
        // false.
        assertFalse(tracker.start())
    }

    @Test
    fun aFixIsNamedAndKeptUntilStop() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The geocoder returns this one address, which has a sub-locality, so a missing district
        // in the fix comes from the tracker.
        shadowOf(tracker.geocoder).setFromLocation(
            listOf(Address(Locale.US).apply { locality = "Lyon"; countryName = "France"; subLocality = "Croix-Rousse" }),
        )
        assertTrue(tracker.start())
        val location = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 45.77; longitude = 4.83; accuracy = 800f; time = System.currentTimeMillis()
        }
        shadowOf(manager).simulateLocation(location)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The fix is named off the main thread.
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s in 10 ms steps for the named fix.
        while (tracker.lastFix == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val fix = tracker.lastFix!!
        assertEquals("Lyon", fix.city)
        // 800 m is too coarse for a district.
        assertEquals(null, fix.district)
        // The window holds exactly this one fix.
        assertEquals(listOf(fix), tracker.window.samples)
        // A fix older than two minutes is left out.
        shadowOf(manager).simulateLocation(Location(location).apply { time = System.currentTimeMillis() - 300_000L })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The short real wait gives a stale fix time to be handled before the window is checked
        // again.
        Thread.sleep(200)
        assertEquals(listOf(fix), tracker.window.samples)
        tracker.stop()
        // After stop, the shadow manager holds no update listeners.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty())
    }
}
