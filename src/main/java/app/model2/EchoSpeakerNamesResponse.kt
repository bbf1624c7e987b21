package app.model2

import kotlinx.serialization.Serializable

/**
 * names has no default, so a payload without it fails to decode.
 */
@Serializable
data class EchoSpeakerNamesResponse(
    val names: List<String>
)
