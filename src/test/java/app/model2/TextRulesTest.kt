/*
 * Covers SensitiveTextDetector's word matching, the code point classes built by CharClass, and the
 * mask-driven defaults of TextUtils2.joinToString.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import text.TextUtils2

class TextRulesTest {
    @Test
    fun sensitiveWordsMatchAtTheStartOfAWord() {
        assertTrue(SensitiveTextDetector.isSensitive("Visits to the Children's Hospital"))
        assertTrue(SensitiveTextDetector.isSensitive("diagnosis day"))
        assertFalse(SensitiveTextDetector.isSensitive("grandchild visits"))
    }

    @Test
    fun exemptWordsCountOnlyWhenWhole() {
        assertTrue(SensitiveTextDetector.isSensitive("Pride parade"))
        assertFalse(SensitiveTextDetector.isSensitive("racetrack weekends"))
    }

    @Test
    fun wordCharactersExcludeJoinersAndPunctuation() {
        val word = CharClass(0)
        assertTrue(word.test('a'.code))
        assertTrue(word.test('7'.code))
        assertFalse(word.test('!'.code))
        // 0x200D is the zero-width joiner and 0xFE0F a variation selector; both occur inside emoji
        // sequences, yet neither counts as a word character.
        assertFalse(word.test(0x200D))
        assertFalse(word.test(0xFE0F))
    }

    @Test
    fun cjkStartsAtTheRadicalsBlockStart() {
        val cjk = CharClass(1)
        // 11904 is U+2E80, the first code point of the CJK Radicals Supplement block, so the range
        // begins exactly there.
        assertFalse(cjk.test(11903))
        assertTrue(cjk.test(11904))
        assertTrue("王小明".codePoints().anyMatch(cjk))
        assertFalse("Anna".codePoints().anyMatch(cjk))
    }

    @Test
    fun joinDefaultsFollowTheMaskBits() {
        // Mask 7 gives ", " with no brackets, while mask 0 keeps ";" and wraps the items, even
        // when there are none, in an indented bracket block.
        assertEquals("a, b", TextUtils2.joinToString(listOf("a", "b"), ";", null, 7))
        assertEquals("[\n\ta;1\n]", TextUtils2.joinToString(listOf("a", 1), ";", null, 0))
        assertEquals("[\n\t\n]", TextUtils2.joinToString(emptyList<Any>(), ";", null, 0))
    }
}
