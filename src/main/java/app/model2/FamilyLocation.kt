/*
 * Serializable location fix; parseAt hands the at string to InstantFormats.parseInstant, yielding
 * an Instant or null.
 */
package app.model2

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class FamilyLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val at: String,
    val place: String? = null,
) {
    fun parseAt(): Instant? = InstantFormats.parseInstant(at)
}
