/*
 * Serializable wrapper whose single trail field is required when decoding.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyTrailResponse(val trail: FamilyTrail)
