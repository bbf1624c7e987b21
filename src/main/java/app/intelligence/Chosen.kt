package app.intelligence

import kotlinx.serialization.Serializable

/** Only the photos the user picked, by asset id. */
@Serializable
data class Chosen(val ids: Set<String>) : WindowMode()
