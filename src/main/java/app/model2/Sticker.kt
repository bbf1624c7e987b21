/*
 * Serializable sticker record whose format key must be present when decoded, even though it
 * defaults to tgs.
 */
package app.model2

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class Sticker(
    val id: String,
    val emoji: String,
    val name: String,
    @Required
    val format: String = "tgs",
    val file: String,
    val sha256: String,
    val bytes: Int,
)
