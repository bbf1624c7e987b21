/*
 * Response wrapper whose feedback is null when the response carries none.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
internal data class MessageFeedbackResponse(
    val feedback: MessageFeedback?
)
