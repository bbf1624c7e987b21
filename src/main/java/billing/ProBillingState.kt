/*
 * The defaults give an idle state with no plan, offer or text; SubscriptionCheck changes it only
 * through copy.
 */
package billing

import app.model2.AccountPlan

data class ProBillingState(
    val plan: AccountPlan? = null,
    val offer: ProOffer? = null,
    val busy: Boolean = false,
    val pending: Boolean = false,
    val manageGoogle: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)
