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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import model.NoteNode
import model.NoteTable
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

/** J30: a Rewind's note opens from its page (`echo-note/{session}`) and is read from the stand-in server into the page's state. */
@RunWith(RobolectricTestRunner::class)
class EchoNoteTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        await("intro.more")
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

    private fun await(tag: String): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    @Test
    fun aRewindsNoteOpensFromItsPage() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
        val vm = ViewModelProvider(controller.get())[MainViewModel::class.java]
        val line = """{"id":"u1","recordingId":"r1","speaker":"S1","speakerName":"Ann","isSelf":false,"excludedFromMemory":false,
            "text":"Ship it on Friday.","startedAt":"2026-01-05T09:00:01Z","endedAt":"2026-01-05T09:00:03Z","timePrecision":"exact"}"""
        val id = runBlocking {
            vm.api!!.post<EchoSessionReply>(listOf("listening", "sessions"),
                Json.parseToJsonElement("""{"title":"Standup","startedAt":"2026-01-05T09:00:00Z","transcription":[$line]}""")).session.id
        }
        runBlocking {
            vm.api!!.put<JsonObject>(listOf("listening", "notes", "n1"), Json.parseToJsonElement("""{"sessionId":"$id","title":"Standup notes",
                "document":{"items":[{"lead":"Decision","text":"Ship on Friday","sourceIds":["u1"]}],
                "sections":[{"heading":"Owners","kind":"table","table":{"columns":["Task","Who"],"rows":[[{"text":"Release","sourceIds":["u1"]},{"text":"Ann"}]]}}]},
                "sources":[$line]}"""))
        }
        vm.openRoute("recordings")
        click("echo.session.$id")
        click("echo.note")
        await("screen.echo-note")
        waitUntil { vm.state.value.note != null }
        val note = vm.state.value.note!!
        assertEquals(id, vm.state.value.session?.id)
        assertEquals("Decision", (note.document!!.blocks[0] as NoteNode).label)
        assertEquals("Owners", (note.document!!.blocks[1] as NoteTable).title)
    }
}
