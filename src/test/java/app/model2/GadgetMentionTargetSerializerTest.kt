/*
 * Checks that GadgetMentionTargetSerializer requires scope and maps it between wire names and
 * ConversationKind values.
 */
package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class GadgetMentionTargetSerializerTest {
    @Test
    fun scopeUsesWireNamesByPosition() {
        val target = Json.decodeFromString(GadgetMentionTargetSerializer, """{"scope":"family","pairingId":"p1"}""")
        // The wire scope family decodes to ConversationKind.Group. Encoding writes pairingId first
        // and then scope back as family.
        assertEquals(GadgetMentionTarget("p1", ConversationKind.Group), target)
        assertEquals(
            """{"pairingId":"p1","scope":"family"}""",
            Json.encodeToString(GadgetMentionTargetSerializer, target),
        )
    }

    @Test(expected = MissingFieldException::class)
    fun missingScopeIsRejected() {
        Json.decodeFromString(GadgetMentionTargetSerializer, """{"pairingId":"p1"}""")
    }
}
