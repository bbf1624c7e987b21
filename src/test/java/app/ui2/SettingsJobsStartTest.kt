package app.ui2

import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the start (sign-in, shell, the side panel's Settings): AI consent (J15), notifications (J52) and device data (J44), the profile's name (J51), each saved on the stand-in backend; the loaded profile's time zone (J53). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsStartTest : ShellHarness(pauseMs = 150, layout = true) {
    private fun consent() = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["aiConsent"].toString()

    /** J15: settings' consent panel withdraws AI processing after its dialog, then allows it again. */
    @Test
    fun withdrawingThenAllowingAiProcessingIsSaved() {
        signIn()
        openSettingsPage()
        click("aiConsent.withdraw")
        // The dialog's confirm button: the clickable node showing "Withdraw" without the panel's tag.
        val confirm = find("the confirm button") { node ->
            node.config.getOrNull(SemanticsProperties.TestTag) == null && node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Withdraw" }
        }
        confirm.config[SemanticsActions.OnClick].action!!.invoke()
        await("aiConsent.allow")
        assertEquals("false", consent())
        click("aiConsent.allow")
        await("aiConsent.withdraw")
        assertEquals("true", consent())
    }

    /** J52: the `notifications` route's switches PATCH notifications/settings; phone notifications off show the banner. */
    @Test
    fun aCategorySwitchSavesAndTheOffPhoneShowsTheBanner() {
        signIn()
        shadowOf(controller.get().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        openSettingsPage()
        click("notifications")
        await("notifications.banner")
        click("notifications.tasks")
        find("the switch off") { it.config.getOrNull(SemanticsProperties.TestTag) == "notifications.tasks" &&
            it.config.getOrNull(SemanticsProperties.ToggleableState)?.name == "Off" }
        val saved = runBlocking { vm.api!!.request("GET", listOf("notifications", "settings")) }.jsonObject
        assertEquals("false", saved["tasks"].toString())
    }

    /** J51: settings' name field saves the profile's name (PATCH profile) and shows "Saved". */
    @Test
    fun theProfileNameIsSaved() {
        signIn()
        openSettingsPage()
        type("profile.name", "Ada Lovelace")
        click("profile.name.save")
        awaitText("Saved")
        val saved = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        assertEquals("\"Ada Lovelace\"", saved["displayName"].toString())
    }

    /** J44: settings' Calendar row asks for READ_CALENDAR; the grant turns the calendar on in the profile's settings, a second tap off. */
    @Test
    fun grantingTheCalendarTurnsItOnAndATapTurnsItOff() {
        signIn()
        shadowOf(controller.get().application).grantPermissions("android.permission.READ_CALENDAR")
        openSettingsPage()
        click("settings.calendar")
        find("the calendar on") { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.calendar" &&
            it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "On" } }
        val saved = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        assertEquals("true", saved["calendarEnabled"].toString())
        click("settings.calendar")
        find("the calendar off") { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.calendar" &&
            it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Off" } }
        val off = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        assertEquals("false", off["calendarEnabled"].toString())
    }

    /** J44: Health asks for Health Connect's read permissions; once they are granted it is on in the profile. */
    @Test
    fun healthTurnsOnOnceItsReadPermissionsAreGranted() {
        // Notifications allowed, so the start asks for nothing: Android answers a second request at once, empty.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        signIn()
        openSettingsPage()
        click("settings.health")
        val asked = poll { shadowOf(controller.get()).lastRequestedPermission }
        assertEquals(vm.healthConnect.readPermissions, asked.requestedPermissions.toSet())
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        find("health on") { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.health" &&
            it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "On" } }
        assertEquals("true", runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["healthEnabled"].toString())
    }

    /** J53: a time zone saved in the profile elsewhere is the one the settings page shows once the profile loads. */
    @Test
    fun theProfilesTimeZoneShowsOnTheSettingsPage() {
        signIn()
        runBlocking { vm.api!!.request("PATCH", listOf("profile"), body = buildJsonObject { put("timeZone", "Asia/Tokyo"); put("timeZoneAuto", false) }) }
        openSettingsPage()
        find("the profile's time zone") { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.languageRegion" &&
            it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Asia/Tokyo" } }
    }
}
