/*
 * Converts VoiceMessageCommand to and from a six-element structure. clientMessageId, audio and
 * mimeType are required, and clientContext, attachmentIds and steer are optional. Decoding
 * collects the elements in any order, marks each in a bit mask, requires the first three bits, and
 * fills absent optional values with null, an empty list or false. Encoding always writes the three
 * required elements and skips each optional one when it holds its empty value, with a separate
 * rule for each.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object VoiceMessageCommandSerializer : GeneratedSerializer<VoiceMessageCommand> {
  /**
   * The descriptor is tied to this serializer and sized for six elements, which matches the six
   * addElement calls; the true flag marks an element the input may omit.
   */
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.VoiceMessageCommand", VoiceMessageCommandSerializer, 6).apply {
    addElement("clientMessageId", false)
    addElement("audio", false)
    addElement("mimeType", false)
    addElement("clientContext", true)
    addElement("attachmentIds", true)
    addElement("steer", true)
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
    // Slot 4, the string list, is the same serializer used when decoding and encoding.
    return arrayOf(String.serializer(), String.serializer(), String.serializer(), ClientContext.serializer().nullable, kotlinx.serialization.builtins.ListSerializer(String.serializer()), Boolean.serializer())
  }

  public override fun deserialize(decoder: Decoder): VoiceMessageCommand {
    val descriptor = this.descriptor
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // bit mask of the elements read; the constructor checks it and fills in defaults
    var seen = 0
    // Starting at false gives steer its value when the key is absent.
    var steer = false
    var clientContext = null as ClientContext?
    var clientMessageId = null as String?
    var audio = null as String?
    var mimeType = null as String?
    var attachmentIds = null as List<String>?
    var reading = 1
    while (reading != 0) {
      // An index outside 0 to 5 throws UnknownFieldException.
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = 0
        0 -> {
          clientMessageId = input.decodeStringElement(descriptor, 0)
          seen = seen or 0x00000001
        }
        1 -> {
          audio = input.decodeStringElement(descriptor, 1)
          seen = seen or 0x00000002
        }
        2 -> {
          mimeType = input.decodeStringElement(descriptor, 2)
          seen = seen or 0x00000004
        }
        3 -> {
          // clientContext may be an explicit null; the value read so far is passed as the previous
          // value.
          clientContext = input.decodeNullableSerializableElement(descriptor, 3, ClientContext.serializer(), clientContext)
          seen = seen or 0x00000008
        }
        4 -> {
          attachmentIds = input.decodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(String.serializer()), attachmentIds)
          seen = seen or 0x00000010
        }
        5 -> {
          steer = input.decodeBooleanElement(descriptor, 5)
          seen = seen or 0x00000020
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // With only the three required keys, seen = 0x07.
    if ((seen and 0x07) != 0x07) throwMissingFieldException(seen, 0x07, descriptor)
    // The arguments are positional, so their order must follow the VoiceMessageCommand
    // constructor; a missing attachmentIds becomes an empty list.
    return VoiceMessageCommand(clientMessageId!!, audio!!, mimeType!!, clientContext, attachmentIds ?: emptyList(), steer)
  }

  public override fun serialize(encoder: Encoder, value: VoiceMessageCommand) {
    val descriptor = this.descriptor
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.clientMessageId)
    output.encodeStringElement(descriptor, 1, value.audio)
    output.encodeStringElement(descriptor, 2, value.mimeType)
    // clientContext is written when it is non-null or when the encoder asks for defaults.
    if ((output.shouldEncodeElementDefault(descriptor, 3) || value.clientContext != null)) {
      output.encodeNullableSerializableElement(descriptor, 3, ClientContext.serializer(), value.clientContext)
    }
    // Unlike clientContext, this check does not consult shouldEncodeElementDefault: an empty list
    // is never written, whatever the encoder settings, and a list with any entries always is.
    if ((value.attachmentIds != ArrayList<Any>())) {
      output.encodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(String.serializer()), value.attachmentIds)
    }
    // steer is written only when true; false is left out and decodes back to false.
    if (value.steer) {
      output.encodeBooleanElement(descriptor, 5, value.steer)
    }
    output.endStructure(descriptor)
  }
}
