/*
 * Serializes and deserializes GadgetLiveTool for kotlinx.serialization over seven elements in a
 * fixed index order. Decoding accepts fields in any order, records each index it sees in a bit
 * mask, and then requires id, lane and state to be present. Encoding always writes those three,
 * and writes name, args, text and ms only when they differ from their defaults or the format asks
 * for defaults. The descriptor, the child serializer array, the decode branches and the encode
 * calls must stay aligned, or fields are read into the wrong slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object GadgetLiveToolSerializer : GeneratedSerializer<GadgetLiveTool> {
  /**
   * Element order fixes the indices 0 to 6 used below; name, args, text and ms are optional.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.GadgetLiveTool") {
    element("id", String.serializer().descriptor)
    element("lane", String.serializer().descriptor)
    element("name", String.serializer().descriptor, isOptional = true)
    element("args", JsonObject.serializer().nullable.descriptor, isOptional = true)
    element("state", String.serializer().descriptor)
    element("text", String.serializer().nullable.descriptor, isOptional = true)
    element("ms", Int.serializer().nullable.descriptor, isOptional = true)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val t = String.serializer()
    // Follows the descriptor order; the name slot reuses the plain string serializer because name
    // is non-null.
    return arrayOf<KSerializer<*>>(t, t, t, JsonObject.serializer().nullable, t, t.nullable, Int.serializer().nullable)
  }

  override fun deserialize(decoder: Decoder): GadgetLiveTool {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    // Bit mask of the elements that were present in the input
    var seen = 0
    var id: String? = null
    var lane: String? = null
    var name: String? = null
    var args: JsonObject? = null
    var state: String? = null
    var text: String? = null
    var ms: Int? = null
    var decoding = true
    while (decoding) {
      // Index 0 is id and index 6 is ms, and each branch sets bit 1 shl index in seen.
      when (val index = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> decoding = false
        0 -> {
          id = composite.decodeStringElement(descriptor, 0)
          seen = seen or 1
        }
        1 -> {
          lane = composite.decodeStringElement(descriptor, 1)
          seen = seen or 2
        }
        2 -> {
          name = composite.decodeStringElement(descriptor, 2)
          seen = seen or 4
        }
        3 -> {
          args = composite.decodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), args)
          seen = seen or 0x8
        }
        4 -> {
          state = composite.decodeStringElement(descriptor, 4)
          seen = seen or 0x10
        }
        5 -> {
          text = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), text)
          seen = seen or 0x20
        }
        6 -> {
          ms = composite.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), ms)
          seen = seen or 0x40
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // 19 is bits 1, 2 and 16, which stand for id, lane and state; input with only id and state
    // gives 17, and 17 and 19 is 17, so the exception reports lane as missing.
    if ((seen and 19) != 19) throwMissingFieldException(seen, 19, descriptor)
        // After the check the three required values are non-null; a missing name becomes an empty
        // string, while args, text and ms stay null.
        return GadgetLiveTool(id!!, lane!!, name ?: "", args, state!!, text, ms)
  }

  override fun serialize(encoder: Encoder, value: GadgetLiveTool) {
    val descriptor = this.descriptor
    val composite = encoder.beginStructure(descriptor)
    composite.encodeStringElement(descriptor, 0, value.id)
    composite.encodeStringElement(descriptor, 1, value.lane)
    // Name is skipped when it equals the empty default unless the encoder wants defaults, and the
    // nullable fields below are likewise skipped when null.
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.name != "") {
      composite.encodeStringElement(descriptor, 2, value.name)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.args != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), value.args)
    }
    composite.encodeStringElement(descriptor, 4, value.state)
    if (composite.shouldEncodeElementDefault(descriptor, 5) || value.text != null) {
      composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.text)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 6) || value.ms != null) {
      composite.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.ms)
    }
    composite.endStructure(descriptor)
  }
}
