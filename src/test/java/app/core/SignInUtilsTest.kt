/*
 * Checks normalizePhone's rules for turning typed input into a plus-prefixed digit string. Also
 * checks how unwrapResult maps service results to a value or an exception.
 */
package app.core

import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.error.Error
import com.dradalin.api.network.serialization.ClerkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SignInUtilsTest {
    @Test
    fun tenDigitsWithoutPlusGetCountryCodeOne() {
        // The input strips to 5551234567, which is ten digits with no plus, so +1 is put in front.
        assertEquals("+15551234567", normalizePhone(" (555) 123-4567 "))
    }

    @Test
    fun leadingPlusKeepsOnlyTheDigits() {
        assertEquals("+8613800138000", normalizePhone("+86 138 0013 8000"))
    }

    @Test
    fun lettersOrTooFewDigitsAreRejected() {
        assertThrows(IllegalStateException::class.java) { normalizePhone("555-CALL-NOW") }
        // Letters are refused rather than dropped, and +1 234 keeps only four digits, too few to
        // pass.
        assertThrows(IllegalStateException::class.java) { normalizePhone("+1 234") }
    }

    @Test
    fun successUnwrapsToItsValue() {
        assertEquals("sess_1", unwrapResult(ClerkResult.success("sess_1")))
    }

    @Test
    fun unknownIdentifierThrowsAccountException() {
        val failure = ClerkResult.apiFailure(ClerkErrorResponse(listOf(Error(code = "form_identifier_not_found"))))
        // The form_identifier_not_found code maps to AccountException rather than a plain
        // IllegalStateException.
        assertThrows(AccountException::class.java) { unwrapResult<String>(failure) }
    }

    @Test
    fun otherCodesFailWithTheServiceMessage() {
        val failure = ClerkResult.apiFailure(
            ClerkErrorResponse(listOf(Error(code = "form_code_incorrect", message = "Incorrect code", longMessage = "The code you entered is incorrect."))),
        )
        val thrown = assertThrows(IllegalStateException::class.java) { unwrapResult<String>(failure) }
        // When the error has both a message and a longMessage, the exception text is the
        // longMessage.
        assertEquals("The code you entered is incorrect.", thrown.message)
    }
}
