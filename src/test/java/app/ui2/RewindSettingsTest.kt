package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: Rewind settings, from the signed-in shell: 8 hours needs Pro; keeping audio is saved. */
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

    private fun profile(key: String) = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject[key].toString()
}
