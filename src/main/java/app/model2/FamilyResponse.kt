/*
 * Serializable family lookup result; every field has a default, so an empty object decodes.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyResponse(
    val family: Family? = null,
    val canCreate: Boolean = false,
    val creationRequiresPro: Boolean = false,
)
