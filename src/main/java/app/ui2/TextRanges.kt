package app.ui2

/**
 * The range (first..last, inclusive) of [text] between [start] and [end] without its leading and
 * trailing whitespace, or null when nothing but whitespace is there.
 */
fun textRange(text: CharSequence, start: Int, end: Int): IntRange? {
    var first = start.coerceAtLeast(0)
    var last = end.coerceAtMost(text.length) - 1
    while (first <= last && text[first].isWhitespace()) first++
    while (last >= first && text[last].isWhitespace()) last--
    return if (first <= last) first..last else null
}

/**
 * The word of [text] at [offset]: the run of letters and digits that holds the character at
 * [offset] (or just before it), or null when [offset] is not on a word.
 */
fun wordRangeAt(offset: Int, text: CharSequence): IntRange? {
    if (text.isEmpty()) return null
    var index = offset.coerceIn(0, text.length - 1)
    if (!text[index].isLetterOrDigit() && index > 0 && text[index - 1].isLetterOrDigit()) index--
    if (!text[index].isLetterOrDigit()) return null
    var first = index
    var last = index
    while (first > 0 && text[first - 1].isLetterOrDigit()) first--
    while (last < text.length - 1 && text[last + 1].isLetterOrDigit()) last++
    return first..last
}
