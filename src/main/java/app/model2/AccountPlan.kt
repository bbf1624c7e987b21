/*
 * Holds an account plan as a serializable record in which only tier is required, and isPro is true
 * only when tier is exactly "pro".
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class AccountPlan(
    public val tier: String,
    public val since: String? = null,
    public val expiresAt: String? = null,
    public val willRenew: Boolean? = null,
    public val store: String? = null,
    public val environment: String? = null
) {
    public val isPro: Boolean
        get() = tier == "pro"
}
