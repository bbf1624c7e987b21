/*
 * Exercises VoiceSessionStore and SessionCoroutine on a temp root made for each test instance with
 * one fixed session id. The tests cover appending journal entries and reading them back past
 * damaged lines, deriving an offset from stored .pcm segment files, deleting a session directory,
 * and rejecting ids that would lead outside the root.
 */
package app.data

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class VoiceSessionStoreTest {
    private val root: File = Files.createTempDirectory("voice").toFile()
    private val store = VoiceSessionStore(root)
    private val id = "session-0001"

    @Test
    fun journalReadsBackWhatWasAppendedAndDropsDamagedLines() = runBlocking {
        val start = Start("s", "chat", null, listOf("en", "de"), 5L)
        store.appendEntry(id, start)
        store.appendEntry(id, CommitEntry(1, "hello", 0L, 900L))
        // This writes a line that is not JSON, an empty line and an entry of unknown type;
        // readJournal must skip all three and keep the valid entries on both sides.
        File(File(root, id), "journal.jsonl").appendText("{not json\n\n{\"t\":\"unknown\"}\n")
        store.appendEntry(id, FinishEvent(900L, 7L))
        val events = SessionCoroutine(store, id).readJournal()
        assertEquals(listOf(start, CommitEntry(1, "hello", 0L, 900L), FinishEvent(900L, 7L)), events)
    }

    @Test
    fun offsetCountsSegmentsAndTheirAudio() {
        val dir = File(root, id).apply { mkdirs() }
        File(dir, "2.pcm").writeBytes(ByteArray(6400))
        // x.pcm has no numeric name, so it adds nothing to the offset.
        File(dir, "x.pcm").writeBytes(ByteArray(10))
        // Segment 2 holding 6400 bytes: 2 * 300 + 2.
        assertEquals(602, SessionCoroutine(store, id).maxOffset())
    }

    @Test
    fun clearingRemovesTheSessionDirectory() = runBlocking {
        // An entry is appended first so the session directory exists before clearing.
        store.appendEntry(id, Tidy("text"))
        store.clearSession(id)
        assertFalse(File(root, id).exists())
    }

    @Test(expected = IllegalArgumentException::class)
    fun idsThatCouldLeaveTheRootAreRejected() {
        // The .. segment would climb out of the root, so sessionDir throws
        // IllegalArgumentException.
        VoiceSessionStore.sessionDir(store, "../outside")
    }
}
