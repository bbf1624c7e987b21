package app.model2

import kotlinx.serialization.Serializable

/** One model of the catalog (GET models): its id and the name the profile selects it by. */
@Serializable
data class ModelOption(
    val id: String,
    val name: String,
)
