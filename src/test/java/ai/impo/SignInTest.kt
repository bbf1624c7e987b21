/*
 * Runs the real MainActivity against a StubServer and signs in by email through the on-screen
 * Compose controls. It then checks the signed-in account, a message round trip and sign-out. The
 * helpers collect semantics nodes from every Compose root in the activity and in the latest shown
 * dialog, and find them by test tag. Before each click or typed text they poll the main looper
 * until the node is present and enabled. Every test calls signIn first, which starts the server,
 * sets impo.api.baseUrl and only then builds the activity.
 */
package ai.impo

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
import com.dradalin.api.Clerk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.STAND_IN_MARK
import stubs.server.StubServer

/** Email and password sign-in from the app's start, on the sign-in SDK's stand-in and the backend's. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = StubServer()
    private var controller: ActivityController<MainActivity>? = null

    /**
     * Signs out through the app (a later test's sign-in fails while the last one's account is still
     * held), then ends the activity and the backend's stand-in, and leaves the SDK signed out.
     */
    @After
    fun finish() {
        // A null controller means signIn never built the activity. Only a test that is still
        // signed in needs the in-app sign-out.
        if (controller != null && find("intro.more") == null) {
            vm().signOut()
            await("intro.more")
        }
        controller?.pause()?.stop()?.destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    /** Every Compose node on screen: the activity's and the open dialog's. */
    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            // Each Compose root adds its unmerged tree, so every node keeps its own test tag and
            // text.
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller!!.get().window.decorView)
        // A dialog has its own window, so its tree is walked separately, and only while the dialog
        // is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun find(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Waits (in real time, as the backend answers on other threads) until [tag] is on screen and enabled. */
    private fun await(tag: String): SemanticsNode {
        // Up to 100 rounds, each advancing the main looper by 100 ms and then sleeping 30 ms of
        // real time.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Disabled nodes are passed over, so a control that is on screen but disabled is not
            // used yet.
            find(tag)?.takeIf { SemanticsProperties.Disabled !in it.config }?.let { return it }
            Thread.sleep(30)
        }
        // The failure lists each node's tag, or its text where it has no tag, to show what was on
        // screen instead.
        throw AssertionError("$tag never showed: " + nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) ?: it.config.getOrNull(SemanticsProperties.Text)?.joinToString() })
    }

    /**
     * Invokes the node's click action directly; a node without one throws.
     */
    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun type(tag: String, text: String) = await(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /**
     * Going through the activity's ViewModelProvider returns the same MainViewModel instance the
     * screen uses.
     */
    private fun vm() = ViewModelProvider(controller!!.get())[MainViewModel::class.java]

    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        type("email.address", "ada@example.com")
        type("email.password", "correct horse")
        click("email.submit")
        // Sign-in counts as done only once the main chat screen is on show.
        await("screen.chat")
    }

    @Test
    fun emailSignInReachesTheMainChat() {
        signIn()
        val account = (controller!!.get().application as ImpoApplication).auth.state.value.account!!
        assertEquals("ada@example.com", account.email)
        assertTrue(account.baseUrl.startsWith("http://127.0.0.1:"))
    }

    @Test
    fun aMessageSentFromTheComposerShowsWithTheStreamedReply() {
        signIn()
        type("composer.input", "Hello there")
        click("composer.send")
        // The reply's rows can push the sent message above the list's view, so it counts once shown.
        var sentShown = false
        // Up to 300 rounds. The test returns once every message is completed, some visible text
        // holds STAND_IN_MARK, and the sent text has been seen at least once.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val texts = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
            val done = vm().activeSession.value!!.messages.all { it.status == "completed" }
            sentShown = sentShown || "Hello there" in texts
            if (done && texts.any { STAND_IN_MARK in it } && sentShown) return
            Thread.sleep(30)
        }
        throw AssertionError("the reply never showed: " + vm().activeSession.value!!.messages.map { it.status + ":" + it.text.take(40) } +
            nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text.take(40) })
    }

    @Test
    fun signingOutEndsTheSessionAndReturnsToTheSignInScreen() {
        signIn()
        vm().signOut()
        await("intro.more")
        // Both the SDK's session and the app's stored account must be cleared.
        assertNull(Clerk.session)
        assertNull((controller!!.get().application as ImpoApplication).auth.state.value.account)
    }
}
