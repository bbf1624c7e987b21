/*
 * A serializable pairing of a text with its vector of doubles.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class CachedVector(val text: String, val vector: List<Double>)
