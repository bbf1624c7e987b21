package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatRequestTest {
    @Test
    fun laterChangeWinsPerFieldAndUnsetFieldsKeepTheQueuedValue() {
        val queued = ChatRequest(displayName = "Ann", mode = "Balanced", onboarded = true)
        val merged = queued.mergedWith(ChatRequest(mode = "Fast", avatar = 2))
        assertEquals(ChatRequest(displayName = "Ann", avatar = 2, mode = "Fast", onboarded = true), merged)
        assertTrue(ChatRequest().isEmpty())
        assertFalse(ChatRequest(localeAuto = false).isEmpty())
    }

    @Test
    fun unsetFieldsAreLeftOutOfTheBodyAndAvatarGoesOutAsAvatarIndex() {
        val body = Json.encodeToString(ChatRequest.serializer(), ChatRequest(avatar = 4, locale = "de-DE"))
        assertEquals("""{"avatarIndex":4,"locale":"de-DE"}""", body)
    }
}
