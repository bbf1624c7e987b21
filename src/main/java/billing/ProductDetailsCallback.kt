/*
 * Resumes a coroutine from any of three callback styles: a Play Billing product-details listener,
 * an OkHttp Callback and a Play services Task listener. The billing path picks the monthly product
 * by id from the returned list and resumes with it. It resumes with an IllegalStateException when
 * the response code is not OK or the product is absent. The OkHttp and Task paths pass on the
 * Response, the task result, its exception or its cancellation.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductDetailsCallback(private val continuation: CancellableContinuation<Any?>) : Callback, OnCompleteListener<Any?>, ProductDetailsResponseListener {

    override fun onProductDetailsResponse(response: BillingResult, result: QueryProductDetailsResult) {
        // Results that arrive after cancellation or after an earlier resume are dropped.
        if (!continuation.isActive) return

        // Other products in the list are ignored, and an empty list falls through to the error
        // below.
        val productDetails = result.productDetailsList.firstOrNull {
            it.productId == "ai.impo.pro.monthly"
        }

        if (response.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null) {
            continuation.resume(productDetails)
            return
        }
        continuation.resumeWithException(
            IllegalStateException("Lumen Plus isn't available from Google Play on this device yet. Please try again later.")
        )
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure that arrives after the coroutine was cancelled is dropped.
        if (continuation.isCancelled) return
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The response is closed if the coroutine is cancelled before it can use it.
        continuation.resume(response) { _, value, _ -> (value as? Response)?.close() }
    }

    override fun onComplete(task: Task<Any?>) {
        // The exception and cancellation are checked before task.result, because reading the
        // result of a failed or cancelled Task throws. Cancelling the continuation makes the
        // suspended caller receive a CancellationException.
        val exception: Exception? = task.exception
        if (exception != null) {
            continuation.resumeWithException(exception)
            return
        }
        if (task.isCanceled) {
            continuation.cancel()
            return
        }
        continuation.resume(task.result)
    }
}
