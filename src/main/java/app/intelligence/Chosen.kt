package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Only the photos the user picked, by asset id. */
@Serializable
@SerialName("chosen")
data class Chosen(val ids: Set<String>) : WindowMode()
