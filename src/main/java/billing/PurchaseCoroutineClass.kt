package billing

import app.core.PhoneVerifier
import app.core.VerifyStep
import app.core.normalizePhone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.update

/**
 * The merged suspend lambda whose bodies PurchaseCoroutine.kt holds; [kind] picks one. Kind 2
 * (PhoneVerifier.signIn) is runSignIn there: the number is normalized, added to the account, which
 * sends its verification code, and the state moves to the code step with that number. The
 * continuation argument is the lambda's completion, which callers pass as null.
 */
class PurchaseCoroutine(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") resultContinuation: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val session = second as PhoneVerifier
        val normalized = normalizePhone(first as String)
        session.dataSource.addPhoneNumber(normalized)
        session.mutableState.update { it.copy(step = VerifyStep.Code, phone = normalized, codeSent = true) }
    }
}
