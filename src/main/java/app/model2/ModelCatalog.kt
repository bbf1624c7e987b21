package app.model2

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty object decodes.
 */
@Serializable
data class ModelCatalog(
    val power: List<ModelOption> = emptyList(),
    val catalog: List<ModelOption> = emptyList(),
    val admin: Boolean = false,
)
