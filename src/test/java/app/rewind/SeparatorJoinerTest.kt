/*
 * Tests SeparatorJoiner in two modes chosen by the integer argument. With 1, appendTo writes the
 * parts into a StringBuilder with the separator between them and throws on a null part. With 0,
 * the string is taken as an account id, a new separator is generated on each construction, and a
 * null id throws.
 */
package app.rewind

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class SeparatorJoinerTest {

    @Test
    fun appendToPutsTheSeparatorOnlyBetweenParts() {
        val builder = StringBuilder("ids: ")
        SeparatorJoiner(", ", 1).appendTo(builder, listOf("a", 2, "c").iterator())
        assertEquals("ids: a, 2, c", builder.toString())
    }

    @Test(expected = NullPointerException::class)
    fun aNullPartThrows() {
        SeparatorJoiner("-", 1).appendTo(StringBuilder(), listOf("a", null).iterator())
    }

    @Test
    fun eachAccountHoldsItsOwnGeneratedIdNotTheAccountId() {
        val first = SeparatorJoiner("user_1", 0).separator
        val second = SeparatorJoiner("user_1", 0).separator
        assertNotEquals("user_1", first)
        assertNotEquals(first, second)
    }

    @Test(expected = NullPointerException::class)
    fun theAccountModeRejectsANullAccountId() {
        SeparatorJoiner(null, 0)
    }
}
