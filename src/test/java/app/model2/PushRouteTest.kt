/*
 * Checks PushRoute.isActiveFor against the account id and the expiresAt time.
 */
package app.model2

import java.time.Instant
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PushRouteTest {
    private fun route(expiresAt: String) = Json.decodeFromString(
        PushRoute.serializer(),
        """{"eventId":"e1","registrationId":"acct-1","category":"task","targetId":"t9","expiresAt":"$expiresAt"}""",
    )

    @Test
    fun routeAppliesOnlyToItsAccountBeforeExpiry() {
        val future = Instant.now().plusSeconds(3600).toString()
        // The route is active only for acct-1, and only while expiresAt lies ahead of now.
        assertTrue(route(future).isActiveFor("acct-1"))
        assertFalse(route(future).isActiveFor("acct-2"))
        assertFalse(route(Instant.now().minusSeconds(5).toString()).isActiveFor("acct-1"))
        // An unparsable expiresAt counts as inactive rather than throwing.
        assertFalse(route("not a date").isActiveFor("acct-1"))
    }
}
