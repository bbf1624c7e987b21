/*
 * Writes and reads a VoiceMessageReceipt as a structure of three required strings: messageId,
 * submissionId and text, at indices 0, 1 and 2. serialize writes all three every time. deserialize
 * accepts them in any order, notes each one in a bit mask, throws UnknownFieldException for any
 * other index, and fails after the loop unless all three were seen. The descriptor, the when
 * branches, the mask bits and childSerializers all depend on the same index order.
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

object VoiceMessageReceiptSerializer : GeneratedSerializer<VoiceMessageReceipt> {

  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.VoiceMessageReceipt", this, 3).apply {
        addElement("messageId", false)
        addElement("submissionId", false)
        addElement("text", false)
      }

  override fun serialize(encoder: Encoder, value: VoiceMessageReceipt) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.messageId)
    output.encodeStringElement(descriptor, 1, value.submissionId)
    output.encodeStringElement(descriptor, 2, value.text)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): VoiceMessageReceipt {
    val input = decoder.beginStructure(descriptor)
    // The fields start as null, but it is the mask check below, not these nulls, that rejects
    // incomplete input.
    var messageId: String? = null
    var submissionId: String? = null
    var text: String? = null
    // Bit mask of the elements that were present in the input
    var seen = 0
    while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  messageId = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 1
                }
                1 -> {
                  submissionId = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 2
                }
                2 -> {
                  text = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 4
                }
                else -> throw UnknownFieldException(componentIndex)
      }
    }
    input.endStructure(descriptor)
    // 7 is bits 1, 2 and 4. Input with only messageId and text gives seen = 5, and 5 and 7 = 5, so
    // it throws a missing-field exception.
    if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
    // The !! cannot throw here because the check above proved that every bit is set.
    return VoiceMessageReceipt(messageId!!, submissionId!!, text!!)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val string = String.serializer()
    return arrayOf(string, string, string)
  }
}
