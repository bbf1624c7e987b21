package app.ui2

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.core.DebugPrefs
import app.core.PhoneFormatter
import app.core.ThemeMode
import app.core.ThemePrefs
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the start (sign-in, shell, the side panel's Settings): the App rows that SettingsFormSection's kind 1 shows
 * (J51: Appearance, Debug; J52: Permissions) and the region format of language & region (J53).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAppRowsTest : ShellHarness(pauseMs = 150, layout = true) {
    private fun texts(node: SemanticsNode) = node.children.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }

    /** [tag]'s row once it shows [value]. */
    private fun showing(tag: String, value: String) =
        find("$tag showing $value") { tagOf(it) == tag && value in texts(it) }

    /** J51: Dark chosen under Appearance is drawn at once (the home screen's ground) and read back by a new ThemePrefs. */
    @Test
    fun aChosenThemeIsDrawnAtOnceAndKeptForTheNextStart() {
        signIn()
        openSettingsPage()
        showing("appearance", "Light")
        click("appearance")
        click("appearance.dark")
        showing("appearance", "Dark")
        val dark = Modifier.background(AppColors.Dark.background)
        until("the page drawn on the dark ground") {
            generateSequence(await("settings").layoutInfo) { it.parentInfo }.any { layout -> layout.getModifierInfo().any { it.modifier == dark } }
        }
        assertEquals(ThemeMode.Dark, ThemePrefs(controller.get().application).themeFlow.value)
    }

    /** J52: the Permissions page asks for a permission; one allowed shows there and in the row's value, one refused its message. */
    @Test
    fun permissionsShowTheirStatesAndTheRowFollowsAnAllowedOne() {
        // Notifications allowed, so the start asks for nothing (a second request would be answered at once, empty).
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        openSettingsPage()
        showing("device", "notifications")
        click("device")
        awaitText("Asked the first time you talk to your agent or start a Rewind")
        click("phone.microphone.allow")
        val mic = poll { shadowOf(controller.get()).lastRequestedPermission?.takeIf { Manifest.permission.RECORD_AUDIO in it.requestedPermissions } }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        controller.get().onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        find("the microphone allowed") { tagOf(it) == "phone.microphone" && it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Allowed" }
        click("phone.location.allow")
        val location = poll { shadowOf(controller.get()).lastRequestedPermission?.takeIf { Manifest.permission.ACCESS_FINE_LOCATION in it.requestedPermissions } }
        controller.get().onRequestPermissionsResult(location.requestCode, location.requestedPermissions,
            IntArray(location.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        awaitText("Your group can't see where you are. Allow location for Impo in Settings.")
        click("phone.back")
        showing("device", "notifications, microphone")
    }

    /** J51: Debug's switch turns the debug mode on: the row shows it and DebugPrefs keeps it. */
    @Test
    fun debugTurnsTheDebugModeOn() {
        signIn()
        openSettingsPage()
        showing("debug", "Off")
        click("debug")
        click("debug.enabled")
        showing("debug", "On")
        assertEquals(true, DebugPrefs(controller.get().application).enabled.value)
    }

    /** J53: a region picked in the region format's dialog is saved as the profile's locale on the backend and shown. */
    @Test
    fun aPickedRegionIsSavedAsTheProfilesLocale() {
        signIn()
        openSettingsPage()
        click("settings.languageRegion")
        showing("languageRegion.region", "Automatic")
        click("languageRegion.region")
        type("languageRegion.region.search", PhoneFormatter.getRegionInfo("DE", Locale.getDefault()).name)
        click("languageRegion.region.DE")
        // The stand-in's profile is in en-US, so its language in Germany.
        showing("languageRegion.region", Locale.forLanguageTag("en-DE").displayName)
        val saved = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        assertEquals("\"en-DE\"", saved["locale"].toString())
        assertEquals("false", saved["localeAuto"].toString())
    }
}
