package app.data

import org.junit.Assert.assertEquals
import org.junit.Test

/** J19: the live dictation transcript commits finals only while segments run on without a gap. */
class TranscriptJoinerTest {
    @Test
    fun finalsAfterAGapStayInterim() {
        val text = TranscriptJoiner.joinTokens(
            listOf(SegmentText(6, "later", true), SegmentText(4, "world,", true), SegmentText(3, "Hello", true)),
        )
        assertEquals(DisplayText("Hello world,", " later"), text)
    }

    @Test
    fun hanTextJoinsWithoutSpaces() {
        assertEquals("你好世界", TranscriptJoiner.joinText("你好", "世界"))
        assertEquals("done.", TranscriptJoiner.joinText("done", "."))
    }
}
