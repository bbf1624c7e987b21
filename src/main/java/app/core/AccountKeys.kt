package app.core

import app.model2.StringUtils

object AccountKeys {
    fun buildOwnerKey(accountId: String, owner: String?): String {
        // A null owner returns accountId with no owner suffix.
        if (owner == null) {
            return accountId
        }
        return StringUtils.concat(accountId, "|owner:", owner)
    }
}
