package app.model2

import kotlinx.serialization.Serializable

/**
 * person, from and to have no defaults, so decoding needs them.
 */
@Serializable
data class FamilyTrail(
    val person: FamilyPerson,
    val sharing: Boolean = true,
    val from: String,
    val to: String,
    val points: List<FamilyPoint> = emptyList(),
    val truncated: Boolean = false,
)
