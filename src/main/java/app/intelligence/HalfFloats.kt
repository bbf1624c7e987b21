/*
 * Converts float arrays to and from little-endian bytes, either as 4-byte floats or as 2-byte IEEE
 * 754 halves. Encoding to half rounds to nearest with ties to even, turns overflow into infinity
 * and turns tiny values into signed zero. Decoding reads each 16-bit pattern from a table that is
 * filled once from halfToFloat.
 */
package app.intelligence

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HalfFloats {
    fun floatsToBytes(values: FloatArray): ByteArray {
        val buffer = ByteBuffer.allocate(values.size * Float.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        buffer.asFloatBuffer().put(values)
        return buffer.array()
    }

    fun bytesToFloats(data: ByteArray): FloatArray {
        // Trailing bytes that do not fill a whole float are dropped, so 10 bytes give 2 floats.
        val result = FloatArray(data.size / Float.SIZE_BYTES)
        ByteBuffer.wrap(data, 0, result.size * Float.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(result)
        return result
    }

    fun floatsToHalfBytes(values: FloatArray): ByteArray {
        val bytes = ByteArray(values.size * 2)
        for (i in values.indices) {
            val bits = values[i].toRawBits()
            val sign = bits ushr 16 and 0x8000
            val exponent = bits ushr 23 and 0xFF
            val mantissa = bits and 0x7FFFFF
            var half = when {
                // NaN keeps bit 0x200 set, so a payload held only in the low 13 mantissa bits does
                // not turn into infinity.
                exponent == 0xFF -> sign or 0x7C00 or if (mantissa != 0) 0x200 or (mantissa ushr 13) else 0
                // 112 is the difference between the float exponent bias 127 and the half bias 15.
                exponent - 112 >= 31 -> sign or 0x7C00
                // Values below the half normal range become subnormals: the implicit 1 is restored
                // and shifted right by 14 minus the rebiased exponent. For example, 2^-15 has
                // exponent 112, shifts by 14 and gives 0x0200.
                exponent - 112 <= 0 -> {
                    if (exponent - 112 < -10) {
                        sign
                    } else {
                        val shifted = (mantissa or 0x800000) ushr (14 - (exponent - 112))
                        val round = (mantissa or 0x800000) and ((1 shl (14 - (exponent - 112))) - 1)
                        val half = if (round > (1 shl (13 - (exponent - 112))) ||
                            (round == (1 shl (13 - (exponent - 112))) && shifted and 1 != 0)
                        ) shifted + 1 else shifted
                        sign or half
                    }
                }
                else -> {
                    val e = exponent - 112
                    // For 1.0f, exponent 127 rebiases to 15, which gives 0x3C00.
                    var h = (e shl 10) or (mantissa ushr 13)
                    val rem = mantissa and 0x1FFF
                    // Rounds on the 13 dropped bits. A carry out of the mantissa moves into the
                    // exponent, so 0x7BFF can round up to 0x7C00.
                    if (rem > 0x1000 || (rem == 0x1000 && h and 1 != 0)) h++
                    sign or h
                }
            }
            bytes[i * 2] = (half and 0xFF).toByte()
            bytes[i * 2 + 1] = (half ushr 8 and 0xFF).toByte()
        }
        return bytes
    }

    fun fromHalfBytes(data: ByteArray): FloatArray {
        val table = halfToFloatTable
        return FloatArray(data.size / 2) { i ->
            val lo = data[i * 2].toInt() and 0xFF
            val hi = data[i * 2 + 1].toInt() and 0xFF
            table[hi shl 8 or lo]
        }
    }

    /**
     * Decodes IEEE 754 half-precision bits to a float.
     */
    fun halfToFloat(raw: Int): Float {
        val sign = raw ushr 15 and 1
        val exponent = raw ushr 10 and 0x1F
        val mantissa = raw and 0x3FF
        return Float.fromBits(
            when (exponent) {
                // Subnormal halves are normalised. Mantissa 0x200 shifts once to reach bit 0x400,
                // which gives float exponent 112 and the value 2^-15.
                0 -> if (mantissa == 0) sign shl 31 else {
                    var mantissaBits = mantissa
                    var e = -1
                    do {
                        e++
                        mantissaBits = mantissaBits shl 1
                    } while ((mantissaBits and 0x400) == 0)
                    (sign shl 31) or ((112 - e) shl 23) or ((mantissaBits and 0x3FF) shl 13)
                }
                0x1F -> (sign shl 31) or 0x7F800000 or (mantissa shl 13)
                else -> (sign shl 31) or ((exponent + 112) shl 23) or (mantissa shl 13)
            },
        )
    }

    /**
     * Holds 65536 entries, one per half pattern, built on first use.
     */
    val halfToFloatTable by lazy {
        FloatArray(65536) { halfToFloat(it) }
    }
}
