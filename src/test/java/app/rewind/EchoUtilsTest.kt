/*
 * Checks NativeBridgeText.trimOutput on a JSON object whose contacts list is far over the size
 * limit, and stripDiacritics on one accented word.
 */
package app.rewind

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A device invocation's output is cut to the 256 KiB the server takes. */
class EchoUtilsTest {
    @Test
    fun anOversizedContactListIsCutToWhatFits() {
        // 5000 entries of about 90 characters each come to roughly 450 KB, well over 256 KiB (262
        // 144 bytes), so trimming has to drop entries.
        val contacts = JsonArray(List(5000) { JsonPrimitive("contact $it " + "x".repeat(80)) })
        val trimmed = NativeBridgeText.trimOutput(buildJsonObject { put("contacts", contacts) })
        val kept = trimmed["contacts"]!!.jsonArray.size
        assertTrue(kept in 1 until 5000)
        // The trimmed object gains a returned_count field equal to the number of entries kept, and
        // the size check below counts that field too.
        assertEquals(kept, trimmed["returned_count"]!!.jsonPrimitive.int)
        assertTrue(trimmed.toString().toByteArray().size <= 256 * 1024)
        // Accents are removed and the result is lowercased.
        assertEquals("ecole", NativeBridgeText.stripDiacritics("École"))
    }
}
