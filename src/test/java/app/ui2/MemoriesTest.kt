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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J27: the memories page, a category's memories and "About you", from the signed-in shell. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MemoriesTest {
    private val server = StubServer()
    private var port = 0
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        vm().signOut()
        await { tagged("intro.more") }
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            // Without draw passes, Compose lays out what changed only when asked (as compose-ui-test does).
            if (v is RootForTest) { v.measureAndLayoutForTest(); visit(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun tagged(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun <T : Any> await(what: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("never happened")
    }

    private fun click(tag: String) = await { tagged(tag) }.config[SemanticsActions.OnClick].action!!.invoke()

    /** The last clickable node showing [text] (a dialog's nodes come last). */
    private fun clickText(text: String) = await {
        nodes().lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (n.children + n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    private fun http(method: String, path: String, json: String? = null): String =
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/$path")
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }

    private fun signIn() {
        port = server.start()
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await { tagged("email.address") }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await { tagged("email.password") }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await { tagged("screen.chat") }
    }

    /** The side panel's Memories row → the Health card → its memories → forget one. */
    @Test
    fun aMemoryIsForgottenFromItsCategory() {
        signIn()
        val id = Regex("\"id\":\"([^\"]+)\"").find(http("POST", "memories", """{"content":"Allergic to peanuts","categories":["health"]}"""))!!.groupValues[1]
        click("sidebar.edge")
        click("sidebar.memories")
        await { tagged("screen.memories") }
        await { vm().state.value.memorySummary.categories["health"]?.takeIf { it == 1 } }
        clickText("Health")
        await { tagged("screen.memory-category") }
        await { vm().state.value.memories.firstOrNull { it.id == id && vm().state.value.memoryCategory == "health" } }
        click("memory.$id.forget")
        clickText("Remove")
        await { vm().state.value.memories.takeIf { it.isEmpty() && "memories" !in vm().state.value.busy } }
        assertFalse(http("GET", "memories").contains(id))
    }

    /** About you: forget a thread, close a commitment, save a profile link, and "Tell more about you" opens the chat. */
    @Test
    fun aboutYouCorrectsTheUserModel() {
        signIn()
        http("PATCH", "user-model", """{"portrait":"Ada","threads":[{"id":"t1","title":"Learning Go","lastActivityAt":"2026-12-01T00:00:00Z"}],
            "commitments":[{"id":"c1","direction":"mine","counterpart":"Bob","what":"Send the deck"}]}""")
        vm().openRoute("about-you")
        await { tagged("aboutYou.tabs") }
        click("userModel.thread.t1.remove")
        clickText("Remove")
        await { vm().state.value.userModel?.takeIf { m -> m.threads.isEmpty() } }
        click("commitment.c1.done")
        await { vm().state.value.userModel?.commitments?.firstOrNull { it.status == "done" } }
        assertTrue(http("GET", "user-model").contains("\"status\":\"done\""))
        await { tagged("profile.links.github") }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(" ada-dev "))
        click("links.prompt.save")
        await { http("GET", "profile").takeIf { it.contains("\"github\":\"ada-dev\"") } }
        click("aboutYou.tellMore")
        await { tagged("screen.chat") }
    }
}
