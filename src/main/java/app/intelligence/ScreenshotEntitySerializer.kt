/*
 * A serializable entity record with three string fields, id, type and value, all required when
 * decoding.
 */
package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cyvidex.intelligence.ScreenshotEntity")
data class ScreenshotEntity(
    val id    : String,
    val type  : String,
    val value : String
)
