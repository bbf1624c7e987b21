/*
 * Feeds three values through IndexedFlowCollector with kind 11 and collects one AccountPhone, or
 * null, per value in order. It checks which number is picked and how the skip flag is read.
 */
package app.sessions

import app.core.AccountPhone
import app.core.IndexedFlowCollector
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.user.User
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** The signed-in user's phone as the account shows it (IndexedFlowCollector kind 11). */
class SuspendStepperTest {
    @Test
    fun anUnverifiedPrimaryGivesWayToAVerifiedNumberAndOnlyTrueSkips() = runBlocking {
        val skipped = JsonObject(mapOf("phonePromptSkipped" to JsonPrimitive(true)))
        // The primary "+1" is unverified and "+2" is verified; the expected AccountPhone("+2",
        // true) shows the verified number replaces the primary.
        val user = User("u1", phoneNumbers = listOf(PhoneNumber("+1"), PhoneNumber("+2", true)),
            primaryPhoneNumber = PhoneNumber("+1"), unsafeMetadata = skipped)
        // u2 has no phone numbers, and its skip flag is the string "TRUE" rather than the JSON
        // boolean true; the expected result is AccountPhone(null, false).
        val noPhone = User("u2", unsafeMetadata = JsonObject(mapOf("phonePromptSkipped" to JsonPrimitive("TRUE"))))
        // The trailing null user is collected as a null entry, so the list keeps three positions.
        val phones = IndexedFlowCollector(flowOf(user, noPhone, null), 11).toList()
        assertEquals(listOf(AccountPhone("+2", true), AccountPhone(null, false), null), phones)
    }
}
