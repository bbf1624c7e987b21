/*
 * Reduces text to a comparison key. The text goes through NFKD, AppUtils.foldCase and a second
 * NFKD pass, so characters produced by folding are decomposed too. A scan then keeps only letters
 * and digits, with single spaces between words.
 */
package app.intelligence

import java.text.Normalizer
import java.util.BitSet

public object TextNormalizer {
    // Code points that are dropped without ending the current word.
    private val skippedCodePoints = lazy(DefaultFactory(7))

    public fun normalize2(text: String): String {
        val folded = Normalizer.normalize(
            AppUtils.foldCase(
                Normalizer.normalize(
                    text,
                    Normalizer.Form.NFKD
                )
            ),
            Normalizer.Form.NFKD
        )
        val result = StringBuilder(folded.length)
        var inGap = false
        var index = 0
        while (index < folded.length) {
            val codePoint = folded.codePointAt(index)
            // Skipped code points are dropped before the type check, so they neither appear in the
            // output nor open a gap.
            index += Character.charCount(codePoint); if ((skippedCodePoints.value as BitSet).get(codePoint)) continue

            when (Character.getType(codePoint)) {
                Character.UPPERCASE_LETTER.toInt(), Character.LOWERCASE_LETTER.toInt(), Character.TITLECASE_LETTER.toInt(), Character.MODIFIER_LETTER.toInt(), Character.OTHER_LETTER.toInt(), Character.DECIMAL_DIGIT_NUMBER.toInt(), Character.LETTER_NUMBER.toInt(), Character.OTHER_NUMBER.toInt() -> {
                    // A run of other characters becomes one space, and only between kept
                    // characters: if ',' and '-' are not in the skipped set, ",a--b," gives "a b".
                    if (inGap && result.isNotEmpty()) result.append(' ')
                    result.appendCodePoint(codePoint)
                    inGap = false
                }
                else -> inGap = true
            }
        }
        return result.toString()
    }
}
