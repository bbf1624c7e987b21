package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.update

/**
 * Suspend tasks chosen by [kind]. Kind 0 (PhoneVerifier.requestToken) sends the verification code
 * for the number being added again; it is allowed only on the code step. The continuation argument
 * is the lambda's completion, which callers pass as null.
 */
class ClosedEvent(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") resultContinuation: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val verifier = target as PhoneVerifier
        if (verifier.sessionFlow.value.step != VerifyStep.Code) {
            throw IllegalStateException("Enter your phone number first.")
        }
        verifier.dataSource.sendVerificationCode()
        verifier.mutableState.update { it.copy(codeSent = true) }
    }
}
