/*
 * Checks MessageAccumulator, which reads data: lines of a UI message stream and builds up the
 * reply. feed returns one state for each chunk that changed something, and current holds the
 * latest state.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class MessageAccumulatorTest {
    @Test
    fun uiMessageStreamBuildsTheReplyAndEndsAtDone() {
        val parser = MessageAccumulator()
        // Six chunks: start sets messageId and submissionId, the two deltas append Hel and lo, and
        // finish sets the status.
        val states = parser.feed(
            "data: {\"type\":\"start\",\"messageId\":\"m1\",\"messageMetadata\":{\"submissionId\":\"s1\"}}\n\n" +
                "data: {\"type\":\"text-start\",\"id\":\"t\"}\n\n" +
                "data: {\"type\":\"text-delta\",\"id\":\"t\",\"delta\":\"Hel\"}\n\n" +
                "data: {\"type\":\"text-delta\",\"id\":\"t\",\"delta\":\"lo\"}\n\n" +
                "data: {\"type\":\"text-end\",\"id\":\"t\"}\n\n" +
                "data: {\"type\":\"finish\",\"messageMetadata\":{\"status\":\"completed\"}}\n\n"
        )
        // text-start and text-end change nothing, so they give no state.
        assertEquals(listOf("", "Hel", "Hello", "Hello"), states.map { it.text })
        val last = states.last()
        assertEquals("m1", last.messageId)
        assertEquals("s1", last.submissionId)
        assertEquals("completed", last.status)
        assertTrue(last.finished)
        // finish marks the state finished but not done; done comes only from the [DONE] line.
        assertFalse(last.done)
        assertTrue(parser.feed("data: [DONE]\n\n").single().done)
    }

    @Test
    fun errorAndAbortChunksAreKept() {
        val parser = MessageAccumulator()
        // CRLF separators and a final lone newline still parse, and both the error text and the
        // abort flag land in current.
        parser.feed("data: {\"type\":\"error\",\"errorText\":\"quota\"}\r\n\r\ndata: {\"type\":\"abort\"}\n")
        assertEquals(listOf("quota"), parser.current.errors)
        assertTrue(parser.current.aborted)
    }

    @Test
    fun chunkThatIsNotJsonFailsTheStream() {
        try {
            // A data line that is not JSON throws ApiException rather than being skipped.
            MessageAccumulator().feed("data: {not json\n")
            fail()
        } catch (e: ApiException) {
            assertEquals("Malformed message stream chunk", e.message)
        }
    }
}
