/*
 * Drives MainActivity end to end under Robolectric against a StubServer. start() points the app at
 * the server through a system property, builds the activity and opens the intro's more options.
 * The helpers then find Compose nodes by test tag and invoke their semantics actions, and await
 * makes every click and type wait until its node appears and is enabled. Teardown signs out
 * through the view model, waits for the intro, then destroys the activity and stops the server.
 */
package app.ui2

import ai.impo.MainActivity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.core.MainViewModel
import com.dradalin.api.SmsInbox
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** From the start: J10 signing in with a phone number's code and adding one in Settings; J51 the settings list's summary rows. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private val server = StubServer()
    /**
     * Set only in start(), so every test must call start() before finish() runs.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        // Waiting for the intro confirms the sign-out has taken effect before the activity is torn
        // down.
        await("intro.more")
        controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Collects every semantics node depth first from the unmerged tree of each Compose root in the
     * activity's view hierarchy. A dialog has its own window, so the latest dialog's tree is also
     * walked when it is showing.
     */
    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    /**
     * By default a node matches only when it is not disabled. Each of up to 100 rounds advances
     * the main looper by 100 ms and then searches; the first match is returned. If nothing matches
     * after all rounds, it throws AssertionError.
     */
    private fun await(tag: String, test: (SemanticsNode) -> Boolean = { SemanticsProperties.Disabled !in it.config }): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag && test(it) }?.let { return it }
            // The real sleep gives other threads wall-clock time, since idleFor only advances the
            // main looper's clock.
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    /**
     * Fails with a NullPointerException if the awaited node has no OnClick action.
     */
    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Replaces the field's text through the SetText action; like click, it waits until the node is
     * enabled.
     */
    private fun type(tag: String, text: String) =
        await(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun start() {
        // Set before the activity is built, so it is already in place when the activity is
        // created.
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
    }

    /** The number and the code the stand-in texted to it. */
    private fun enterPhone(typed: String, e164: String) {
        // The typed form may contain spaces, while SmsInbox is keyed by the E.164 form; the !! on
        // the code fails if no code was sent to that number.
        type("auth.phone", typed)
        click("auth.phone.send")
        await("auth.phone.code")
        type("auth.phone.code", SmsInbox.latestCode(e164)!!)
    }

    @Test
    fun aNewNumbersCodeSignsIn() {
        start()
        click("auth.phoneLogin")
        enterPhone("+1 555 010 0199", "+15550100199")
        await("screen.chat")
    }

    /** J10: after a phone sign-in and a sign-out, "Continue with phone" asks for the number again, and it signs in. */
    @Test
    fun aSecondPhoneSignInStartsAtTheNumber() {
        // The second sign-in with the same number checks that the app asks for the number again
        // rather than resuming the earlier code step.
        start()
        click("auth.phoneLogin")
        enterPhone("+1 555 010 0198", "+15550100198")
        await("screen.chat")
        // Signs out through the view model rather than the UI, then the flow restarts from the
        // intro's more options.
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        click("intro.more")
        click("auth.phoneLogin")
        enterPhone("+1 555 010 0198", "+15550100198")
        await("screen.chat")
    }

    private fun openSettings() {
        start()
        click("auth.emailLogin")
        type("email.address", "grace@example.com")
        type("email.password", "correct horse")
        click("email.submit")
        await("screen.chat")
        // Navigates straight to the settings route after the email sign-in has reached the chat
        // screen.
        ViewModelProvider(controller.get())[MainViewModel::class.java].openRoute("settings")
    }

    /** J51: the usage and Moments rows show what was loaded, and the saved logins row opens its page. */
    @Test
    fun settingsRowsSummarizeAndOpenTheirPages() {
        openSettings()
        // These predicates read text from the row's descendants through unmergedText, because the
        // row's own node is not read.
        await("settings.usage") { n -> n.unmergedText().contains("% used") }
        await("settings.today") { n -> n.unmergedText().contains("Suggestions on") }
        click("settings.logins")
        await("screen.saved-logins")
    }

    /**
     * Takes each child together with its children (grandchildren first), reads their Text lists,
     * flattens them and joins them with ", ".
     */
    private fun SemanticsNode.unmergedText(): String =
        children.flatMap { it.children + it }.mapNotNull { it.config.getOrNull(SemanticsProperties.Text) }.flatten().joinToString { it.text }

    @Test
    fun settingsAddsAVerifiedPhoneNumber() {
        openSettings()
        click("settings.phone")
        enterPhone("+44 20 7946 0018", "+442079460018")
        // Waits until the settings.phone node itself carries Text, then checks it shows the E.164
        // form rather than the typed spacing.
        val shown = await("settings.phone") { it.config.getOrNull(SemanticsProperties.Text) != null }
        assertEquals("+442079460018", shown.config[SemanticsProperties.Text].joinToString { it.text })
    }
}
