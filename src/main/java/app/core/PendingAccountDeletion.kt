/*
 * A serializable record of an account deletion waiting on its challenge, tied to an account id and
 * a base URL.
 */
package app.core

import app.model2.AccountDeletionChallenge
import kotlinx.serialization.Serializable

@Serializable
internal data class PendingAccountDeletion(
    val accountId: String,
    val baseUrl: String,
    val development: Boolean,
    val challenge: AccountDeletionChallenge,
) {
    /**
     * development defaults to false here.
     */
    constructor(accountId: String, baseUrl: String, challenge: AccountDeletionChallenge) :
        this(accountId, baseUrl, false, challenge)
}
