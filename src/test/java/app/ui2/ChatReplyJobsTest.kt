package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.STAND_IN_MARK

/** J17 in Main Chat from the start: a reply shows as it streams in, branches into a conversation of its own and takes feedback. */
@RunWith(RobolectricTestRunner::class)
class ChatReplyJobsTest : ShellHarness(rounds = 150, layout = true, pausedFrames = true) {
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }.orEmpty()

    private fun sendAndAwaitReply(text: String) {
        type("composer.input", text)
        click("composer.send")
        await("reply.actions")
    }

    @Test
    fun aStreamedReplyShowsAsItGrows() {
        signIn()
        type("composer.input", (1..100).joinToString(" ") { "word$it" })
        click("composer.send")
        // The stand-in streams its reply a word at a time, 15 ms apart: part of it shows before its last word does.
        find("a partial reply") { tagOf(it) == "message.assistant" && STAND_IN_MARK in it.text() && "word100" !in it.text() }
        find("the whole reply") { tagOf(it) == "message.assistant" && "word100\"" in it.text() }
    }

    /** The branch's page opens titled with its task's title (the stand-in's: the reply's start). */
    @Test
    fun aReplyBranchesIntoAConversationOfItsOwn() {
        signIn()
        sendAndAwaitReply("Hello there")
        val reply = vm.activeSession.value!!.messages.last { it.role == "assistant" }.text
        click("reply.branch")
        await("screen.task")
        assertEquals(listOf(reply.take(60)), await("task.title").config.getOrNull(SemanticsProperties.Text)?.map { it.text })
        find("the branch's summary") { tagOf(it) == "branch.summary" && "You said: \"Hello there\"" in it.text() }
    }

    @Test
    fun feedbackFromAReplysMoreMenuReachesTheServer() {
        signIn()
        sendAndAwaitReply("Hello there")
        click("reply.more")
        tapText("Bad response")
        val id = vm.activeSession.value!!.messages.last { it.role == "assistant" }.id
        val feedback = Request.Builder().url("http://127.0.0.1:$port/conversation/messages/$id/feedback").build()
        until("the feedback stored") { OkHttpClient().newCall(feedback).execute().use { "\"negative\"" in it.body!!.string() } }
    }
}
