/*
 * Serializable value holding three string ids, each required because none has a default.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Command(val accountId: String, val recoveryId: String, val clientMessageId: String)
