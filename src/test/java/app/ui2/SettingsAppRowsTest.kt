package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.core.PhoneFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the start (sign-in, shell, the side panel's Settings): the region format of language & region (J53). */
@RunWith(RobolectricTestRunner::class)
class SettingsAppRowsTest : ShellHarness(pauseMs = 150, layout = true) {
    private fun texts(node: SemanticsNode) = node.children.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }

    /** [tag]'s row once it shows [value]. */
    private fun showing(tag: String, value: String) =
        find("$tag showing $value") { tagOf(it) == tag && value in texts(it) }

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
