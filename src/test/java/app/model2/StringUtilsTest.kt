/*
 * Exercises the StringUtils helpers that place a value between fixed text pieces, pass a prefixed
 * route to a callback, parse numbers from whole text and advance an iterator.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StringUtilsTest {
    @Test
    fun valueGoesBetweenPrefixAndSuffix() {
        assertEquals("Ack(ms=5)", StringUtils.surroundLong(5L, "Ack(ms=", ")"))
        assertEquals("X(index=1, offset=2)", StringUtils.format(1, "X(index=", ", offset=", 2, ")"))
        assertEquals("3 invites waiting", StringUtils.withCount(3, " invites waiting"))
        // startBuilder leaves the text open, so finishBuilder can append the second value and the
        // closing suffix.
        val builder = StringUtils.startBuilder(10L, "Finish(endMs=", ", at=")
        assertEquals("Finish(endMs=10, at=20)", StringUtils.finishBuilder(20L, ")", builder))
    }

    @Test
    fun routesGoToTheActionWithTheirPrefix() {
        var seen: String? = null
        StringUtils.openRoute("task/", "t1", { s: String -> seen = s })
        assertEquals("task/t1", seen)
    }

    @Test
    fun toNumberNeedsTheWholeText() {
        assertEquals(12L, StringUtils.toNumber("12"))
        // The trailing letter makes the whole parse fail with null instead of returning the
        // leading 12.
        assertNull(StringUtils.toNumber("12a"))
    }

    @Test(expected = NoSuchElementException::class)
    fun failOnNextConsumesAnElement() {
        StringUtils.failOnNext(emptyList<Any>().iterator())
    }
}
