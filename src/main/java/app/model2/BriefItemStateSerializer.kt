/*
 * Writes and reads a BriefItemState as a three-element structure: id string, completed boolean and
 * revision int, at indices 0, 1 and 2. serialize always emits all three. deserialize takes
 * elements in whatever order the decoder reports them, records each one in a bit mask, and rejects
 * input that lacks any of the three. The descriptor fixes the indices, so serialize, the when
 * branches, the mask bits and childSerializers must all keep the same order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object BriefItemStateSerializer : GeneratedSerializer<BriefItemState> {

  /**
   * None of the elements is optional, which matches the mask check in deserialize that requires
   * all three bits.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BriefItemState", this, 3).apply {
        addElement("id", false)
        addElement("completed", false)
        addElement("revision", false)
      }

  override fun serialize(encoder: Encoder, value: BriefItemState) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.id)
    output.encodeBooleanElement(descriptor, 1, value.completed)
    output.encodeIntElement(descriptor, 2, value.revision)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): BriefItemState {
    val input = decoder.beginStructure(descriptor)
    // Bit mask of the elements that were present in the input
    var seen = 0
    var id: String? = null
    // These are placeholders only; the mask check ensures each one is overwritten before it is
    // used.
    var completed = false
    var revision = 0
        while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  id = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 1
                }
                1 -> {
                  completed = input.decodeBooleanElement(descriptor, componentIndex)
                  seen = seen or 2
                }
                2 -> {
                  revision = input.decodeIntElement(descriptor, componentIndex)
                  seen = seen or 4
                }
                else -> throw UnknownFieldException(componentIndex)
      }
    }
    input.endStructure(descriptor)
    // All three bits must be set. For example, input with only id and revision gives seen = 5, and
    // 5 and 7 = 5, which is not 7, so it throws.
    if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
    // id!! cannot throw here because the mask check above proves that id was decoded.
    return BriefItemState(id!!, completed, revision)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Boolean.serializer(), Int.serializer())
}
