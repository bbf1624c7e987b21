/*
 * Pins down ShareLinkSerializer's contract: kind falls back to "reply" when missing and is written
 * only when it differs, title is required, and unknown keys make decoding fail under the plain
 * Json settings.
 */
package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ShareLinkSerializerTest {
    private val json = Json

    @Test
    fun missingKindDecodesAsReply() {
        val link = json.decodeFromString(ShareLinkSerializer, """{"id":"1","url":"u","title":"t","createdAt":"c"}""")
        assertEquals(ShareLink("1", "u", "t", "c", "reply"), link)
    }

    @Test(expected = MissingFieldException::class)
    fun missingRequiredFieldThrows() {
        // There is no title key here, so decoding stops with MissingFieldException instead of
        // filling in a value.
        json.decodeFromString(ShareLinkSerializer, """{"id":"1","url":"u","createdAt":"c"}""")
    }

    @Test
    fun defaultKindIsLeftOutButOtherKindsAreWritten() {
        val reply = json.encodeToString(ShareLinkSerializer, ShareLink("1", "u", "t", "c"))
        assertFalse(reply.contains("kind"))
        val other = json.encodeToString(ShareLinkSerializer, ShareLink("1", "u", "t", "c", "brief"))
        assertTrue(other.contains("\"kind\":\"brief\""))
    }

    @Test(expected = SerializationException::class)
    fun unknownKeyIsRejected() {
        // The extra key is not part of the ShareLink shape, and the default Json settings do not
        // ignore unknown keys.
        json.decodeFromString(ShareLinkSerializer, """{"id":"1","url":"u","title":"t","createdAt":"c","extra":1}""")
    }
}
