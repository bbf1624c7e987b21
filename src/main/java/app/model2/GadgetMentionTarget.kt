/*
 * Serializable value holding a pairing identifier and its conversation kind.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetMentionTarget(
    val pairingId: String,
    val scope: ConversationKind,
)
