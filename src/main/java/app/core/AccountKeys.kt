/*
 * Builds a lookup key from an account id, appending the owner only when one is given.
 */
package app.core

object AccountKeys {
    fun buildOwnerKey(accountId: String, owner: String?): String {
        if (owner == null) {
            return accountId
        }
        return accountId + "|owner:" + owner
    }
}
