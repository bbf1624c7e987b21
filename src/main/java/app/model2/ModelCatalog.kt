package app.model2

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty object decodes.
 */
@Serializable
data class ModelCatalog(
    val power: List<AgentModelChoice> = emptyList(),
    val catalog: List<AgentModelChoice> = emptyList(),
    val admin: Boolean = false,
)
