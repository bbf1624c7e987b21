package app.intelligence

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Indexed by character code; splitSegments reuses these strings for one-character ASCII clusters.
 */
val ASCII_CHARS: Array<String> = Array(128) { i -> i.toChar().toString() }

/** Titlecase strings used when `Character.toTitleCase` leaves a lowercase code point unchanged. */
val TITLECASE_EXCEPTIONS: Map<Int, String> = mapOf(
    0x0149 to "\u02BCN",
    0x1FB2 to "\u1FBA\u0345",
    0x1FB4 to "\u0386\u0345",
    0x1FB7 to "\u0391\u0342\u0345",
    0x1FC2 to "\u1FCA\u0345",
    0x1FC4 to "\u0389\u0345",
    0x1FC7 to "\u0397\u0342\u0345",
    0x1FF2 to "\u1FFA\u0345",
    0x1FF4 to "\u038F\u0345",
    0x1FF7 to "\u03A9\u0342\u0345",
)

/**
 * Title-cases each word: a word's first letter is titlecased and its later
 * cased letters are lowercased. Marks, format characters, modifiers and
 * apostrophes do not end a word.
 */
fun capitalizeWords(s: String): String {
    val out = StringBuilder(s.length)
    var atWordStart = false
    var i = 0
    while (i < s.length) {
        val cp = s.codePointAt(i)
        val n = Character.charCount(cp)
        when (Character.getType(cp)) {
            Character.LOWERCASE_LETTER.toInt() -> {
                if (atWordStart) {
                    out.appendCodePoint(cp)
                } else {
                    // Titlecase, not uppercase: the two differ on ligatures (ﬁ → Fi)
                    val titled = Character.toTitleCase(cp)
                    if (titled != cp) {
                        out.append(String(Character.toChars(titled)))
                    } else {
                        val exception = TITLECASE_EXCEPTIONS[cp]
                        if (exception != null) {
                            out.append(exception)
                        } else {
                            // No titlecase codepoint (ß): first codepoint up, rest lowercased
                            val upper = String(Character.toChars(cp)).uppercase()
                            // ß has no titlecase form and uppercases to "SS", so it becomes "S"
                            // followed by "s", giving "Ss".
                            if (upper.codePointCount(0, upper.length) > 1) {
                                val split = upper.offsetByCodePoints(0, 1)
                                out.append(upper.substring(0, split))
                                out.append(upper.substring(split).lowercase())
                            } else {
                                out.append(String(Character.toChars(cp)))
                            }
                        }
                    }
                }
                // Once a letter has been seen the flag stays true, so later letters in the same
                // word are lowercased; only the non-joining characters in the else branch clear
                // it.
                atWordStart = true
            }
            Character.TITLECASE_LETTER.toInt(),
            Character.UPPERCASE_LETTER.toInt(),
            -> {
                if (atWordStart) {
                    // String lowercasing is used because it handles mappings that expand to more
                    // than one code point, which Character.toLowerCase cannot return.
                    out.append(s.substring(i, i + n).lowercase())
                } else {
                    out.appendCodePoint(cp)
                }
                atWordStart = true
            }
            else -> {
                out.appendCodePoint(cp)
                val t = Character.getType(cp)
                // These characters leave the flag alone, so in "o'neil" the n is lowercased.
                val joins = t == Character.NON_SPACING_MARK.toInt() ||
                    t == Character.ENCLOSING_MARK.toInt() ||
                    t == Character.FORMAT.toInt() ||
                    t == Character.MODIFIER_LETTER.toInt() ||
                    t == Character.MODIFIER_SYMBOL.toInt() ||
                    cp == '\''.code || cp == 0x2019
                if (!joins) atWordStart = false
            }
        }
        i += n
    }
    return out.toString()
}

/** Number of grapheme clusters. */
fun graphemeCount(s: String): Int {
    if (isAscii(s)) {
        var count = 0
        var i = 0
        while (i < s.length) {
            // CR LF counts as one cluster, matching BreakIterator, so "a\r\nb" counts 3.
            i += if (s[i] == '\r' && i + 1 < s.length && s[i + 1] == '\n') 2 else 1
            count += 1
        }
        return count
    }
    val it = java.text.BreakIterator.getCharacterInstance(Locale.ROOT)
    it.setText(s)
    var count = 0
    it.first()
    while (it.next() != java.text.BreakIterator.DONE) count += 1
    return count
}

/** UTF-16 offset where the `count`-th grapheme starts (or end of string). */
fun graphemeOffset(count: Int, s: String): Int {
    if (count <= 0) return 0
    if (isAscii(s)) {
        var n = 0
        var i = 0
        while (i < s.length && n < count) {
            i += if (s[i] == '\r' && i + 1 < s.length && s[i + 1] == '\n') 2 else 1
            n += 1
        }
        return i
    }
    val it = java.text.BreakIterator.getCharacterInstance(Locale.ROOT)
    it.setText(s)
    var n = 0
    var offset = it.first()
    while (n < count) {
        offset = it.next()
        // A count past the last cluster clamps to the string length.
        if (offset == java.text.BreakIterator.DONE) return s.length
        n += 1
    }
    return offset
}

/** First `count` grapheme clusters. */
fun takeGraphemes(count: Int, s: String): String = s.substring(0, graphemeOffset(count, s))

