/*
 * Serializable product with a required string id and name.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetProduct(
    val id: String,
    val name: String,
)
