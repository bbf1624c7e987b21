/*
 * Drives CustomInstructionsSection inside a bare ComponentActivity, with a MainViewModel whose api
 * talks to a StubServer. It checks Save's enabled state for empty, over-long and padded text, then
 * that saving stores the trimmed text on the server and in the view model's profile. The server is
 * stopped after each test.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.core.MainViewModel
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.nodes

/** J54 custom instructions: at most 4,000 characters, saved as the profile's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomInstructionsTest {
    private val server = StubServer()

    /**
     * Returns fixed session tokens, so the api client needs no sign-in flow.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tooLongTextCannotBeSavedAndATrimmedTextIsSaved() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        activity.setContent { CustomInstructionsSection(vm, vm.state.collectAsState().value) }
        // Idles the main looper first so pending composition and state changes land before the
        // semantics tree is read. Returns null when no node has the tag.
        fun tagged(tag: String): SemanticsNode? {
            shadowOf(Looper.getMainLooper()).idle()
            return nodes(activity.window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        }
        // A node counts as enabled when it lacks the Disabled property.
        fun enabled(tag: String) = tagged(tag)!!.config.getOrNull(SemanticsProperties.Disabled) == null
        assertTrue(!enabled("custom-instructions.save"))
        // 4,001 characters, one over the limit, so Save stays disabled.
        tagged("custom-instructions.text")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("x".repeat(4001)))
        assertTrue(!enabled("custom-instructions.save"))
        // Padding spaces do not block saving, but they are trimmed before the text is stored.
        tagged("custom-instructions.text")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("  Keep it short.  "))
        assertTrue(enabled("custom-instructions.save"))
        tagged("custom-instructions.save")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits up to 100 × 20 ms, about 2 s, for the saved marker. On timeout it falls through,
        // and the assertions below decide.
        for (i in 0 until 100) { if (tagged("custom-instructions.saved") != null) break; Thread.sleep(20) }
        // toString of a JSON string keeps its quotes, hence the escaped quotes in the expected
        // value.
        assertEquals("\"Keep it short.\"", runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["customInstructions"].toString())
        assertEquals("Keep it short.", vm.state.value.profile.customInstructions)
    }
}
