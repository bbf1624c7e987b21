/*
 * Pins the canonical manifest writer: map keys come out sorted whatever the insertion order, whole
 * doubles such as 3.0 print as 3, and fractional numbers or unsupported values throw
 * ComplianceBlockException.
 */
package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Test

class JsonUtilTest {
    private fun manifest(value: Any?) = StringBuilder().also { JsonUtil.writeManifestJson(value, it) }.toString()

    @Test
    fun mapKeysAreSortedAndWholeDoublesWrittenAsIntegers() {
        val value = linkedMapOf("b" to listOf(3.0, true, null), "a" to "x")
        assertEquals("{\"a\":\"x\",\"b\":[3,true,null]}", manifest(value))
    }

    @Test(expected = ComplianceBlockException::class)
    fun fractionalNumberIsRejected() {
        manifest(mapOf("n" to 2.5))
    }

    @Test(expected = ComplianceBlockException::class)
    fun unsupportedValueIsRejected() {
        manifest(listOf(Any()))
    }
}
