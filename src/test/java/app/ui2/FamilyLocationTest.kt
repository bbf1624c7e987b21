package app.ui2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.model2.FamilyApi
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J38/J57 from the start: "Share my location" on the family map (`location`, FamilyMapKt) reports this device's fix to the group, in the group's space also with the map closed. */
@RunWith(RobolectricTestRunner::class)
class FamilyLocationTest : ShellHarness() {
    /** Taps the map's "Share my location" switch (its clickable node) once the map shows the group. */
    private fun tapSharing() {
        fun toggle(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: node.children.firstNotNullOfOrNull { toggle(it) }
        await("familyMap.member")
        toggle(await("familyMap.sharing"))!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Signs in with a group, opens its map (`location`) and taps the map's "Share my location" switch. */
    private fun turnSharingOnFromTheMap() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("location")
        tapSharing()
    }

    /** Location allowed and the GPS provider on: the device's location manager, whose fixes the test then gives. */
    private fun allowedGps(): LocationManager {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return manager
    }

    /** Signed in with a group made, in its space, sharing from the map with "Keep sharing while the map is closed" on. */
    private fun backgroundOnInTheGroupsSpace(): LocationManager {
        val manager = allowedGps()
        signIn()
        makeGroup()
        click("nav.location")
        pickSpace(family = true)
        click("nav.location")
        tapSharing()
        click("familyMap.background")
        until("background on") { vm.state.value.prefs.backgroundLocation }
        return manager
    }

    @Test
    fun sharingMyLocationReportsTheDevicesFix() {
        val manager = allowedGps()
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.3731; longitude = 4.8922; accuracy = 12f; time = System.currentTimeMillis()
        })
        turnSharingOnFromTheMap()
        until("the fix reported") { runBlocking { FamilyApi.fetchLocations(vm.api!!) }.any { it.location?.latitude == 52.3731 } }
    }

    /** J57: with background reports on in the group's space, a fix taken after leaving the map reaches the group's trail. */
    @Test
    fun backgroundReportsAFixTakenAfterLeavingTheMap() {
        val manager = backgroundOnInTheGroupsSpace()
        click("nav.chat")
        until("the map closed") { !vm.familyMapOpen.value }
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8566; longitude = 2.3522; accuracy = 10f; time = System.currentTimeMillis()
        })
        until("the fix on the trail") {
            runBlocking { vm.api!!.request("GET", listOf("locations", "trail")) }.toString().contains("48.8566")
        }
    }

    /** The group's trail on the stand-in, as any client reads it. */
    private fun trail() = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:$port/locations/trail").build())
        .execute().use { it.body!!.string() }

    /** No reporter is left listening, and a fix at [latitude] taken now reaches no trail. */
    private fun reportsNothing(manager: LocationManager, latitude: Double) {
        until("no reporter left") { shadowOf(manager).locationUpdateListeners.isEmpty() }
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = 2.3522; accuracy = 10f; time = System.currentTimeMillis()
        })
        repeat(10) { idle() }
        assertFalse(trail().contains("$latitude"))
    }

    /**
     * J57: the background reports run once however often the map opened, and stop when "Keep sharing while the map is
     * closed" or "Share my location" is turned off, the space changes and the account signs out.
     */
    @Test
    fun backgroundReportsStopAtEachSwitchOff() {
        val manager = backgroundOnInTheGroupsSpace()
        repeat(2) { click("nav.chat"); until("the map closed") { !vm.familyMapOpen.value }; click("nav.location"); await("familyMap.member") }
        click("nav.chat")
        until("one reporter") { !vm.familyMapOpen.value && shadowOf(manager).locationUpdateListeners.size == 1 }
        click("nav.location")
        click("familyMap.background")
        click("nav.chat")
        reportsNothing(manager, 61.1111)
        click("nav.location")
        click("familyMap.background")
        tapSharing()
        until("sharing off") { !vm.familyLocationSharing.value }
        click("nav.chat")
        reportsNothing(manager, 61.2222)
        click("nav.location")
        tapSharing()
        until("sharing on, saved") { vm.state.value.family?.sharesLocation == true }
        click("nav.chat")
        click("nav.location")
        await("familyMap.member")
        click("nav.chat")
        until("reporting in the background") { !vm.familyMapOpen.value && shadowOf(manager).locationUpdateListeners.size == 1 }
        pickSpace(family = false)
        reportsNothing(manager, 61.3333)
        pickSpace(family = true)
        click("nav.location")
        await("familyMap.member")
        click("nav.chat")
        until("reporting in the background") { !vm.familyMapOpen.value && shadowOf(manager).locationUpdateListeners.size == 1 }
        vm.openRoute("settings")
        click("settings.signOut")
        await("intro.more")
        reportsNothing(manager, 61.4444)
    }

    /** Sharing on without the permission asks for it; after a refusal (the dialog pauses and resumes the activity) the map says so. */
    @Test
    fun refusedLocationShowsAllowInSettings() {
        turnSharingOnFromTheMap()
        until("the permission asked") { shadowOf(controller.get()).lastRequestedPermission != null }
        controller.pause().resume()
        awaitText("Allow location for Impo in Settings.")
    }

    /** J12: "Share my location" turned on by one sign-in is off for the next one, which never turned it on. */
    @Test
    fun sharingIsOffAfterSigningOut() {
        turnSharingOnFromTheMap()
        until("sharing on") { vm.familyLocationSharing.value }
        vm.openRoute("settings")
        click("settings.signOut")
        await("intro.more")
        signIn()
        assertFalse(vm.familyLocationSharing.value)
    }
}
