/*
 * Drives the main chat through ShellHarness to show that a message sent while the server is down
 * stays in the on-disk outbox as failed, and a retry delivers it once. The server is stopped, then
 * a message is typed and sent. The test checks both the session's message status and the outbox
 * JSON file. Then the server restarts on the same port, the retry is clicked, and the test waits
 * for a completed assistant reply and an empty outbox.
 */
package ai.impo

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui2.ShellHarness
import com.dradalin.api.Clerk
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.STAND_IN_MARK

/**
 * J16 from the start: a main-chat message goes out through the outbox (SendMessageCoroutine);
 * offline it stays failed in the outbox with "Retry message", and the retry delivers it once.
 */
@RunWith(RobolectricTestRunner::class)
class MainChatOutboxTest : ShellHarness(rounds = 150) {
    private fun find(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @After
    override fun finish() {
        // With the intro button absent the harness's own finish runs. With it present, this method
        // ends the activity, signs the SDK out and stops the server itself.
        if (find("intro.more") == null) return super.finish()
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    /**
     * Lists the outbox's message files and skips those whose name starts with delivery-. A missing
     * directory gives an empty list.
     */
    private fun outbox() = File(controller.get().noBackupFilesDir, "outbox").listFiles().orEmpty()
        .filter { it.name.endsWith(".json") && !it.name.startsWith("delivery-") }

    @Test
    fun anOfflineMessageWaitsInTheOutboxUntilRetried() {
        signIn()
        until("the chat loaded") { vm.activeSession.value?.uiState?.value?.loading == false }

        server.stop()
        type("composer.input", "Offline hello")
        click("composer.send")
        await("composer.retry")
        val session = vm.activeSession.value!!
        // The only user message is marked failed, and the single outbox file records the failed
        // phase.
        assertEquals("failed", session.messages.single { it.role == "user" }.status)
        assertEquals(true, outbox().single().readText().contains("\"phase\":\"failed\""))

        // Restarting on the same port keeps the base URL that the app already holds pointing at
        // the server.
        server.start(port)
        click("composer.retry")
        until("the reply") {
            session.messages.any { it.role == "assistant" && it.status == "completed" && STAND_IN_MARK in it.text }
        }
        assertEquals(listOf("completed"), session.messages.filter { it.role == "user" }.map { it.status })
        // After delivery the outbox holds no message files, and exactly one user message exists,
        // so the message was sent once.
        assertEquals(emptyList<File>(), outbox())
    }
}
