package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlValidatorTest {
    @Test
    fun onlyHttpsIsAllowedOutsideDevelopment() {
        assertTrue(UrlValidator.isAllowedUrl("https://api.service.example", false))
        assertFalse(UrlValidator.isAllowedUrl("http://10.0.2.2:3011", false))
        assertTrue(UrlValidator.isAllowedUrl("http://10.0.2.2:3011", true))
        assertFalse(UrlValidator.isAllowedUrl("ftp://api.service.example", true))
        assertFalse(UrlValidator.isAllowedUrl("https:///nohost", false))
    }

    @Test
    fun pushRouteDecodingIgnoresUnknownKeys() {
        val route = UrlValidator.json.decodeFromString(
            PushRoute.serializer(),
            """{"eventId":"e","registrationId":"a","category":"task","targetId":"t","expiresAt":"x","extra":1}""",
        )
        assertEquals("task", route.category)
    }
}
