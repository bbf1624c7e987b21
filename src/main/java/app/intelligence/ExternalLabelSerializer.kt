/*
 * A serializable label that pairs an identifier with a confidence score stored as a Double.
 */
package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cyvidex.intelligence.ExternalLabel")
data class ExternalLabel(val identifier: String, val confidence: Double)
