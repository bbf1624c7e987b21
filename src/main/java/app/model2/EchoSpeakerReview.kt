/*
 * Describes a speaker review's revision, status and chosen speaker and excluded utterance IDs;
 * every field defaults, so empty input decodes.
 */
package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.impo.client.EchoSpeakerReview")
data class EchoSpeakerReview(
    val revision: Int = 0,
    val status: String = "unconfirmed",
    val selfSpeakerIds: List<String> = emptyList(),
    val excludedUtteranceIds: List<String> = emptyList(),
)
