/*
 * Checks two derived views of a decoded ConversationMessage: when an assistant reply counts as a
 * placeholder, and how attachments and tool calls are taken from its parts. Each case decodes JSON
 * through the message helper, which fixes every field except role and parts.
 */
package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversationMessageTest {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The parts string is spliced into the JSON as it stands, so it must already be a JSON array.
     */
    private fun message(role: String, parts: String) = json.decodeFromString(
        ConversationMessage.serializer(),
        """{"id":"m1","role":"$role","sequence":1,"text":"","status":"streaming","parts":$parts}""",
    )

    @Test
    fun anEmptyAssistantReplyIsAPlaceholderUntilAFileArrives() {
        assertTrue(message("assistant", "[]").isPlaceholder)
        val file = """{"type":"data-instant-file","data":{"id":"f1","name":"a.png"}}"""
        // The same file part is listed twice, yet only one attachment with id f1 is expected, so
        // repeats of an id collapse to one.
        val withFile = message("assistant", "[$file,$file]")
        assertFalse(withFile.isPlaceholder)
        assertEquals(listOf("f1"), withFile.attachments.map { it.id })
    }

    @Test
    fun toolCallsAreKeptOncePerCallAndOnlyForTheAssistant() {
        val parts = """[{"type":"tool-search","toolCallId":"c1","state":"input-available"},
            {"type":"tool-search","toolCallId":"c1","state":"output-available"}]"""
        val reply = message("assistant", parts)
        assertFalse(reply.isPlaceholder)
        // Both parts share toolCallId c1, and only one entry is expected, with the later state,
        // output-available; the same parts on a user message give no tool calls.
        assertEquals(listOf("output-available"), MessageExtractor.toolCalls(reply).map { (it as GroupState).state })
        assertTrue(MessageExtractor.toolCalls(message("user", parts)).isEmpty())
    }
}
