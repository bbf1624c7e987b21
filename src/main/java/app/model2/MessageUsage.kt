/*
 * A serializable record of one message's model, token counts, credits and cost in US dollars;
 * token counts default to zero and the rest to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MessageUsage(
    val model: String? = null,
    val inputTokens: Long = 0,
    val cachedInputTokens: Long = 0,
    val outputTokens: Long = 0,
    val reasoningTokens: Long = 0,
    val credits: Long? = null,
    val costUsd: Double? = null
)
