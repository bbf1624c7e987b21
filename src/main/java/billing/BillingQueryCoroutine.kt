/*
 * Exposes ProPurchaseManager's BillingClient calls as suspend functions. Each one suspends, starts
 * the asynchronous request with a callback object that holds the continuation, and returns or
 * throws whatever that callback resumes with. connectBilling has to complete before the queries,
 * because BillingClient serves queries only on a ready connection.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingQueryCoroutine(
    private val billing: ProPurchaseManager,
) {

    /**
     * Returns once setup reports OK and throws ProPurchaseManager.unavailableError() for any other
     * response code.
     */
    suspend fun connectBilling() {
        suspendCancellableCoroutine<Any?> { continuation ->
            billing.billingClient.startConnection(BillingResultCallback(continuation, billing))
        }
    }

    /**
     * Queries the single monthly subscription product. ProductDetailsCallback resumes only with
     * the ProductDetails for that id, so the cast holds. It throws IllegalStateException when the
     * response is not OK or the product is missing.
     */
    suspend fun queryMonthlyPrice(): ProductDetails {
        return suspendCancellableCoroutine<Any?> { queryPurchases ->
            billing.billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(listOf(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai.impo.pro.monthly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    ))
                    .build(),
                ProductDetailsCallback(queryPurchases)
            )
        } as ProductDetails
    }

    /**
     * Returns the current subscription purchases mapped through ProPurchaseManager.parsePurchase.
     * The unchecked cast holds because PurchasesCallback resumes this path with exactly that list.
     */
    suspend fun queryPurchases(): List<PlayPurchase> {
        val result = suspendCancellableCoroutine<Any?> { queryPurchases ->
            billing.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(
                    BillingClient.ProductType.SUBS
                ).build(),
                PurchasesCallback(queryPurchases, billing)
            )
        }
        @Suppress("UNCHECKED_CAST")
        return result as List<PlayPurchase>
    }
}
