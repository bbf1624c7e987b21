package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.rewind.EchoSessionManager
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29: Rewind settings, from the signed-in shell: 8 hours needs Pro; keeping audio is saved; location is allowed. */
@RunWith(RobolectricTestRunner::class)
class RewindSettingsTest : ShellHarness() {
    private fun openRewindSettings() {
        openSettingsPage()
        click("settings.rewind")
        await("screen.rewind-settings")
    }

    /** The switch (on while the profile keeps audio) turned off saves the profile's rewindAudio as "delete". */
    @Test
    fun eightHoursNeedsProAndKeepAudioIsSaved() {
        signIn()
        openRewindSettings()
        assertNotNull(await("listening.length.28800").config.getOrNull(SemanticsProperties.Disabled))
        assertEquals(ToggleableState.On, await("rewind.keepAudio").config.getOrNull(SemanticsProperties.ToggleableState))
        click("rewind.keepAudio")
        until("the profile saved") { profile("rewindAudio") == "\"delete\"" }
        until("the switch off") { await("rewind.keepAudio").config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off }
    }

    /**
     * Location's question, then Android's permission dialog: the first Allow turns location on. Notifications
     * are allowed, so the start asks nothing: a request of the start left unanswered (as none is under
     * Robolectric) makes Android answer the next one at once, empty, which reads as a refusal.
     */
    @Test
    fun theFirstAllowTurnsLocationOn() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        start()
        signIn()
        openRewindSettings()
        click("rewind.location")
        click("rewind.location.allow")
        val asked = poll("the permission asked") { shadowOf(controller.get()).lastRequestedPermission }
        shadowOf(controller.get().application).grantPermissions(*asked.requestedPermissions)
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        until("location on") { await("rewind.location").config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        assertTrue(EchoSessionManager.locationEnabled(controller.get()))
        assertTrue(nodes().none { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { "wasn't allowed" in it.text } == true })
    }

    private fun profile(key: String) = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject[key].toString()
}