/** Drop the first `count` grapheme clusters. */
fun dropGraphemes(count: Int, s: String): String =
    s.substring(graphemeOffset(count, s))

/** Parses an optionally signed ASCII decimal integer; null when the text is not one or does not fit a Long. */
fun parseDecimalLong(s: String): Long? {
    val start = if (s.startsWith("+") || s.startsWith("-")) 1 else 0
    // A lone sign such as "-" has no digits.
    if (s.length == start) return null
    for (i in start until s.length) {
        // Only ASCII digits are accepted here, because toLongOrNull also accepts other Unicode
        // decimal digits. An overflowing value still returns null.
        if (s[i] !in '0'..'9') return null
    }
    return s.toLongOrNull()
}

/**
 * Fixed-point text with `scale` fraction digits, rounded half-even.
 * Non-finite values read "nan", "inf" and "-inf"; negative values,
 * -0.0 included, keep their minus sign.
 */
fun formatFixed(scale: Int, value: Double): String {
    if (value.isNaN()) return "nan"
    if (value.isInfinite()) return if (value > 0) "inf" else "-inf"
    // BigDecimal(value) takes the exact binary value, so 2.675 at scale 2 gives "2.67" because it
    // is stored just below the half. An exact 0.125 rounds half-even to "0.12".
    val text = BigDecimal(value).setScale(scale, RoundingMode.HALF_EVEN).toPlainString()
    // BigDecimal drops the sign of -0.0, and rounding can produce zero, as -0.001 at scale 2 gives
    // "0.00"; the minus is added back to get "-0.00". The test 1.0 / value < 0.0 is what tells
    // -0.0 apart from 0.0.
    return if ((value < 0.0 || (value == 0.0 && 1.0 / value < 0.0)) && !text.startsWith("-")) {
        "-$text"
    } else {
        text
    }
}

fun isAscii(s: String): Boolean = s.all { it.code < 128 }

fun isWhitespaceCodePoint(cp: Int): Boolean =
    cp in 0x09..0x0D || cp == 0x20 || cp == 0x85 || cp == 0xA0 || cp == 0x1680 ||
        cp in 0x2000..0x200B || cp == 0x2028 || cp == 0x2029 || cp == 0x202F ||
        cp == 0x205F || cp == 0x3000

/** Trims the code points [isWhitespaceCodePoint] accepts from both ends. */
fun trimWhitespace(s: String): String {
    var start = 0
    var end = s.length
    while (start < end) {
        val cp = s.codePointAt(start)
        if (!isWhitespaceCodePoint(cp)) break
        start += Character.charCount(cp)
    }
    while (end > start) {
        // codePointBefore reads a whole surrogate pair, so the trim never leaves half a pair.
        val cp = s.codePointBefore(end)
        if (!isWhitespaceCodePoint(cp)) break
        end -= Character.charCount(cp)
    }
    return s.substring(start, end)
}

/** Lowercases with the root locale, one code point at a time for non-ASCII text. */
fun lowerCaseEachChar(s: String): String {
    if (isAscii(s)) return s.lowercase(java.util.Locale.ROOT)
    val builder = StringBuilder(s.length)
    var index = 0
    while (index < s.length) {
        val n = Character.charCount(s.codePointAt(index))
        // Each code point is lowercased on its own, so context-dependent rules do not apply; "ΟΣ"
        // gives "οσ" and not "ος".
        builder.append(s.substring(index, index + n).lowercase(java.util.Locale.ROOT))
        index += n
    }
    return builder.toString()
}

/**
 * Splits at the grapheme clusters `predicate` accepts; those clusters are
 * dropped, empty pieces are skipped and the tail is kept.
 */
fun splitSegments(s: String, predicate: (String) -> Boolean): ArrayList<String> {
    val out = ArrayList<String>()
    var tailStart = 0

    // Tests the cluster [start, end); a match closes the pending piece and skips the cluster.
    fun addSegment(start: Int, end: Int) {
        // Single ASCII characters come from the cache instead of a new substring.
        val segment = if (end - start == 1 && s[start] < '\u0080') ASCII_CHARS[s[start].code] else s.substring(start, end)
        if (predicate(segment)) {
            // Adjacent or leading matches would produce empty pieces, and this check skips them.
            if (start > tailStart) out.add(s.substring(tailStart, start))
            tailStart = end
        }
    }

    if (isAscii(s)) {
        var i = 0
        while (i < s.length) {
            val next = if (s[i] == '\r' && i + 1 < s.length && s[i + 1] == '\n') i + 2 else i + 1
            addSegment(i, next)
            i = next
        }
    } else {
        val it = java.text.BreakIterator.getCharacterInstance(Locale.ROOT)
        it.setText(s)
        var start = it.first()
        var end = it.next()
        while (end != java.text.BreakIterator.DONE) {
            addSegment(start, end)
            start = end
            end = it.next()
        }
    }
    // The text after the last match is kept only if it is not empty.
    if (s.length > tailStart) out.add(s.substring(tailStart))
    return out
}

/** [splitSegments] with the shared [SwitchFunction] predicate, keeping the tail. */
fun splitWords(s: String): ArrayList<String> = splitSegments(s) { it == " " }
