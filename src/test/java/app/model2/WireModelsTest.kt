/*
 * Decodes and encodes the wire models against literal JSON to pin down required fields, defaults
 * left out of the output, and the names used on the wire. The lenient json ignores unknown keys,
 * so the login detail's extra tags field causes no failure; the plain Json is used where exact
 * output or strict input matters.
 */
package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WireModelsTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun vaultLoginDetailReadsWireNamesAndHidesPassword() {
        val detail = json.decodeFromString(
            VaultLoginDetail.serializer(),
            """{"id":"l1","name":"Bank","username":"ann","password":"pw","websites":["bank.example"],"updatedAt":"2026-01-01","tags":[]}""",
        )
        assertEquals("ann", detail.username)
        assertEquals(listOf("bank.example"), detail.websites)
        // toString must not show the password, so the password cannot reach logs through string
        // conversion.
        assertFalse(detail.toString().contains("pw"))
    }

    @Test(expected = MissingFieldException::class)
    fun vaultLoginDetailWithoutPasswordFails() {
        // The detail shape requires password, even though the list item round-tripped below has no
        // such field.
        json.decodeFromString(
            VaultLoginDetail.serializer(),
            """{"id":"l1","name":"Bank","username":"ann","websites":[],"updatedAt":"t"}""",
        )
    }

    @Test
    fun vaultLoginListItemRoundTrips() {
        val text = """{"id":"l1","name":"Bank","username":"ann","websites":["a.example"],"updatedAt":"t"}"""
        // Decoding leniently and encoding with the plain Json must give the same text back, so no
        // field is added or reordered.
        assertEquals(text, Json.encodeToString(VaultLogin.serializer(), json.decodeFromString(VaultLogin.serializer(), text)))
    }

    @Test
    fun readStateDefaultsWhenEmptyAndWritesOnlyChanges() {
        val empty = Json.decodeFromString(ReadState.serializer(), "{}")
        assertEquals(ReadState(), empty)
        // Every ReadState field has a default, so {} both decodes and re-encodes unchanged.
        assertEquals("{}", Json.encodeToString(ReadState.serializer(), empty))
        val state = Json.decodeFromString(ReadState.serializer(), """{"spaces":[{"ownerId":"f1","chatUnread":2}],"appBadge":0}""")
        assertEquals(listOf(SpaceUnread("f1", 2)), state.spaces)
        assertEquals(0, state.appBadge)
    }

    @Test
    fun invocationsAreDeviceInvocations() {
        val response = json.decodeFromString(
            InvocationsResponse.serializer(),
            """{"invocations":[{"invocationId":"i1","toolCallId":"c1","deviceId":"d1","expiresAt":"t","toolName":"calendar_events","input":{}}]}""",
        )
        assertEquals("calendar_events", response.invocations.single().toolName)
    }

    @Test(expected = MissingFieldException::class)
    fun invocationsAreRequired() {
        // invocations has no default, so an empty object fails instead of giving an empty list.
        Json.decodeFromString(InvocationsResponse.serializer(), "{}")
    }

    @Test
    fun contextsMissingIsEmpty() {
        // Unlike invocations, contexts falls back to an empty list when it is missing.
        assertTrue(Json.decodeFromString(ContextsResponse.serializer(), "{}").contexts.isEmpty())
        val one = Json.decodeFromString(ContextsResponse.serializer(), """{"contexts":[{"ownerId":"f1","kind":"family","name":"Home"}]}""")
        assertTrue(one.contexts.single().isFamily)
    }

    @Test
    fun audienceUsesEnumNames() {
        // The enum's serializer writes and reads the constant names themselves, capitalized as
        // they are declared.
        val serializer = AudienceType.Companion.serializer()
        assertEquals("\"Members\"", Json.encodeToString(serializer, AudienceType.Members))
        assertEquals(AudienceType.GroupAgent, Json.decodeFromString(serializer, "\"GroupAgent\""))
    }

    @Test
    fun deliveredFileDropsOnlyABadPreview() {
        val file = FileInfoParser.parse(
            Json.parseToJsonElement("""{"schemaVersion":1,"fileId":"f1","name":"a.pdf","sizeBytes":10,"mediaType":"application/pdf","preview":{"fileId":"p1","width":0,"height":10}}"""),
        )
        // The preview has width 0, so it becomes null while the file itself is still returned,
        // with its size read from the number 10.
        assertEquals(DeliveredFile("f1", "a.pdf", "application/pdf", 10, null), file)
    }

    @Test
    fun deliveredFileRejectsQuotedSizeOrOtherVersion() {
        // A size given as the string "10" is refused; sizeBytes must be a JSON number.
        assertNull(FileInfoParser.parse(Json.parseToJsonElement("""{"schemaVersion":1,"fileId":"f1","name":"a","sizeBytes":"10","mediaType":""}""")))
        assertNull(FileInfoParser.parse(Json.parseToJsonElement("""{"schemaVersion":2,"fileId":"f1","name":"a","sizeBytes":10,"mediaType":""}""")))
    }

    @Test
    fun profileUpdateSendsOnlyGivenFields() {
        assertEquals("""{"displayName":"Ann"}""", Json.encodeToString(ProfileUpdate.serializer(), ProfileUpdate(displayName = "Ann")))
        // Fields left null are omitted, and timeZoneAutomatic goes out under the key timeZoneAuto.
        assertEquals(
            """{"timeZone":"Europe/Paris","timeZoneAuto":false}""",
            Json.encodeToString(ProfileUpdate.serializer(), ProfileUpdate(timeZone = "Europe/Paris", timeZoneAutomatic = false)),
        )
    }
}
