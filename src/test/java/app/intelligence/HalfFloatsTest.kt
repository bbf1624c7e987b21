package app.intelligence

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Image vectors are stored as little-endian float16 (vectors.f16); search reads them back. */
class HalfFloatsTest {
    @Test
    fun vectorsSurviveHalfPrecisionStorage() {
        val vector = floatArrayOf(0.5f, -0.25f, 1f, 0f, 0.1f, 70000f, 1e-9f, 6.1035156E-5f)
        val bytes = HalfFloats.floatsToHalfBytes(vector)
        assertEquals(16, bytes.size)
        // 1.0 is 0x3C00, written low byte first.
        assertEquals(0x00.toByte(), bytes[4]); assertEquals(0x3C.toByte(), bytes[5])
        val back = HalfFloats.fromHalfBytes(bytes)
        assertArrayEquals(floatArrayOf(0.5f, -0.25f, 1f, 0f), back.copyOfRange(0, 4), 0f)
        // 0.1 rounds to the nearest half (0x2E66), too large overflows to infinity, too small flushes to zero,
        // and the smallest normal half is kept exactly.
        assertEquals(0.099975586f, back[4], 0f)
        assertEquals(Float.POSITIVE_INFINITY, back[5], 0f)
        assertEquals(0f, back[6], 0f)
        assertEquals(6.1035156E-5f, back[7], 0f)
    }
}
