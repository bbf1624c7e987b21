/*
 * Share space entry whose ownerKey lowercases ownerId and falls back to "personal" when it is
 * null.
 */
package app.model2

import java.util.Locale

data class ShareSpace(
    val ownerId: String?,
    val name: String,
    val detail: String,
    val active: Boolean
) {
    val ownerKey: String get() = ownerId?.lowercase(Locale.ROOT) ?: "personal"
}
