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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J21 tasks and J22 triggers from the start: the side panel's rows, the task chat and the trigger editor. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private val server = StubServer(replyDelayMs = 100)
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        idle()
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun await(tag: String): SemanticsNode {
        repeat(150) {
            idle()
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    /** Waits until [check] holds; pushed routes' lazy lists are not laid out under Robolectric, so state is read instead. */
    private fun until(what: String, check: () -> Boolean) {
        repeat(150) {
            idle()
            if (check()) return
            Thread.sleep(30)
        }
        throw AssertionError("$what never happened")
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun type(tag: String, text: String) = await(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        type("email.address", "ada@example.com")
        type("email.password", "correct horse")
        click("email.submit")
    }

    /** J21: "New task" starts a task with its first message and opens its chat, which sends to the task's conversation. */
    @Test
    fun aNewTaskOpensItsOwnChat() {
        signIn()
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Plan a trip")
        click("task.new.start")
        await("screen.task")
        val chat = { vm().activeSession.value?.takeIf { it.conversationId != null } }
        until("the task's reply") { chat()?.messages?.any { "You said: \"Plan a trip\"" in it.text } == true }
        type("composer.input", "Day two?")
        click("composer.send")
        until("the second reply") { chat()?.messages?.any { "You said: \"Day two?\"" in it.text } == true }
        assertEquals(listOf("Plan a trip"), vm().tasks.value!!.map { it.title })
    }

    /** J22: a new trigger is saved (TaskCreateRequest) and the list is reloaded from the server; then it is deleted. */
    @Test
    fun aNewTriggerIsSavedThenDeleted() {
        signIn()
        click("sidebar.edge")
        click("sidebar.scheduled")
        click("schedule.new")
        type("schedule.title", "Water the plants")
        click("schedule.save")
        until("the saved trigger") { vm().schedules.value?.singleOrNull()?.title == "Water the plants" }
        val id = vm().schedules.value!!.single().id
        controller.get().runOnUiThread { vm().openRoute("schedule/$id") }
        click("schedule.delete")
        until("the deletion") { vm().schedules.value?.isEmpty() == true }
    }

    /** J03 and J18: a file shared from another app while a task is open is sent into its chat as an attachment. */
    @Test
    fun aSharedFileIsSentIntoTheOpenTask() {
        signIn()
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Notes")
        click("task.new.start")
        await("screen.task")
        val file = java.io.File(controller.get().cacheDir, "notes.txt").apply { writeText("milk, eggs") }
        controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file)).setType("text/plain"))
        click("share.send")
        val chat = { vm().activeSession.value?.takeIf { it.conversationId != null } }
        until("the reply to the attachment") { chat()?.messages?.any { "(with 1 attachment(s))" in it.text } == true }
        assertEquals(null, vm().state.value.share)
    }

    /** J24: a sticker picked from the cached catalog is sent into the task's chat and saved as recent. */
    @Test
    fun aPickedStickerIsSentAndSavedAsRecent() {
        signIn()
        java.io.File(controller.get().cacheDir, "stickers").apply { mkdirs() }.resolve("catalog.json").writeText(
            """{"version":1,"base":"https://catalog.example/s/","credit":"Stand-in stickers","packs":[{"id":"p","title":"Pack",""" +
                """"stickers":[{"id":"p/wave","emoji":"W","name":"Wave","format":"tgs","file":"wave.tgs","sha256":"00","bytes":1}]}]}""",
        )
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Hi")
        click("task.new.start")
        await("screen.task")
        val chat = { vm().activeSession.value?.takeIf { it.conversationId != null } }
        until("the first reply") { chat()?.messages?.any { it.role == "assistant" && it.status == "completed" } == true }
        click("sticker.open")
        click("sticker.p/wave")
        until("the sticker's reply") { chat()?.messages?.any { "(sticker p/wave)" in it.text } == true }
        assertEquals(listOf("p/wave"), app.core.StickerCache.loadRecent(vm().auth.state.value.account?.id))
    }
}
