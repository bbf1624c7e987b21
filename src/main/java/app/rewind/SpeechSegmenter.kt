package app.rewind

/**
 * Streaming hysteresis gate that turns a live PCM stream into discrete speech segments.
 *
 * A segment starts after 5 consecutive chunks with speech probability ≥ 0.5. It opens with the
 * rolling window (up to 18 560 samples) as pre-roll, but never reaches back before the end of the
 * previous segment or a skipped gap.
 *
 * While in speech, chunks below 0.35 are held back in [speechBuffer]. A louder chunk flushes the
 * held-back audio into the segment first. Once 12 800 held-back samples pile up, the segment ends.
 * A segment also ends once it spans 479 488 samples.
 *
 * Threading: not thread-safe.
 */
internal class SpeechSegmenter {

    /** Global sample index of the next PCM sample fed (0-based). */
    var totalSamples = 0L
        private set

    private var inSpeech = false
    private var voicedRunLength = 0
    private var segmentStart = 0L
    private var lastVoicedSample = 0L
    private var flushedUpTo = 0L
    private var speechBuffer = ShortArray(0)
    private var window = ShortArray(0)

    /**
     * Consume one scored chunk ([audio] holds 1 to 512 samples). May emit begin/chunk/end
     * events.
     */
    fun feed(audio: ShortArray, probability: Float): List<AudioEvent> {
        // Chunks of up to 512 samples keep one chunk from pushing a segment past the 480 000 cap
        // that endSegment works against.
        require(audio.isNotEmpty() && audio.size <= 512)
        require(probability.isFinite() && probability in 0f..1f)
        totalSamples += audio.size
        // Keeps only the newest 18 560 samples, so the window ends at sample totalSamples.
        window = (window + audio).let {
            if (it.size <= 18560) it
            else it.copyOfRange(it.size - 18560, it.size)
        }
        val events = mutableListOf<AudioEvent>()
        if (!inSpeech) {
            voicedRunLength =
                if (probability >= 0.5f) voicedRunLength + 1 else 0
            // Still counting voiced chunks, so the segment is not open yet.
            if (voicedRunLength < 5) return emptyList()
            // Pre-roll never overlaps an earlier segment or a skipped gap. Example: totalSamples
            // 20 000, full window, flushedUpTo 5 000 gives start 5 000 and not 1 440.
            val startSample = maxOf(flushedUpTo, totalSamples - window.size)
            segmentStart = startSample
            // With the numbers above the slice starts at 18 560 − 15 000 = 3 560, so the tail
            // holds 15 000 samples.
            val tail = window.copyOfRange(
                (window.size - (totalSamples - startSample).toInt()).coerceAtLeast(0),
                window.size,
            )
            events += BeginEvent(startSample, tail)
            lastVoicedSample = totalSamples
            inSpeech = true
            voicedRunLength = 0
        } else if (probability < 0.35f) {
            speechBuffer += audio
            if (speechBuffer.size >= 12800) {
                // Returns early, since endSegment has already closed the segment and the length
                // check below must not run.
                return events + endSegment()
            }
        } else {
            if (speechBuffer.isNotEmpty()) {
                events += AudioChunkEvent(speechBuffer)
                speechBuffer = ShortArray(0)
            }
            events += AudioChunkEvent(audio)
            lastVoicedSample = totalSamples
        }
        // 479 488 is 512 under the 480 000 cap used in endSegment.
        if (inSpeech && totalSamples - segmentStart >= 479488) {
            events += endSegment()
        }
        return events
    }

    /**
     * Ends the open segment. Up to 8000 held-back samples from [speechBuffer] are emitted, limited
     * by what is left of a 480 000-sample segment, then a [SampleEnd] bounds the
     * span. No-op when not in speech.
     */
    fun endSegment(): List<AudioEvent> {
        if (!inSpeech) {
            voicedRunLength = 0
            return emptyList()
        }
        val events = mutableListOf<AudioEvent>()
        // Room left under the cap, counted from the last emitted sample. Example: segmentStart 0
        // and lastVoicedSample 475 000 leave 5 000, so at most 5 000 held-back samples are
        // carried.
        val maxSamples = (480000 - (lastVoicedSample - segmentStart))
            .toInt().coerceAtLeast(0)
        val carried = minOf(speechBuffer.size, 8000, maxSamples)
        if (carried > 0) {
            events += AudioChunkEvent(speechBuffer.copyOfRange(0, carried))
            lastVoicedSample += carried
        }
        events += SampleEnd(lastVoicedSample)
        // The next segment's pre-roll starts no earlier than this.
        flushedUpTo = lastVoicedSample
        inSpeech = false
        voicedRunLength = 0
        speechBuffer = ShortArray(0)
        return events
    }

    val isInSpeech: Boolean get() = inSpeech

    /**
     * Skips [gapSamples] samples without feeding them. Ends any open segment, empties the rolling
     * window, and pins [totalSamples] at end of the gap so the next [feed] chunk sits after the
     * gap. [flushedUpTo] matches the gap end so a new segment cannot backfill pre-roll from the
     * missing span.
     */
    fun skipSamples(gapSamples: Int): List<AudioEvent> {
        require(gapSamples > 0)
        val events = endSegment()
        // Time moves on past the gap even though no audio is fed for it.
        totalSamples += gapSamples
        window = ShortArray(0)
        flushedUpTo = totalSamples
        return events
    }
}
