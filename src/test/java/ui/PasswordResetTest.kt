/*
 * Calls PasswordReset.sendResetCode twice with one reset factor, first with no sign-in set and
 * then with one assigned, and checks that both calls throw IllegalStateException with different
 * messages and what state the second failure leaves.
 */
package ui

import app.core.AuthManager
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

/** J09's password reset: the code goes only to a started sign-in, and a refusal comes back as the error. */
class PasswordResetTest {
    @Test
    fun resetCodeNeedsASignInAndReportsTheServiceRefusal() {
        val reset = PasswordReset(AuthManager())
        val factor = Factor("reset_password_email_code", "j***@example.com")
        // runBlocking runs the suspend call inside the lambda and lets its exception reach
        // assertThrows.
        val noSignIn = assertThrows(IllegalStateException::class.java) { runBlocking { reset.sendResetCode(factor) } }
        assertEquals("Enter your account email.", noSignIn.message)

        reset.signIn = SignIn("sia_1", SignIn.Status.NEEDS_FIRST_FACTOR, supportedFirstFactors = listOf(factor))
        val refused = assertThrows(IllegalStateException::class.java) { runBlocking { reset.sendResetCode(factor) } }
        assertEquals("Sign-in isn't available in this build.", refused.message)
        // After the failure no code counts as requested and loading is off, while destination
        // still holds the factor's second argument.
        assertFalse(reset.codeRequested)
        assertFalse(reset.mutableState.value.isLoading)
        assertEquals("j***@example.com", reset.mutableState.value.destination)
    }
}
