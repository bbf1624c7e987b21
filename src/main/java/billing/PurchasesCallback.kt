/*
 * Resumes a coroutine from either a Play Billing purchases query or a Retrofit call. On the
 * billing path, an OK response resumes with ProPurchase values from
 * ProPurchaseManager.parsePurchase, dropping the nulls; any other code resumes with
 * unavailableError(). On the Retrofit path, a 2xx response with a body resumes with the body. A
 * null body raises KotlinNullPointerException naming the service method, and a non-2xx status
 * raises HttpException.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PurchasesCallback(private val continuation: CancellableContinuation<Any?>) : Callback<Any?>, PurchasesResponseListener {

    constructor(continuation: CancellableContinuation<Any?>, manager: ProPurchaseManager) : this(continuation)

    override fun onQueryPurchasesResponse(response: BillingResult, purchases: List<Purchase>) {
        if (!continuation.isActive) return
        if (response.responseCode == BillingClient.BillingResponseCode.OK) {
            // Example: three purchases, one of which parsePurchase maps to null, resume the caller
            // with a list of two.
            continuation.resume(purchases.mapNotNull { ProPurchaseManager.toPlayPurchase(it) })
            return
        }
        continuation.resumeWithException(ProPurchaseManager.unavailableError())
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // isSuccessful is true for HTTP status codes 200 through 299.
        if (response.raw().isSuccessful) {
            val body = response.body()
            if (body == null) {
                // Retrofit tags every request with an Invocation that describes the interface
                // method; it is read here only to name that method in the message, and the !!
                // relies on the call coming from a Retrofit service.
                val invocation = call.request().tag(Invocation::class.java)!!
                continuation.resumeWithException(
                    KotlinNullPointerException(
                        "Response from " + invocation.service().name + "." + invocation.method().name +
                            " was null but response body type was declared as non-null"
                    )
                )
                return
            }
            continuation.resume(body)
        } else {
            // HttpException gives the caller the status code and the error Response.
            continuation.resumeWithException(HttpException(response))
        }
    }
}
