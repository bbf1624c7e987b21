/*
 * Pins NumericValue conversions: RealValue truncates toward zero in asInt and asLong, Text parses
 * only integer strings, IntegerValue renders as a string, and NullValue converts to null.
 */
package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NumericValueTest {
    @Test
    fun realValuesTruncateTowardZero() {
        assertEquals(-2, RealValue(-2.9).asInt())
        assertEquals(2L, RealValue(2.9).asLong())
        // asString gives null for reals, unlike asInt and asLong.
        assertNull(RealValue(2.9).asString())
    }

    @Test
    fun textIsParsedAndNonNumbersGiveNull() {
        assertEquals(42, Text("42").asInt())
        assertNull(Text("4.2").asLong())
        assertEquals("7", IntegerValue(7L).asString())
        assertNull(NullValue.asInt())
    }
}
