/*
 * Response body holding one required Family, handled by the generated serializer.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class JoinedFamilyResponse(
    val family: Family,
)
