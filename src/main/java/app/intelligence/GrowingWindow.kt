/*
 * Window mode holding one start span, serialized via TimeSpanSerializer; toString prints
 * Growing(from=...).
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class GrowingWindow(@Serializable(with = TimeSpanSerializer::class) val from: TimeSpan) : WindowMode() {
    override fun toString(): String = "Growing(from=$from)"
}
