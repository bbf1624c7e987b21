/*
 * Serializable wrapper that holds one AccountPlan under the key plan.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionReceipt(val plan: AccountPlan)
