/*
 * Turns two callback APIs into the result of one suspended coroutine: a Play Billing connection
 * listener and a Retrofit Callback. Billing setup resumes with Unit on OK and with
 * ProPurchaseManager.unavailableError() otherwise. A Retrofit call resumes with the whole Response
 * or with the failure's Throwable. Each instance may resume its continuation only once.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillingResultCallback(private val continuation: CancellableContinuation<Any?>) : BillingClientStateListener, Callback<Any?> {

    constructor(continuation: CancellableContinuation<Any?>, manager: ProPurchaseManager) : this(continuation)

    override fun onBillingSetupFinished(result: BillingResult) {
        // A setup result that arrives after cancellation, or after the continuation has already
        // resumed, is ignored, because resuming a second time throws.
        if (!continuation.isActive) return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(ProPurchaseManager.unavailableError())
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.resume(response)
    }
}
