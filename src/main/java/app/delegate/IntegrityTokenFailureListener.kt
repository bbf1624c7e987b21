/*
 * Completes a suspended integrity token request with a failure. When the token task fails, it logs
 * the exception and resumes the continuation with an unknown-failure result that wraps an
 * IllegalStateException carrying the same message.
 */
package app.delegate

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class IntegrityTokenFailureListener(@JvmField val continuation: CancellableContinuation<ClerkResult<String, ClerkErrorResponse>>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        ClerkLog.e("Failed to get integrity token: $exception")
        continuation.resume(ClerkResult.unknownFailure(IllegalStateException("Failed to get integrity token: $exception")))
    }
}
