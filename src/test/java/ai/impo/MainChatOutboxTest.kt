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
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.STAND_IN_MARK
import stubs.server.StubServer

/**
 * J16 from the start: a main-chat message goes out through the outbox (SendMessageCoroutine);
 * offline it stays failed in the outbox with "Retry message", and the retry delivers it once.
 */
@RunWith(RobolectricTestRunner::class)
class MainChatOutboxTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        if (find("intro.more") == null) {
            vm().signOut()
            until("signed out") { find("intro.more") != null }
        }
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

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

    private fun find(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun until(what: String, done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("$what never happened")
    }

    private fun node(tag: String): SemanticsNode {
        until(tag) { find(tag) != null }
        return find(tag)!!
    }

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    private fun outbox() = File(controller.get().noBackupFilesDir, "outbox").listFiles().orEmpty()
        .filter { it.name.endsWith(".json") && !it.name.startsWith("delivery-") }

    @Test
    fun anOfflineMessageWaitsInTheOutboxUntilRetried() {
        val port = server.start()
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        node("intro.more").config[SemanticsActions.OnClick].action!!.invoke()
        node("auth.emailLogin").config[SemanticsActions.OnClick].action!!.invoke()
        node("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        node("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        node("email.submit").config[SemanticsActions.OnClick].action!!.invoke()
        node("screen.chat")
        until("the chat loaded") { vm().activeSession.value?.uiState?.value?.loading == false }

        server.stop()
        node("composer.input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Offline hello"))
        node("composer.send").config[SemanticsActions.OnClick].action!!.invoke()
        node("composer.retry")
        val session = vm().activeSession.value!!
        assertEquals("failed", session.messages.single { it.role == "user" }.status)
        assertEquals(true, outbox().single().readText().contains("\"phase\":\"failed\""))

        server.start(port)
        node("composer.retry").config[SemanticsActions.OnClick].action!!.invoke()
        until("the reply") {
            session.messages.any { it.role == "assistant" && it.status == "completed" && STAND_IN_MARK in it.text }
        }
        assertEquals(listOf("completed"), session.messages.filter { it.role == "user" }.map { it.status })
        assertEquals(emptyList<File>(), outbox())
    }
}
