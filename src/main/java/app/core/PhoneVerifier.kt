/*
 * Drives phone sign-in through a state flow. signIn, signUp and requestToken each build a task
 * object around this verifier and hand it to runAction, which runs one task at a time. runAction
 * turns busy on and clears the old error before the task. On failure it stores the exception
 * message or a default text, and it always clears busy afterwards. Callers see only sessionFlow,
 * the read-only view of mutableState.
 */
package app.core

import app.action.ImpoSuspendTask
import billing.PurchaseCoroutine
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PhoneVerifier(val dataSource: PhoneVerifier2) : AuthGateway {
    val mutableState: MutableStateFlow<PhoneSignInState>
    val sessionFlow: StateFlow<PhoneSignInState>

    init {
        mutableState = MutableStateFlow(PhoneSignInState())
        sessionFlow = mutableState.asStateFlow()
    }

    override fun sessionFlow(): StateFlow<PhoneSignInState> = sessionFlow

    override suspend fun signIn(phone: String) {
        runAction(PurchaseCoroutine(phone, this, null, 2))
    }

    override suspend fun signUp(phone: String) {
        runAction(ImpoSuspendTask(this, phone, 9))
    }

    override suspend fun requestToken() {
        runAction(ClosedEvent(this, null, 0))
    }

    override fun clearSession() {
        // Ignored while an action is in progress, so the busy flag and any error it sets stay with
        // that action.
        if (sessionFlow.value.busy) {
            return
        }
        mutableState.value = PhoneSignInState()
    }

    // Runs one action at a time, marking the state busy and recording the failure message.
    suspend fun runAction(action: suspend () -> Any?) {
        // A second call made while busy is dropped, not queued, and its action never runs.
        if (sessionFlow.value.busy) {
            return
        }
        mutableState.update { it.copy(busy = true, error = null) }
        try {
            action()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it reaches the coroutine machinery instead of being
            // shown as an error message.
            throw e
        } catch (exception: Exception) {
            mutableState.update {
                val fallback = exception.message ?: "Couldn't add your phone number. Please try again."
                it.copy(error = fallback)
            }
        } finally {
            mutableState.update { it.copy(busy = false) }
        }
    }
}
