/*
 * Writes a tokenizer model by hand in protobuf wire format and feeds it to BpeEncoder. The helper
 * extensions emit varints, length-delimited fields and a 32-bit float. piece builds one vocabulary
 * entry from text, score and type. model puts the pieces under field 1, plus a nested message
 * under field 2 that holds the model type in field 3 and field 40 set to 1. The tests check that
 * model type 2 loads and finds its unknown piece, and that type 1 or an empty piece list raises
 * ConfigurationException.
 */
package app.intelligence

import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class BpeEncoderTest {
    /**
     * Writes a base-128 varint, low 7 bits first, with the high bit set on every byte but the
     * last; 300 goes out as 0xAC, 0x02.
     */
    private fun ByteArrayOutputStream.varint(value: Long) {
        var v = value
        while (v >= 0x80) {
            write(((v and 0x7F) or 0x80).toInt()); v = v ushr 7
        }
        write(v.toInt())
    }

    private fun ByteArrayOutputStream.bytesField(field: Int, body: ByteArray) {
        // The tag is the field number shifted left by 3 with wire type 2, followed by the length
        // and the bytes.
        varint(((field shl 3) or 2).toLong()); varint(body.size.toLong()); write(body)
    }

    private fun ByteArrayOutputStream.varintField(field: Int, value: Long) {
        // Wire type 0: the tag is followed directly by the varint value.
        varint((field shl 3).toLong()); varint(value)
    }

    private fun piece(text: String, score: Float, type: Int): ByteArray = ByteArrayOutputStream().apply {
        bytesField(1, text.toByteArray())
        // Field 2 with wire type 5 takes four bytes: the float's IEEE bits, low byte first.
        varint(((2 shl 3) or 5).toLong())
        val bits = score.toRawBits()
        for (i in 0 until 4) write((bits ushr (8 * i)) and 0xFF)
        varintField(3, type.toLong())
    }.toByteArray()

    private fun model(modelType: Long, vararg pieces: ByteArray): ByteArray = ByteArrayOutputStream().apply {
        for (p in pieces) bytesField(1, p)
        bytesField(2, ByteArrayOutputStream().apply { varintField(3, modelType); varintField(40, 1) }.toByteArray())
    }.toByteArray()

    @Test
    fun readsBpeModelAndSplitsInputByUtf8Length() {
        val encoder = BpeEncoder(model(2, piece("a", 0f, 1), piece("<unk>", 0f, 2), piece("<0x41>", 0f, 6)))
        // <unk> is the second piece, and pieces count from 0, so its id is 1.
        assertEquals(1, encoder.unkId)
        // Without a charsmap the token is the UTF-8 character at the start, unchanged.
        val token = encoder.nextToken(1, "xé".toByteArray())
        assertEquals(1, token.start)
        assertEquals(3, token.end)
        assertEquals(2, token.advance)
    }

    @Test(expected = ConfigurationException::class)
    fun unigramModelIsRejected() {
        BpeEncoder(model(1, piece("a", 0f, 1)))
    }

    @Test(expected = ConfigurationException::class)
    fun modelWithoutPiecesIsRejected() {
        BpeEncoder(model(2))
    }
}
