package billing

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * ProPurchaseManager's timed Play Billing requests (the block each withTimeout runs), picked by
 * [kind]: 0 connects the client, 1 queries the monthly product's details, 2 the account's
 * subscription purchases; each is BillingQueryCoroutine's suspend call of that request. The
 * continuation argument is the lambda's completion, which callers pass as null.
 */
class BillingRequest(
    private val manager: ProPurchaseManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val queries = BillingQueryCoroutine(manager)
        return when (kind) {
            0 -> queries.connectBilling()
            1 -> queries.queryMonthlyPrice()
            else -> queries.queryPurchases()
        }
    }
}
