/*
 * Window mode with one span, serialized as "sliding" using TimeSpanSerializer.
 */
package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sliding")
data class Sliding(@Serializable(with = TimeSpanSerializer::class) val span: TimeSpan) : WindowMode()
