/*
 * Covers the phone paths. These are verifying a code with no sign-in attempt started, a phone
 * sign-in that clears the last attempt before failing for an unknown number, and PhoneVerifier2's
 * preconditions. They also include ChinaPhoneAuth refusing an answer with no ticket, and
 * Reducer.reduce joining a call ticket to a socket URL.
 */
package app.core

import app.model2.ChinaPhoneAuth
import app.model2.ApiException2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.OkHttpClient
import stubs.server.StubServer
import task.dispatch.Reducer

/** Phone sign-in and adding a phone number (J10), with the signed-out sign-in stand-in; the call ticket (J20). */
class PhoneSignInTest {
    @Test
    fun codeBeforeAnySignInAsksToStartAgain() {
        val thrown = assertThrows(IllegalStateException::class.java) {
            runBlocking { ClerkAuthManager {}.verifyCode("123456") }
        }
        assertEquals("Start signing in again.", thrown.message)
    }

    @Test
    fun phoneSignInClearsTheLastAttemptThenAnUnknownNumberIsNotFound() {
        var cleared = 0
        // The constructor's lambda counts how often the previous attempt is cleared. One phone
        // sign-in must clear it exactly once, even though the sign-in then throws.
        val manager = ClerkAuthManager { cleared++ }
        assertThrows(AccountException::class.java) { runBlocking { manager.signInWithPhone("+15551234567") } }
        assertEquals(1, cleared)
        // The refused sign-in leaves nothing to verify a code against.
        val thrown = assertThrows(IllegalStateException::class.java) { runBlocking { manager.verifyCode("123456") } }
        assertEquals("Start signing in again.", thrown.message)
    }

    @Test
    fun addingOrVerifyingAPhoneNeedsASignedInUserAndANumber() {
        val verifier = PhoneVerifier2()
        val signedOut = assertThrows(IllegalStateException::class.java) { runBlocking { verifier.addPhoneNumber("+15551234567") } }
        assertEquals("Sign in again to add a phone number.", signedOut.message)
        // With no number entered, verifying a code fails with its own message, separate from the
        // signed-out message above.
        val noNumber = assertThrows(IllegalStateException::class.java) { runBlocking { verifier.verifyPhoneCode("123456") } }
        assertEquals("Enter your phone number first.", noNumber.message)
    }

    @Test
    fun chinaSmsSignInWithoutATicketInTheAnswerFails() {
        val server = StubServer()
        val port = server.start()
        try {
            // The server's answer carries no ticket, so the call fails with error code
            // invalid_response instead of returning a session.
            val thrown = assertThrows(ApiException2::class.java) {
                runBlocking { ChinaPhoneAuth.signInWithSmsCode("http://127.0.0.1:$port", "+8613812345678", "123456", OkHttpClient()) }
            }
            assertEquals("invalid_response", thrown.error)
        } finally {
            server.stop()
        }
    }

    @Test
    fun callTicketJoinsTheSocketAddress() = runBlocking {
        // The ticket is URL-encoded, so + becomes %2B. It is joined with ? when the address has no
        // query, or with & after an existing query, as the v=2 check shows.
        assertEquals("wss://rt.example/calls?ticket=a%2Bb", Reducer.reduce("wss://rt.example/calls", "a+b"))
        assertTrue(Reducer.reduce("wss://rt.example/calls?v=2", "t").endsWith("?v=2&ticket=t"))
    }
}
