/*
 * Reads and writes RegisteredDevice as an object with one required string element, deviceId.
 * Decoding loops over element indices until DECODE_DONE, sets bit 1 when deviceId is read, and
 * throws SerializationException on any other index. A missing deviceId ends in
 * throwMissingFieldException, while encoding always writes the field.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

internal object RegisteredDeviceSerializer : GeneratedSerializer<RegisteredDevice> {
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("ai.impo.client.RegisteredDevice") {
          val c = childSerializers()
          element("deviceId", c[0].descriptor)
      }


  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
  )

  override fun deserialize(decoder: Decoder): RegisteredDevice {
    val descriptor = descriptor
    var seenMask0 = 0
    var local0: String? = null
    decoder.decodeStructure(descriptor) {
      var isDone = false
      while (!isDone) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> isDone = true
          0 -> {
            // If deviceId appears twice, the later value overwrites the earlier one.
            local0 = decodeStringElement(descriptor, 0)
            seenMask0 = seenMask0 or 0x1
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    // Example: decoding {} leaves the mask at 0, and 0 and 1 is 0, so this throws. Because of that
    // check, local0 is never null on the next line.
    if ((seenMask0 and 1) != 1) throwMissingFieldException(seenMask0, 1, descriptor)
    return RegisteredDevice(deviceId = local0!!)
  }

  override fun serialize(encoder: Encoder, `value`: RegisteredDevice) {
    val descriptor = descriptor
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.deviceId)
    output.endStructure(descriptor)
  }
}
