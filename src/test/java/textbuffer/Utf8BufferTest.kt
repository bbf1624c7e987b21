package textbuffer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Utf8BufferTest {
    @Test
    fun characterCutBetweenChunksIsHeldUntilItsLastByte() {
        val bytes = "a€😀".toByteArray(Charsets.UTF_8) // 1 + 3 + 4 bytes
        val decoder = Utf8Buffer(4)
        // The chunk ends after the first byte of the euro sign: only "a" comes out.
        assertEquals("a", decoder.decode(bytes.copyOfRange(0, 2), 2))
        assertTrue(decoder.hasPending)
        // The euro sign completes; the emoji is cut after three of its four bytes.
        assertEquals("€", decoder.decode(bytes.copyOfRange(2, 7), 5))
        assertEquals("😀", decoder.decode(bytes.copyOfRange(7, 8), 1))
        assertFalse(decoder.hasPending)
    }

    @Test
    fun onlyTheGivenCountOfTheBufferIsRead() {
        val buffer = "okXX".toByteArray()
        assertEquals("ok", Utf8Buffer(4).decode(buffer, 2))
    }
}
