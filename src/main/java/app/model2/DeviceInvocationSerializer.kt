/*
 * Converts a DeviceInvocation to and from a kotlinx.serialization format using seven indexed
 * elements. The descriptor, childSerializers, deserialize and serialize all share that element
 * order. Decoding collects values into locals in any key order and marks each one in a bit mask.
 * It refuses to build the object unless all six non-optional elements were seen. Encoding writes
 * those six unconditionally, and writes ownerId only when it is non-null or defaults are
 * requested.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DeviceInvocationSerializer : GeneratedSerializer<DeviceInvocation> {
  /**
   * input is typed as a raw JsonElement, so its content is carried through without a fixed schema.
   * Only ownerId is optional and nullable.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("ai.impo.client.DeviceInvocation") {
      element("invocationId", String.serializer().descriptor)
      element("toolCallId", String.serializer().descriptor)
      element("deviceId", String.serializer().descriptor)
      element("expiresAt", String.serializer().descriptor)
      element("toolName", String.serializer().descriptor)
      element("input", JsonElement.serializer().descriptor)
      element("ownerId", String.serializer().nullable.descriptor, isOptional = true)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    val stringSerializer = String.serializer()
    val nullableStringSerializer = stringSerializer.nullable
    return arrayOf(
      stringSerializer, stringSerializer, stringSerializer, stringSerializer,
      stringSerializer, JsonElement.serializer(), nullableStringSerializer
    )
  }

  override fun deserialize(decoder: Decoder): DeviceInvocation {
    val descriptor: SerialDescriptor = this.descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Element i sets bit 1 shl i, so the six required elements together give 0x3F. ownerId adds
    // 0x40, which the check ignores.
    var seen = 0
    var invocationId: String? = null
    var toolCallId: String? = null
    var deviceId: String? = null
    var expiresAt: String? = null
    var toolName: String? = null
    var input: JsonElement? = null
    var ownerId: String? = null
    var continueDecoding = true
    while (continueDecoding) {
      val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decodeElementIndex) {
        -1 -> continueDecoding = false
        0 -> {
          invocationId = compositeDecoder.decodeStringElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          toolCallId = compositeDecoder.decodeStringElement(descriptor, 1)
          seen = seen or 0x2
        }
        2 -> {
          deviceId = compositeDecoder.decodeStringElement(descriptor, 2)
          seen = seen or 0x4
        }
        3 -> {
          expiresAt = compositeDecoder.decodeStringElement(descriptor, 3)
          seen = seen or 0x8
        }
        4 -> {
          toolName = compositeDecoder.decodeStringElement(descriptor, 4)
          seen = seen or 0x10
        }
        5 -> {
          // input uses the non-nullable decode call with the JsonElement serializer, so a JSON
          // null arrives as JsonNull rather than Kotlin null.
          input = compositeDecoder.decodeSerializableElement(descriptor, 5, JsonElement.serializer(), input)
          seen = seen or 0x20
        }
        6 -> {
          ownerId = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), ownerId)
          seen = seen or 0x40
        }
        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    compositeDecoder.endStructure(descriptor)
    // every field except ownerId is required
    if ((seen and 0x3F) != 0x3F) {
      // Example: input lacking toolName gives seen = 0x2F, or 0x6F with ownerId. Masked with 0x3F
      // that is 0x2F, so this throws and names the missing element.
      throwMissingFieldException(seen, 0x3F, descriptor)
    }
    // The !! calls cannot fail after the mask check; ownerId stays null when absent.
    return DeviceInvocation(
      invocationId!!,
      toolCallId!!,
      deviceId!!,
      expiresAt!!,
      toolName!!,
      input!!,
      ownerId
    )
  }

  override fun serialize(encoder: Encoder, value: DeviceInvocation) {
    val serialDesc: SerialDescriptor = this.descriptor
    val compositeEncoder = encoder.beginStructure(serialDesc)
    compositeEncoder.encodeStringElement(serialDesc, 0, value.invocationId)
    compositeEncoder.encodeStringElement(serialDesc, 1, value.toolCallId)
    compositeEncoder.encodeStringElement(serialDesc, 2, value.deviceId)
    compositeEncoder.encodeStringElement(serialDesc, 3, value.expiresAt)
    compositeEncoder.encodeStringElement(serialDesc, 4, value.toolName)
    compositeEncoder.encodeSerializableElement(serialDesc, 5, JsonElement.serializer(), value.input)
    // A null ownerId is skipped, which keeps the key out of the output. Decoding then restores
    // null because the local starts as null.
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 6) || value.ownerId != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), value.ownerId)
    }
    compositeEncoder.endStructure(serialDesc)
  }
}
