package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class ClientContextSerializerTest {

    @Test
    fun elementsAreAcceptedInAnyOrder() {
        val context = Json.decodeFromString(
            ClientContextSerializer,
            """{"currentDate":"2026-12-16","timeZone":"Europe/Paris"}""",
        )
        assertEquals(ClientContext("Europe/Paris", "2026-12-16"), context)
        assertEquals(
            """{"timeZone":"Europe/Paris","currentDate":"2026-12-16"}""",
            Json.encodeToString(ClientContextSerializer, context),
        )
    }

    @Test(expected = MissingFieldException::class)
    fun aMissingCurrentDateIsRejected() {
        Json.decodeFromString(ClientContextSerializer, """{"timeZone":"Europe/Paris"}""")
    }
}
