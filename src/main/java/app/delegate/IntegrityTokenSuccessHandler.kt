/*
 * Completes a suspended integrity token request on success. When invoked with the token response,
 * it logs a debug line and resumes the continuation with a success result holding the token
 * string, which the waiting coroutine then receives.
 */
package app.delegate

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.functions.Function1
import com.google.android.play.core.integrity.IntegrityTokenResponse

class IntegrityTokenSuccessHandler(@JvmField val continuation: CancellableContinuation<ClerkResult<String, ClerkErrorResponse>>) : Function1<IntegrityTokenResponse, Unit> {
    override fun invoke(result: IntegrityTokenResponse) {
        ClerkLog.d("Integrity token retrieved successfully")
        continuation.resume(ClerkResult.success(result.token()))
    }

}
