/*
 * Signs in through the shared shell harness and creates a Rewind session with one transcript line
 * through the API. It then walks the settings screens to open the session, checks its title and
 * transcript, deletes it, and confirms through the API that no sessions remain.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.model2.EchoSessionPage
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30: the recordings page lists the account's Rewinds; one opens with its transcript and can be deleted. */
@RunWith(RobolectricTestRunner::class)
class RewindBrowseTest : ShellHarness() {
    @Test
    fun aRewindOpensFromRecordingsShowsItsTranscriptAndIsDeleted() {
        signIn()
        // One self-spoken line with exact timing; its text is what the transcript page must show.
        val line = buildJsonObject {
            put("id", "u1"); put("recordingId", "r1"); put("isSelf", true); put("excludedFromMemory", false)
            put("text", "Ship it on Friday."); put("startedAt", "2026-01-05T09:00:01Z"); put("endedAt", "2026-01-05T09:00:03Z")
            put("timePrecision", "exact")
        }
        val id = runBlocking {
            vm.api!!.post<EchoSessionReply>(listOf("listening", "sessions"), buildJsonObject {
                put("title", "Standup"); put("transcription", JsonArray(listOf(line)))
            }).session.id
        }
        openSettingsPage()
        click("settings.rewind")
        click("rewind.recordings")
        // The session's tag carries the id the API returned, so only this Rewind is opened.
        click("echo.session.$id")
        assertTrue(text(await("echo.title")).startsWith("Standup"))
        click("echo.transcript")
        await("echo.transcript.lines")
        // The line can appear after the lines container does, so the test waits for it before
        // asserting.
        until { nodes().any { text(it) == "Ship it on Friday." } }
        assertTrue(nodes().any { text(it) == "Ship it on Friday." })
        click("titleBar.back")
        click("echo.delete")
        click("echo.delete.confirm")
        await("recordings.list")
        // Deletion is checked on the backend rather than on screen: the session list is fetched
        // until it comes back empty.
        until { runBlocking { vm.api!!.get<EchoSessionPage>(listOf("listening", "sessions")) }.sessions.isEmpty() }
        val left = runBlocking { vm.api!!.get<EchoSessionPage>(listOf("listening", "sessions")) }
        assertTrue(left.sessions.isEmpty())
    }

    /**
     * Joins every Text entry of the node, or returns an empty string when the node has none.
     */
    private fun text(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: ""

}
