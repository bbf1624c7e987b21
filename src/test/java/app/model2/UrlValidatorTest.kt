/*
 * Checks that isAllowedUrl admits plain http only for loopback hosts and only when its second
 * argument is true, while https passes without it.
 */
package app.model2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlValidatorTest {
    @Test
    fun plainHttpOnlyForALoopbackDevelopmentBackend() {
        assertTrue(UrlValidator.isAllowedUrl("http://127.0.0.1:8080", true))
        assertTrue(UrlValidator.isAllowedUrl("http://localhost:9000/api", true))
        assertFalse(UrlValidator.isAllowedUrl("http://api.service.example", true))
        assertFalse(UrlValidator.isAllowedUrl("http://127.0.0.1:8080", false))
        assertTrue(UrlValidator.isAllowedUrl("https://api.service.example", false))
    }
}
