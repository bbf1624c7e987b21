// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for MessageCommand. Its descriptor fixes six element indices, and childSerializers,
 * deserialize and serialize all address elements by those indices, so their order must stay
 * aligned.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object MessageCommandSerializer : GeneratedSerializer<MessageCommand> {
  /**
   * Shared by childSerializers, deserialize and serialize, so the list serializer is built only
   * once.
   */
  private val attachmentIdsSerializer: KSerializer<List<String>> = ListSerializer(String.serializer())

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("ai.impo.client.MessageCommand", this, 6).apply {
      // The second argument marks optionality: only clientMessageId and text are required.
      addElement("clientMessageId", false)
      addElement("text", false)
      addElement("clientContext", true)
      addElement("attachmentIds", true)
      addElement("steer", true)
      addElement("sticker", true)
    }

  /**
   * One serializer per element, in descriptor index order.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    ClientContext.serializer().nullable,
    attachmentIdsSerializer,
    Boolean.serializer(),
    String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): MessageCommand {
    val input = decoder.beginStructure(descriptor)
    // Bitmask of decoded elements: bit 1 for index 0, bit 2 for index 1, and so on up to 0x20 for
    // index 5.
    var seen = 0
    var steer = false
    var clientContext: ClientContext? = null
    var clientMessageId: String? = null
    var text: String? = null
    var sticker: String? = null
    var attachmentIds: List<String>? = null
    var reading = true
    // Reads elements in whatever order the decoder reports them until DECODE_DONE; an index
    // outside 0..5 throws UnknownFieldException.
    while (reading) {
      when (val index = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> reading = false
        0 -> {
          clientMessageId = input.decodeStringElement(descriptor, 0)
          seen = seen or 1
        }
        1 -> {
          text = input.decodeStringElement(descriptor, 1)
          seen = seen or 2
        }
        2 -> {
          // Passing the previous value lets a format merge a repeated key into what was already
          // decoded.
          clientContext = input.decodeNullableSerializableElement(descriptor, 2, ClientContext.serializer(), clientContext)
          seen = seen or 4
        }
        3 -> {
          attachmentIds = input.decodeSerializableElement(descriptor, 3, attachmentIdsSerializer, attachmentIds)
          seen = seen or 8
        }
        4 -> {
          steer = input.decodeBooleanElement(descriptor, 4)
          seen = seen or 0x10
        }
        5 -> {
          sticker = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), sticker)
          seen = seen or 0x20
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // clientMessageId and text are required.
    if (3 != (seen and 3)) {
      // Example: input with only clientMessageId leaves seen at 1; 1 and 3 gives 1, not 3, so this
      // reports text as missing.
      throwMissingFieldException(seen, 3, descriptor)
    }
    // The !! calls cannot fail, since bits 1 and 2 are set only after decodeStringElement has
    // returned a string; absent optional elements take the constructor defaults.
    return MessageCommand(
      clientMessageId = clientMessageId!!,
      text = text!!,
      clientContext = clientContext,
      attachmentIds = attachmentIds ?: emptyList(),
      steer = steer,
      sticker = sticker,
    )
  }

  /**
   * clientMessageId and text are always written first, in index order.
   */
  override fun serialize(encoder: Encoder, value: MessageCommand) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.clientMessageId)
    output.encodeStringElement(descriptor, 1, value.text)
    // clientContext is also written as null when the format asks for defaults; the three elements
    // below ignore that request.
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.clientContext != null) {
      output.encodeNullableSerializableElement(descriptor, 2, ClientContext.serializer(), value.clientContext)
    }
    // attachmentIds, steer and sticker are written only when they differ from their defaults.
    if (value.attachmentIds != emptyList<String>()) {
      output.encodeSerializableElement(descriptor, 3, attachmentIdsSerializer, value.attachmentIds)
    }
    // Example: when steer is false, nothing is written, so decoding leaves it false.
    if (value.steer) {
      output.encodeBooleanElement(descriptor, 4, value.steer)
    }
    if (value.sticker != null) {
      output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.sticker)
    }
    output.endStructure(descriptor)
  }
}
