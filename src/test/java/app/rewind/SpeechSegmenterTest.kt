/*
 * Tests SpeechSegmenter, which takes audio chunks of up to 512 samples together with a voice
 * probability and emits BeginEvent, AudioChunkEvent and SampleEnd events. A segment opens after
 * five chunks in a row at 0.9, while chunks at 0.4 and 0.1 count as quiet. During a segment, quiet
 * audio is held back until a loud chunk flushes it or enough silence ends the segment.
 */
package app.rewind

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SpeechSegmenterTest {
    /**
     * Chunks are filled with 1s; the tests vary only the chunk size and the probability passed
     * alongside it.
     */
    private fun chunk(size: Int = 512) = ShortArray(size) { 1 }

    @Test
    fun segmentOpensAfterFiveVoicedChunksWithPreRoll() {
        val segmenter = SpeechSegmenter()
        repeat(4) { assertTrue(segmenter.feed(chunk(), 0.9f).isEmpty()) }
        val events = segmenter.feed(chunk(), 0.9f)
        val begin = events.single() as BeginEvent
        // All 5 chunks so far (2560 samples) fit in the window, so the pre-roll starts at 0.
        assertEquals(0L, begin.sample)
        assertEquals(2560, begin.audio.size)
        assertTrue(segmenter.isInSpeech)
    }

    @Test
    fun aQuietChunkResetsTheVoicedRun() {
        val segmenter = SpeechSegmenter()
        repeat(4) { segmenter.feed(chunk(), 0.9f) }
        // One quiet chunk resets the count, so the next loud chunk is only the first of a new run
        // of five.
        assertTrue(segmenter.feed(chunk(), 0.4f).isEmpty())
        assertTrue(segmenter.feed(chunk(), 0.9f).isEmpty())
        assertFalse(segmenter.isInSpeech)
    }

    @Test
    fun heldBackAudioIsFlushedByTheNextLoudChunk() {
        val segmenter = SpeechSegmenter()
        repeat(5) { segmenter.feed(chunk(), 0.9f) }
        assertTrue(segmenter.feed(chunk(100), 0.1f).isEmpty())
        val events = segmenter.feed(chunk(), 0.9f)
        // The 100 held-back samples come out first as their own chunk, ahead of the loud 512.
        assertEquals(listOf(100, 512), events.map { (it as AudioChunkEvent).audio.size })
    }

    @Test
    fun longSilenceEndsTheSegmentAtTheLastVoicedSample() {
        val segmenter = SpeechSegmenter()
        repeat(5) { segmenter.feed(chunk(), 0.9f) }
        var events: List<AudioEvent> = emptyList()
        // 25 quiet chunks of 512 reach the 12 800-sample limit.
        repeat(25) { events = segmenter.feed(chunk(), 0.1f) }
        // 8 000 held-back samples are carried, then the end mark follows them.
        assertEquals(8000, (events[0] as AudioChunkEvent).audio.size)
        // Of the 12 800 quiet samples, 8 000 are kept in the segment and the other 4 800 are not
        // sent, so the end mark sits at 2560 + 8000 = 10 560.
        assertEquals(2560L + 8000L, (events[1] as SampleEnd).sample)
        assertFalse(segmenter.isInSpeech)
    }

    @Test
    fun skippingAGapEndsTheSegmentAndMovesTime() {
        val segmenter = SpeechSegmenter()
        repeat(5) { segmenter.feed(chunk(), 0.9f) }
        // Skipping 1000 samples closes the open segment at 2560, where audio last arrived, and
        // moves totalSamples on to 3560.
        val events = segmenter.skipSamples(1000)
        assertEquals(2560L, (events.single() as SampleEnd).sample)
        assertEquals(3560L, segmenter.totalSamples)
        // The next segment's pre-roll cannot reach back into the gap.
        repeat(4) { segmenter.feed(chunk(), 0.9f) }
        // Four loud chunks after the gap add 2048 samples, and the fifth opens a segment whose
        // pre-roll starts at 3560, the first sample after the gap.
        assertEquals(3560L, (segmenter.feed(chunk(), 0.9f).single() as BeginEvent).sample)
    }

    @Test(expected = IllegalArgumentException::class)
    fun oversizedChunksAreRejected() {
        // 513 is one more than the 512 samples a chunk may hold.
        SpeechSegmenter().feed(chunk(513), 0.5f)
    }
}
