/*
 * Builds display text from recognition segments. After the segments are sorted by a comparator,
 * the unbroken run of final segments starting at the first index becomes the committed text, and
 * every later segment becomes interim text. joinText chooses between adding a space and plain
 * concatenation, so punctuation and CJK text are not split by spaces.
 */
package app.data

import app.net.KindComparator

object TranscriptJoiner {
  val closingPunctuation =
      setOf('.', ',', '!', '?', ';', ':', ')', ']', '}', '%', '\'', '"', '’', '”', '…')

  fun joinTokens(segments: Iterable<SegmentText>): DisplayText {
    val ordered = segments.sortedWith(KindComparator(5))
    // The committed run starts at the first sorted segment's index, or at 0 when there are no
    // segments.
    var expectedFinalIndices = ordered.firstOrNull()?.segmentIndex ?: 0
    var committed = ""
    var interim = ""
    var pendingInterim = false
    for (segment in ordered) {
      val text = segment.text
      // With finals at indices 0 and 1 and an interim at 2, the first two are committed; once one
      // segment fails this test, pendingInterim keeps every later one interim, finals included.
      if (segment.isFinal && !pendingInterim && segment.segmentIndex == expectedFinalIndices) {
        committed = joinText(committed, text)
        expectedFinalIndices++
        continue
      }
      pendingInterim = true
      interim = joinText(interim, text)
    }
    // The interim is joined onto the committed text to pick the separator, then the committed
    // prefix is cut off: "Hello" and "world" yield " world".
    val fullText = if (committed.isNotEmpty() && interim.isNotEmpty()) {
      val joined = joinText(committed, interim)
      joined.substring(committed.length)
    } else {
      interim
    }
    return DisplayText(committed, fullText)
  }

  fun joinText(before: String, after: String): String {
    if (before.isEmpty()) return after
    if (after.isEmpty()) return before
    // Whitespace already at the seam is kept and no further space is added.
    if (before.last().isWhitespace() || after.first().isWhitespace()) {
      return before + after
    }
    // Code points rather than chars are read so that surrogate pairs at the seam are checked
    // whole.
    val lastCodePoint = before.codePointBefore(before.length)
    val nextCodePoint = after.codePointAt(0)
    if (isCjk(lastCodePoint) || isCjk(nextCodePoint)) return before + after
    // "Hi" with "!" gives "Hi!", while "Hi" with "there" gives "Hi there".
    if (after.first() in closingPunctuation) return before + after
    return before + " " + after
  }

  // CJK punctuation, fullwidth forms and Han/kana scripts are joined without a space.
  fun isCjk(codePoint: Int): Boolean {
    if (codePoint in 0x3000..0x303F || codePoint in 0xFF00..0xFFEF) return true
    val script = try {
      Character.UnicodeScript.of(codePoint)
    } catch (ignored: IllegalArgumentException) {
      return false
    }
    return script == Character.UnicodeScript.HAN ||
      script == Character.UnicodeScript.HIRAGANA ||
      script == Character.UnicodeScript.KATAKANA
  }
}
