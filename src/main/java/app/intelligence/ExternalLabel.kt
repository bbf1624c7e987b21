package app.intelligence

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails unless both are present.
 */
@Serializable
public data class ExternalLabel(val identifier: String, val confidence: Double)
