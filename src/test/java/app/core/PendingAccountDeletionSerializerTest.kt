/*
 * Exercises PendingAccountDeletionSerializer with kotlinx.serialization's default Json. Encoding
 * then decoding must give back an equal value. Input that lacks a field must throw rather than
 * yield a partial value.
 */
package app.core

import app.model2.AccountDeletionChallenge
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PendingAccountDeletionSerializerTest {
    private val challenge = AccountDeletionChallenge("ch_1", "tok", "2026-12-16T10:00:00Z")

    @Test
    fun roundTripKeepsEveryField() {
        val pending = PendingAccountDeletion("acc_1", "https://api.service.example", true, challenge)
        val text = Json.encodeToString(PendingAccountDeletionSerializer, pending)
        assertEquals(pending, Json.decodeFromString(PendingAccountDeletionSerializer, text))
    }

    @Test
    fun missingFieldFailsInsteadOfBuildingAPartialValue() {
        // Every field but challenge is present, so missingFields names exactly that one field.
        val text = """{"accountId":"acc_1","baseUrl":"https://api.service.example","development":false}"""
        val thrown = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(PendingAccountDeletionSerializer, text)
        }
        assertEquals(listOf("challenge"), thrown.missingFields)
    }
}
