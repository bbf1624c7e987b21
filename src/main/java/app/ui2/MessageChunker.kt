/*
 * Turns a session's transcript messages into display paragraphs. Each message is split on blank
 * lines and then into pieces of at most 320 characters, and each piece either extends the last
 * paragraph or starts a new one. A piece extends it only with an unchanged messageKey, a gap of at
 * most 20 seconds after the previous non-blank message, and room within 320 characters.
 */
package app.ui2

import app.model2.EchoNoteSource
import app.model2.EchoSession
import java.time.Duration
import java.time.Instant
import java.util.ArrayList

object MessageChunker {
    @JvmField
    val paragraphRegex = Regex("\\n\\s*\\n")

    @JvmStatic
    fun isCjkOrPunctuation(character: Char?): Boolean {
        if (character == null) return false
        // Covers U+3400–U+9FFF (CJK ideographs), U+3040–U+30FF (kana) and full-width punctuation;
        // null, meaning no previous text or an empty chunk, gives false.
        return character.code in 0x3400..0x9FFF ||
            character.code in 0x3040..0x30FF ||
            character in "，。！？；：、"
    }

    @JvmStatic
    internal fun chunkSessionMessages(session: EchoSession): ArrayList<RewindParagraph> {
        // Takes the final transcription when present, else the live one; a session with neither
        // yields an empty list.
        val messages = session.transcription ?: session.live?.transcription ?: emptyList()
        val diarizationMapped = session.speakers?.status == "done"

        val resultParagraphs = ArrayList<RewindParagraph>()
        var prevEntry: EchoNoteSource? = null
        var prevShowSpeakerKey: String? = null

        val filtered = messages.filter {
            it.isSelf || it.speakerName != null || (diarizationMapped && it.speaker != null && it.speaker != "S?")
        }
        val uniqueKeys = filtered.map { messageKey(diarizationMapped, it) }.distinct()
        // Speaker labels are offered when the identified messages carry more than one distinct
        // key, or when at least one message but not all are identified.
        val shouldOfferSpeakerControls = uniqueKeys.size > 1 || (filtered.isNotEmpty() && filtered.size < messages.size)

        for (entry in messages) {
            val entryId = entry.id
            val text = entry.text
            val showSpeakerKey = messageKey(diarizationMapped, entry)

            // Null when there is no earlier non-blank message or either timestamp fails
            // Instant.parse, which rules out joining; an end of 10:00:05Z and a start of 10:00:20Z
            // give 15000.
            val gapMs = prevEntry?.let { prev ->
                runCatching { Duration.between(Instant.parse(prev.endedAt), Instant.parse(entry.startedAt)).toMillis() }.getOrNull()
            }
            var isContinuation = prevShowSpeakerKey == showSpeakerKey && gapMs != null && gapMs <= 20000
            var nextSpeakerMsgIdx = 0

            for ((paragraphIndex, paragraphText) in text.split(paragraphRegex).withIndex()) {
                // Only the first paragraph of a message may be joined to the previous paragraph
                if (paragraphIndex > 0) isContinuation = false
                for (chunkText in splitParagraphScript(paragraphText)) {
                    val previousParagraph = resultParagraphs.lastOrNull()
                    val previousText = previousParagraph?.text
                    val lastChar = if (previousParagraph != null && previousText != null && previousText.isNotEmpty()) {
                        previousText.last()
                    } else {
                        null
                    }
                    // A previous paragraph ending in 。 followed by a chunk starting with 你 joins
                    // with no space; any other pair gets one space.
                    val noSpace = isCjkOrPunctuation(lastChar) && isCjkOrPunctuation(chunkText.firstOrNull())
                    val separator = if (noSpace) "" else " "
                    val shouldAppend = isContinuation &&
                        previousParagraph != null &&
                        previousParagraph.text.length + separator.length + chunkText.length <= 320

                    if (shouldAppend) {
                        val lastIndex = resultParagraphs.size - 1
                        resultParagraphs[lastIndex] = RewindParagraph(
                            id = previousParagraph.id,
                            text = "${previousParagraph.text}$separator$chunkText",
                            source = previousParagraph.source,
                            sourceIds = (previousParagraph.sourceIds + entryId).distinct(),
                            showSpeaker = previousParagraph.showSpeaker
                        )
                    } else {
                        // Ids count the new paragraphs per message, such as m7:0 and m7:1, and an
                        // appended chunk takes no number; the speaker label shows only on the
                        // first chunk after a key change.
                        resultParagraphs += RewindParagraph(
                            id = "$entryId:${nextSpeakerMsgIdx++}",
                            text = chunkText,
                            source = entry,
                            sourceIds = listOf(entryId),
                            showSpeaker = shouldOfferSpeakerControls && prevShowSpeakerKey != showSpeakerKey
                        )
                    }
                    // Later chunks of the same paragraph may join the one just emitted if the
                    // length limit allows.
                    isContinuation = true
                    prevShowSpeakerKey = showSpeakerKey
                }
            }
            // Blank messages produce no chunks and do not move the gap reference.
            if (entry.text.isNotBlank()) {
                prevEntry = entry
            }
        }

        return resultParagraphs
    }

    // Splits text longer than 320 chars at the last sentence end or whitespace within the first 320 chars.
    private fun splitParagraphScript(text: String): List<String> {
        val chunks = mutableListOf<String>()
        var rest = text.trim()
        while (rest.length > 320) {
            var sentenceEndExclusive = 0
            for (index in 0 until minOf(320, rest.length)) {
                val char = rest[index]
                val isSentenceEnd = char.isWhitespace() ||
                    char in "。！？；;" ||
                    (char in ".!?" && (index + 1 == rest.length || rest[index + 1].isWhitespace() || rest[index + 1] in "”’\"')"))
                // Keeps the last break seen, so a 400-character paragraph whose last space within
                // the first 320 characters is at index 310 splits after that space.
                if (isSentenceEnd) sentenceEndExclusive = index + 1
            }
            // With no break point in the first 320 characters, the remainder is kept whole even
            // though it is longer than 320.
            if (sentenceEndExclusive == 0) break
            chunks += rest.substring(0, sentenceEndExclusive).trim()
            rest = rest.substring(sentenceEndExclusive).trim()
        }
        if (rest.isNotEmpty()) chunks += rest
        return chunks
            .filter { it.isNotEmpty() }
    }

    @JvmStatic
    fun messageKey(diarizationMapped: Boolean, entry: EchoNoteSource): String {
        // Once diarization is done, the recording id is left out, so a speaker keeps one key
        // across recordings: r1:S1:false: becomes :S1:false:.
        val recId = if (diarizationMapped) "" else entry.recordingId
        val spk = entry.speaker ?: "unknown"
        return "$recId:$spk:${entry.isSelf}:${entry.speakerName ?: ""}"
    }
}
