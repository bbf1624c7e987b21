/*
 * Serializable recovery command for an account, where only previousSubmissionId may be null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class UnconfirmedDeviceRecoveryCommand(
    val accountId: String,
    val recoveryId: String,
    val previousSubmissionId: String?,
    val clientMessageId: String
)
