/*
 * Converts BriefActionResponse to and from a one-element structure whose only key, action, holds a
 * nested object read and written by BriefAction's own serializer. Decoding loops over keys,
 * rejects any unknown index and fails unless action appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BriefActionResponseSerializer : GeneratedSerializer<BriefActionResponse> {
  /**
   * The single element is flagged false, so the descriptor reports action as required rather than
   * optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "ai.impo.client.BriefActionResponse",
    this,
    1,
  ).apply {
    addElement("action", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      BriefAction.serializer(),
    )
  }

  override fun deserialize(decoder: Decoder): BriefActionResponse {
    var action: BriefAction? = null
    var seen0 = 0
    var reading = true
    val composite = decoder.beginStructure(descriptor)
    while (reading) {
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          // The nested object is decoded by BriefAction's serializer. If the key is absent, action
          // stays null and seen0 stays 0.
          action = composite.decodeSerializableElement(descriptor, 0, BriefAction.serializer(), action)
          seen0 = 1 or seen0
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // action is required.
    if ((seen0 and 1) != 1) throwMissingFieldException(seen0, 1, descriptor)
    // Once the bit check passes, the branch for index 0 has assigned action.
    return BriefActionResponse(action!!)
  }

  override fun serialize(encoder: Encoder, value: BriefActionResponse) {
    val composite = encoder.beginStructure(descriptor)
    // Action is always written, so the output carries the key that deserialize requires.
    composite.encodeSerializableElement(descriptor, 0, BriefAction.serializer(), value.action)
    composite.endStructure(descriptor)
  }
}
