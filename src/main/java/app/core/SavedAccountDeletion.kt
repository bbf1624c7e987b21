package app.core

import app.model2.AccountDeletionReceipt
import kotlinx.serialization.Serializable

/**
 * An account deletion the server has accepted (its receipt), kept until the device's own data for
 * that account has been cleared: localCleanupPending stays true until then.
 */
@Serializable(with = SavedAccountDeletionSerializer::class)
data class SavedAccountDeletion(
    val accountId: String,
    val baseUrl: String,
    val development: Boolean,
    val receipt: AccountDeletionReceipt,
    val localCleanupPending: Boolean = true,
)
