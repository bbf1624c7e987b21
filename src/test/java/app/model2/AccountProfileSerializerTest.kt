package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountProfileSerializerTest {
    @Test
    fun absentFieldsTakeTheirDefaults() {
        val profile = Json.decodeFromString(AccountProfileSerializer, """{"onboarded":true,"languages":["en"]}""")
        assertTrue(profile.localeAuto)
        assertTrue(profile.timeZoneAuto)
        assertEquals(listOf("en"), profile.languages)
        assertEquals(null, profile.links)
    }
}
