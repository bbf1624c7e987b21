package app.model2

import kotlinx.serialization.Serializable

/**
 * The conversation opened for a gadget pairing, named by the task that holds it. taskId is
 * required, so input without it cannot be decoded.
 */
@Serializable
data class GadgetConversation(
    val taskId: String,
)
