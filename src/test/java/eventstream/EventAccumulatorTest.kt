/*
 * Feeds server-sent event text to EventAccumulator in chunks and checks which events it completes
 * and whether it still holds part of one.
 */
package eventstream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EventAccumulatorTest {
    /**
     * Lets tests pass strings to the byte-and-length feed, using the whole array as the length.
     */
    private fun EventAccumulator.feed(text: String): List<ServerEvent> {
        val bytes = text.toByteArray()
        return feed(bytes, bytes.size)
    }

    @Test
    fun namedEventWithSeveralDataLinesAndCrLfLineEnds() {
        val parser = EventAccumulator()
        val events = parser.feed("event: changed\r\ndata: {\"a\":1,\r\ndata:\"b\":2}\r\nid: 7\r\n\r\n")
        // One space after "data:" is dropped but none is required, and several data lines join
        // with a newline.
        assertEquals(listOf(ServerEvent("changed", "{\"a\":1,\n\"b\":2}", "7")), events)
        assertFalse(parser.isPartial)
    }

    @Test
    fun commentsAndEventsWithoutDataAreSkippedAndTheDefaultNameIsMessage() {
        val parser = EventAccumulator()
        // The comment line and the event that has no data yield nothing; an event without a name
        // gets the name message.
        val events = parser.feed(": keep-alive\n\nevent: empty\n\ndata: x\n\n")
        assertEquals(listOf(ServerEvent("message", "x", null)), events)
    }

    @Test
    fun eventSplitAcrossChunksCompletesOnTheBlankLine() {
        val parser = EventAccumulator()
        // Nothing completes before the blank line, and isPartial reports the fields held so far.
        assertTrue(parser.feed("event: version\nda").isEmpty())
        assertTrue(parser.isPartial)
        assertTrue(parser.feed("ta: {\"version\":3}\r").isEmpty())
        // The LF of a CR LF split between chunks ends no second line, so the blank line comes next.
        assertTrue(parser.feed("\n").isEmpty())
        assertTrue(parser.isPartial)
        // This CR LF is the blank line that dispatches the held event.
        assertEquals(listOf(ServerEvent("version", "{\"version\":3}", null)), parser.feed("\r\n"))
        assertFalse(parser.isPartial)
    }
}
