/*
 * Serializable model choice whose maker defaults to an empty string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class AgentModelChoice(
    val id: String,
    val name: String,
    val maker: String = ""
)
