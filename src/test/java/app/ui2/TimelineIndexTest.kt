/*
 * Checks TimelineIndex on lists of RewindAudioPart: the total duration it derives, and how
 * findSegment maps a position to a part's index and an offset into it. Positions are read against
 * each part's third and fourth values; the total comes from the fifth.
 */
package app.ui2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimelineIndexTest {
    /**
     * Positions leave a gap from 100 to 200, while the fifth values place the parts back to back
     * at 0 and 100.
     */
    private val parts = listOf(
        RewindAudioPart("r1", "u1", 0L, 100L, 0L),
        RewindAudioPart("r2", "u2", 200L, 300L, 100L),
    )

    @Test
    fun totalDurationComesFromTheLastPartOnly() {
        // Last part's fifth value plus its length: 100 + (300 − 200) = 200.
        assertEquals(200L, TimelineIndex(parts).totalDuration)
        // 9000 + (4000 − 1000) = 12000, so the fifth value counts even for a single part.
        assertEquals(12_000L, TimelineIndex(listOf(RewindAudioPart("r", "u", 1_000L, 4_000L, 9_000L))).totalDuration)
        assertEquals(0L, TimelineIndex(emptyList<RewindAudioPart>()).totalDuration)
    }

    @Test
    fun aPositionInsideAPartGivesItsIndexAndOffsetWithTheEndExclusive() {
        val index = TimelineIndex(parts)
        assertEquals(RewindAudioPoint(1, 50L), index.findSegment(250L))
        assertEquals(RewindAudioPoint(0, 0L), index.findSegment(0L))
        // 100 is the first part's end, so it is not inside it: the next part is taken at offset 0.
        assertEquals(RewindAudioPoint(1, 0L), index.findSegment(100L))
    }

    @Test
    fun aGapFallsForwardToTheNextPartAndAPositionAfterAllPartsGivesNull() {
        val index = TimelineIndex(parts)
        assertEquals(RewindAudioPoint(1, 0L), index.findSegment(150L))
        assertNull(index.findSegment(300L))
    }
}
