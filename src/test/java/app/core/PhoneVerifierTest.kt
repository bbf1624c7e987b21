/*
 * Drives PhoneVerifier, which wraps PhoneVerifier2, and SessionManager3 through their number and
 * code steps. After each call it reads the exposed state. Failures appear as an error string, with
 * the step and busy flag left so the user can retry. The last test reads the sent code from
 * SmsInbox so it can enter a different one.
 */
package app.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The phone gateways' rules (J10) with the signed-out sign-in stand-in: each failure lands in the state. */
class PhoneVerifierTest {
    @Test
    fun addingAPhoneSignedOutShowsTheErrorAndStaysOnTheNumber() = runBlocking {
        val verifier = PhoneVerifier(PhoneVerifier2())
        verifier.signIn("+1 555 123 4567")
        val state = verifier.sessionFlow().value
        assertEquals("Sign in again to add a phone number.", state.error)
        assertEquals(VerifyStep.Number, state.step)
        assertFalse(state.busy)
    }

    @Test
    fun aCodeOrAResendBeforeTheNumberIsRefused() = runBlocking {
        val verifier = PhoneVerifier(PhoneVerifier2())
        // A code entered before any number was sent and a resend requested before a number was
        // entered each report their own message.
        verifier.signUp("123456")
        assertEquals("Send a verification code first.", verifier.sessionFlow().value.error)
        verifier.requestToken()
        assertEquals("Enter your phone number first.", verifier.sessionFlow().value.error)
    }

    @Test
    fun codeChecksBeforeSendingThenAWrongCodeIsRefused() = runBlocking {
        val manager = SessionManager3(ClerkAuthManager {})
        manager.signUp("123456")
        assertEquals("Send a verification code first.", manager.state.value.error)
        manager.requestToken()
        assertEquals("Enter your phone number first.", manager.state.value.error)
        // An unknown number signs up: a code is sent and the code step follows.
        manager.signIn("+15551234567")
        assertEquals(VerifyStep.Code, manager.state.value.step)
        val sent = com.dradalin.api.SmsInbox.latestCode("+15551234567")
        // Picks whichever of 111111 and 222222 differs from the sent code. The entered code is
        // then wrong whatever SmsInbox returned, including null.
        manager.signUp(if (sent == "111111") "222222" else "111111")
        assertEquals("Incorrect code", manager.state.value.error)
    }
}
