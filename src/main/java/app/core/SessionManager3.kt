/*
 * Implements AuthGateway over ClerkAuthManager and exposes phone sign-in progress as a StateFlow
 * of PhoneSignInState. Every auth action goes through runAuthAction. It ignores calls while busy,
 * sets busy and clears the error first, stores the exception message on failure, and clears busy
 * afterwards. clearSession resets the state only when no action is running.
 */
package app.core

import app.action.ImpoSuspendTask
import app.sessions.CoroutineStep
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SessionManager3(
    val client: ClerkAuthManager
) : AuthGateway {
    val mutableState = MutableStateFlow(PhoneSignInState())
    val state = mutableState.asStateFlow()

    override fun sessionFlow(): StateFlow<PhoneSignInState> = state

    override suspend fun signIn(phone: String): Unit = run {
        runAuthAction {
            // A number with no account yet falls back to a sign-up with the same number; the state
            // keeps the normalized form.
            val normalized = normalizePhone(phone)
            try { client.signInWithPhone(normalized) } catch (_: AccountException) { client.signUpWithPhone(normalized) }
            mutableState.update { it.copy(step = VerifyStep.Code, phone = normalized, codeSent = true) }
        }
    }

    override suspend fun signUp(phone: String): Unit = run {
        runAuthAction(ImpoSuspendTask(this, phone, 13))
    }


    override suspend fun requestToken(): Unit =
        runAuthAction { CoroutineStep(4, this).resumeStep() }

    override fun clearSession() {
        // A reset is refused mid-action, so the running action's later state updates are not
        // applied to a fresh state.
        if (state.value.busy) return
        mutableState.value = PhoneSignInState()
    }


    suspend fun runAuthAction(action: suspend () -> Any?) {
        if (state.value.busy) return
        updateState { it.copy(busy = true, error = null) }
        try {
            action.invoke()
        } catch (cancellation: CancellationException) {
            // Cancellation propagates instead of becoming a displayed error; the finally block
            // still clears busy.
            throw cancellation
        } catch (exception: Exception) {
            updateState {
                it.copy(
                    busy = false,
                    error = exception.message ?: "Couldn't sign in. Please try again."
                )
            }
            return
        } finally {
            // Runs after success, failure and cancellation; after a failure it leaves the error
            // set by the catch in place.
            updateState { it.copy(busy = false) }
        }
    }

    private inline fun updateState(transform: (PhoneSignInState) -> PhoneSignInState) {
        while (true) {
            val current = mutableState.value
            // If another writer changed the value between the read and compareAndSet, the loop
            // retries with a fresh read, so transform may run more than once.
            if (mutableState.compareAndSet(current, transform(current))) return
        }
    }

}
