/*
 * Checks ProtoReader, which reads protobuf wire-format fields one at a time as a pair of field
 * number and value, returns null at the end of input, and throws ModelException on truncated input
 * or an unsupported wire type.
 */
package proto

import app.intelligence.BytesValue
import app.intelligence.EmptyResult
import app.intelligence.IntValue
import app.intelligence.LongResult
import app.intelligence.ModelException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProtoReaderTest {
    /**
     * Values above 127 are written unsigned; toByte keeps the low eight bits, so 0xAC becomes the
     * byte -84.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun readsFieldsOfEachWireTypeInOrder() {
        // field 1 varint 300 (AC 02), field 2 bytes "hi", field 3 fixed32 0x3F800000, field 4 fixed64
        val reader = ProtoReader(
            bytes(
                0x08, 0xAC, 0x02,
                0x12, 0x02, 'h'.code, 'i'.code,
                0x1D, 0x00, 0x00, 0x80, 0x3F,
                0x21, 1, 2, 3, 4, 5, 6, 7, 8,
            )
        )
        // Tag 0x08 is field 1, wire type 0; the varint AC 02 is 0x2C plus 2 shifted left by seven,
        // 44 + 256 = 300.
        val varint = reader.readField()
        assertEquals(1, varint.first)
        assertEquals(300L, (varint.second as LongResult).value)

        val length = reader.readField()
        assertEquals(2, length.first)
        assertArrayEquals("hi".toByteArray(), (length.second as BytesValue).value)

        // Fixed32 is read little-endian, giving 0x3F800000, whose float bits are 1.0.
        val fixed32 = reader.readField()
        assertEquals(3, fixed32.first)
        assertEquals(1.0f, Float.fromBits((fixed32.second as IntValue).value), 0f)

        val fixed64 = reader.readField()
        assertEquals(4, fixed64.first)
        // The eight bytes of the fixed64 are consumed, but its value comes back as EmptyResult.
        assertTrue(fixed64.second is EmptyResult)

        // At the end of input readField returns null rather than throwing.
        assertNull(reader.readField())
    }

    @Test(expected = ModelException::class)
    fun lengthPastTheEndIsTruncated() {
        // The length says 5, but only one byte follows.
        ProtoReader(bytes(0x12, 0x05, 'a'.code)).readField()
    }

    @Test(expected = ModelException::class)
    fun groupWireTypeIsUnsupported() {
        // 0x0B is field 1 with wire type 3, start group.
        ProtoReader(bytes(0x0B)).readField()
    }

    @Test(expected = ModelException::class)
    fun varintWithoutEndIsTruncated() {
        // Both bytes after the tag have the high bit set, and the input ends before a final byte.
        ProtoReader(bytes(0x08, 0x80, 0x80)).readField()
    }
}
