/*
 * Pairs an id with a name, and both must be present when decoding.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
internal data class EchoSpeakerName(val id: String, val name: String)
