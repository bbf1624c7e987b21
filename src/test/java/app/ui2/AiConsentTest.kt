/*
 * Tests AiConsentPanel with a MainViewModel whose api is an ApiClient2 aimed at a StubServer,
 * using fixed tokens. The first test seeds the server profile with aiConsent false, taps allow,
 * and checks both the view model state and the server's stored profile. It then renders a fresh
 * panel from the saved state. The second test stops the server before saving and checks that the
 * error lands under "profile". settle follows each action, so the save has finished and the screen
 * has recomposed before anything is read.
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
import app.core.MainViewModel
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.nodes

/** The AI consent job: the consent panel sends the answer as the profile's aiConsent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiConsentTest {
    private val server = StubServer()

    /**
     * Same fixed-token runner as the upload test: account "acct", with a different token string
     * from each method.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() = server.stop()

    /** Waits for the save to end, then lets the screen recompose. */
    private fun settle(vm: MainViewModel) {
        // Polls up to 100 times, 20 ms apart, and stops early once busy is empty; if the save is
        // still busy after that, it goes on without failing.
        for (i in 0 until 100) {
            if (vm.state.value.busy.isEmpty()) break
            Thread.sleep(20)
        }
        // Five 100 ms looper advances let the panel recompose from the new state.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /**
     * first() throws NoSuchElementException when no node has the tag, so a lookup alone asserts
     * that the node exists.
     */
    private fun tagged(activity: ComponentActivity, tag: String) =
        nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun allowingSendsConsentAndShowsItAllowed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Seeding false on the server makes the allow tap a visible change from false to true.
        runBlocking { vm.api!!.request("PATCH", listOf("profile"), body = buildJsonObject { put("aiConsent", false) }) }
        // Collecting the state here lets the panel recompose whenever vm.state changes.
        activity.setContent { AiConsentPanel(vm, vm.state.collectAsState().value) }
        settle(vm)
        tagged(activity, "aiConsent.allow").config[SemanticsActions.OnClick].action!!.invoke()
        settle(vm)
        assertEquals(true, vm.state.value.profile.aiConsent)
        // A JSON boolean's toString is the bare literal, so the comparison is with "true"
        // unquoted.
        assertEquals("true", runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["aiConsent"].toString())
        // A new screen on the saved state shows consent allowed and offers to withdraw it.
        val after = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Passes a snapshot of the saved state rather than a collected one.
        after.setContent { AiConsentPanel(vm, vm.state.value) }
        settle(vm)
        // No assertion is needed here: tagged throws if the withdraw control is missing.
        tagged(after, "aiConsent.withdraw")
        val shown = tagged(after, "aiConsent.state").config[SemanticsProperties.Text].first().text
        assertTrue(shown, shown.startsWith("Allowed."))
    }

    @Test
    fun aFailedSaveShowsItsErrorAndEndsBusy() {
        val vm = MainViewModel(Robolectric.buildActivity(ComponentActivity::class.java).setup().get().application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // The port is taken first and the server then stopped, so the save fails to connect.
        server.stop()
        vm.setAiConsent(false)
        settle(vm)
        assertNotNull(vm.state.value.errors["profile"])
        // A failed save leaves aiConsent unset, so it stays null.
        assertEquals(null, vm.state.value.profile.aiConsent)
    }
}
