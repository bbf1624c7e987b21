/*
 * Drives the zone rows of the language and region section under Robolectric, against a local
 * StubServer that ApiClient2 reaches over loopback. Each test builds a bare ComponentActivity,
 * sets Compose content, finds nodes by test tag and fires their semantics actions directly rather
 * than simulating touches. Saves go through the view model's api, so each test polls the view
 * model state and then reads the profile back from the server. That shows the change reached the
 * server, not only the screen.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.collectAsState
import org.robolectric.shadows.ShadowDialog
import app.core.MainViewModel
import app.core.UserSettings
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.nodes
import testing.tagged

/** J53 time zone: the language & region section's zone rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZoneSettingsSectionTest {
    private val server = StubServer()

    /**
     * Fixed tokens for ApiClient2: the same account either way, but a different token string from
     * each method.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun turningAutomaticOffKeepsTheZoneShownAndChoosingOpensThePicker() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        // start returns the port the server bound, so the base URL points at this test's server.
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // The section writes into these: saving names the field being saved and picker names the
        // dialog to open, and both read "zone" below.
        val picker = mutableStateOf("")
        val saving = mutableStateOf("")
        // Automatic starts on with a stored zone, so the test can check that the zone survives
        // turning automatic off.
        val settings = UserSettings(timeZone = "America/New_York", timeZoneAuto = true)
        activity.setContent {
            Column { ZoneSettingsSection(false, settings, false, vm, "Europe/Paris", false, picker, vm.state.value, saving) }
        }
        // Shadows the top-level helper so that each lookup rescans the activity's view tree and
        // picks up nodes added by a later recomposition.
        fun tagged(tag: String) = tagged(tag) { nodes(activity.window.decorView) }
        // The choose row's last child shows the zone with the underscore turned into a space, so
        // America/New_York reads America/New York.
        assertEquals("America/New York", tagged("languageRegion.zone.choose").children.last().config[SemanticsProperties.Text].first().text)
        tagged("languageRegion.zone.auto").config[SemanticsActions.OnClick].action!!.invoke()
        // The click marks the zone field as saving at once, before any reply from the server.
        assertEquals("zone", saving.value)
        // Polls up to 100 times at 20 ms, about two seconds, until nothing is busy and the
        // settings hold a zone; running out without a break falls through to the asserts, which
        // then fail.
        for (i in 0 until 100) { if (vm.state.value.busy.isEmpty() && vm.state.value.settings.timeZone != null) break; Thread.sleep(20) }
        // Reads the stored profile back from the server, so the asserts check what was saved
        // rather than local state.
        val saved = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        // toString of a JSON string primitive keeps its quotes, so the expected text is quoted;
        // the boolean prints bare.
        assertEquals("\"America/New_York\"", saved["timeZone"].toString())
        assertEquals("false", saved["timeZoneAuto"].toString())
        // With automatic now off, tapping choose asks for the zone picker.
        tagged("languageRegion.zone.choose").config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("zone", picker.value)
    }

    /** From the page's section: Automatic off, then a zone searched and picked in the list is saved and shown. */
    @Test
    fun aZonePickedFromTheSearchedListIsSavedAndShown() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Renders the whole language section the way the page does, fed by the view model's
        // collected state, so changes to vm.state recompose it.
        activity.setContent { ContextUtils.LanguageSection(vm, vm.state.collectAsState().value) }
        // The picker is a dialog with its own window, so lookups also scan the latest dialog's
        // decor view while it is showing.
        fun all() = nodes(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { nodes(it) } ?: emptyList())
        fun tagged(tag: String) = tagged(tag, ::all)
        // Order matters: automatic goes off, choose opens the dialog, the search narrows the list,
        // and then the row tagged with the zone id is clicked.
        tagged("languageRegion.zone.auto").config[SemanticsActions.OnClick].action!!.invoke()
        tagged("languageRegion.zone.choose").config[SemanticsActions.OnClick].action!!.invoke()
        // SetText puts the search text in directly, as typing would.
        tagged("languageRegion.zone.search").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("tokyo"))
        tagged("languageRegion.zone.Asia/Tokyo").config[SemanticsActions.OnClick].action!!.invoke()
        // Polls about two seconds, 100 times at 20 ms, for the view model to hold Tokyo before the
        // server is asked.
        for (i in 0 until 100) { if (vm.state.value.settings.timeZone == "Asia/Tokyo") break; Thread.sleep(20) }
        assertEquals("\"Asia/Tokyo\"", runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["timeZone"].toString())
        // Asia/Tokyo has no underscore, so the row shows it unchanged.
        assertEquals("Asia/Tokyo", tagged("languageRegion.zone.choose").children.last().config[SemanticsProperties.Text].first().text)
    }
}
