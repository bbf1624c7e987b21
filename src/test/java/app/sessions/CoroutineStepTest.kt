/*
 * Tests resending the phone code through SessionManager3. Before the Code step, the step of kind 4
 * throws with a fixed message. On the Code step, the manager's requestToken stores the client's
 * refusal in state.error instead of throwing.
 */
package app.sessions

import app.core.ClerkAuthManager
import app.core.SessionManager3
import app.core.VerifyStep
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Kind 4: resending the phone code. */
class CoroutineStepTest {
    @Test
    fun resendIsRefusedBeforeTheCodeStep() {
        val manager = SessionManager3(ClerkAuthManager {})
        // resumeStep throws IllegalStateException while the step is not Code; the exact message is
        // asserted on the next line.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { CoroutineStep(4, manager).resumeStep() } }
        assertEquals("Enter your phone number first.", error.message)
    }

    @Test
    fun onTheCodeStepTheResendGoesToTheClient() {
        val manager = SessionManager3(ClerkAuthManager {})
        // Sets the step to Code directly through mutableState, skipping phone entry, so no sign-in
        // exists on the client.
        manager.mutableState.update { it.copy(step = VerifyStep.Code) }
        // No sign-in was started with this client, so the client itself refuses the resend.
        runBlocking { manager.requestToken() }
        assertEquals("Start signing in again.", manager.state.value.error)
    }
}
