/*
 * Serializable record pairing a submission id with its message id and status.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ActiveSubmission(val submissionId: String, val messageId: String, val status: String)
