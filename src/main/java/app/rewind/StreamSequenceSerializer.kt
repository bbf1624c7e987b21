/*
 * A serializable stream id paired with its next sequence number, under a fixed serial name.
 */
package app.rewind

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.impo.nativebridge.StreamSequence")
internal class StreamSequence(val streamId: String, val next: Int)
