/*
 * Serializable entry pairing a time value, a speaker and text.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetLiveEntry(val at: Double, val who: String, val text: String)
