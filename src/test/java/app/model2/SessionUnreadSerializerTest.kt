/*
 * Checks that SessionUnreadSerializer treats the unread flag as true by default: an absent key
 * decodes as true, and false survives a round trip.
 */
package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionUnreadSerializerTest {
    @Test
    fun absentUnreadDecodesAsTrue() {
        val state = Json.decodeFromString(SessionUnreadSerializer, """{"sessionId":"s","unreadCount":3}""")
        assertEquals(SessionUnread(sessionId = "s", unread = true, unreadCount = 3), state)
    }

    @Test
    fun falseUnreadIsWrittenAndReadBack() {
        val text = Json.encodeToString(SessionUnreadSerializer, SessionUnread("s", unread = false))
        assertTrue(text.contains("\"unread\":false"))
        assertFalse(Json.decodeFromString(SessionUnreadSerializer, text).unread)
        // Without an unread argument the flag keeps its constructor default, and the encoder
        // leaves that value out entirely.
        assertFalse(Json.encodeToString(SessionUnreadSerializer, SessionUnread("s")).contains("unread"))
    }
}
