package app.model2

import java.time.Instant

/**
 * place and named may be omitted, and the point then has no place and is unnamed.
 */
data class FamilyLocationPoint(
	val id: String,
	val latitude: Double,
	val longitude: Double,
	val accuracy: Double,
	val at: Instant,
	val place: String? = null,
	val named: Boolean = false,
)
