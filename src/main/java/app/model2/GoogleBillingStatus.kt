/*
 * Serializable billing status; all three fields are required, with no defaults.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GoogleBillingStatus(
		val available: Boolean,
		val accountId: String,
		val plan: app.model2.AccountPlan,
)
