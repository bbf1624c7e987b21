/*
 * Serializable pair of a required submission ID and an optional turn ID.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class MessageTrace(
    public val turnId: String? = null,
    public val submissionId: String,
)
