package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: Rewind settings, from the signed-in shell: 8 hours needs Pro; keeping audio is saved. */
@RunWith(RobolectricTestRunner::class)
class RewindSettingsTest : ShellHarness() {
    @Test
    fun eightHoursNeedsProAndKeepAudioIsSaved() {
        signIn()
        openSettingsPage()
        click("settings.rewind")
        await("screen.rewind-settings")
        assertNotNull(await("listening.length.28800").config.getOrNull(SemanticsProperties.Disabled))
        click("rewind.keepAudio")
        until { vm.state.value.prefs.echoEnabled }
        assertTrue(vm.state.value.prefs.echoEnabled)
    }

}
