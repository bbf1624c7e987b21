/*
 * Immutable snapshot of one Google Play purchase, built by toPlayPurchase.
 */
package billing

data class PlayPurchase(
    val token: String,
    val accountId: String?,
    val pending: Boolean,
    val suspended: Boolean,
)
