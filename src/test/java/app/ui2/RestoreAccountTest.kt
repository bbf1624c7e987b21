/*
 * Runs the real MainActivity against a StubServer whose restoring flag makes the profile fail at
 * sign-in. It finds Compose semantics nodes by walking the view tree and taps them through their
 * click actions. Each step waits in await, which advances the main looper until a matching node
 * shows. After each test, finish signs out and tears everything down.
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
import com.dradalin.api.Clerk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J14: an account whose profile can't be loaded at sign-in shows "Restore your account"; Try again restores it. */
@RunWith(RobolectricTestRunner::class)
class RestoreAccountTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        // Signs out through the activity's MainViewModel and waits for the intro screen before the
        // activity is destroyed, then signs out of Clerk and stops the server.
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        await { it.config.getOrNull(SemanticsProperties.TestTag) == "intro.more" }
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            // Each Compose root found in the tree adds its unmerged nodes, so a tag set on an
            // inner element can still be found.
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        // The latest dialog is searched too while it is showing, because its window does not sit
        // under the activity's decor view.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun await(match: (SemanticsNode) -> Boolean): SemanticsNode {
        // Runs up to 100 rounds, each advancing the looper 100 ms and then sleeping 30 ms, which
        // gives about 10 s of looper time before failing with never showed.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull(match)?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("never showed")
    }

    /**
     * A tagged node that is disabled is skipped, so a button is returned only once it can be used.
     */
    private fun tag(tag: String) = await { it.config.getOrNull(SemanticsProperties.TestTag) == tag && SemanticsProperties.Disabled !in it.config }
    private fun text(text: String) = await { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    private fun click(node: SemanticsNode) {
        var n: SemanticsNode? = node
        // Climbs from the node to the nearest ancestor that has a click action; if there is none,
        // the !! throws.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aProfileThatCantLoadIsRestoredByTryAgain() {
        server.restoring = true
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click(tag("intro.more"))
        click(tag("auth.emailLogin"))
        tag("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        tag("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click(tag("email.submit"))
        text("Restore your account")
        text("Your account is being restored. Try again in a moment.")
        // Clearing the flag before Try again lets the retried profile load succeed, so the chat
        // screen appears.
        server.restoring = false
        click(text("Try again"))
        tag("screen.chat")
    }
}
