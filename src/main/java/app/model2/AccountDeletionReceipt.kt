/*
 * Carries the outcome of an account deletion request; receiptToken and the revocation flag default
 * to null and false when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class AccountDeletionReceipt(
  public val requestId: String,
  public val status: String,
  public val requestedAt: String,
  public val receiptToken: String? = null,
  public val appleManualRevocationRequired: Boolean = false,
) {
  public companion object
}
