/*
 * Converts DeviceRecoveriesResponse to and from a structure with one required element, recoveries,
 * which is a list of UnconfirmedDeviceRecoveryCommand. The list serializer is not built here; it
 * is read from slot 0 of DeviceRecoveriesResponse.serializers, and the descriptor, deserialize and
 * serialize all use that same slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

public object DeviceRecoveriesResponseSerializer : GeneratedSerializer<DeviceRecoveriesResponse> {
  public override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.DeviceRecoveriesResponse") {
      val c = childSerializers()
      element("recoveries", c[0].descriptor)
  }

  /**
   * The only child serializer is the list serializer from the model class, so its descriptor
   * becomes element 0 of this descriptor.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(DeviceRecoveriesResponse.serializers[0].value)

  public override fun deserialize(decoder: Decoder): DeviceRecoveriesResponse {
    val descriptor = this.descriptor
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    val listSerializers = DeviceRecoveriesResponse.serializers
    // bit mask of the elements read; the constructor checks it for missing fields
    var seen = 0
    var recoveries = null as List<UnconfirmedDeviceRecoveryCommand>?
    var reading = 1
    while (reading != 0) {
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = 0
        0 -> {
          // Passes any list already read as the previous value, which the decoder may use when the
          // key repeats; the cast is unchecked, so the slot must hold a serializer for this list
          // type.
          recoveries = input.decodeSerializableElement(descriptor, 0, listSerializers[0].value as KSerializer<List<UnconfirmedDeviceRecoveryCommand>>, recoveries)
          // Plain assignment is enough here because only one bit is tracked.
          seen = 1
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // An input without the recoveries key leaves seen at 0, so decoding fails instead of building
    // a response.
    if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
    return DeviceRecoveriesResponse(recoveries = recoveries!!)
  }

  public override fun serialize(encoder: Encoder, value: DeviceRecoveriesResponse) {
    val descriptor = this.descriptor
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeSerializableElement(descriptor, 0, DeviceRecoveriesResponse.serializers[0].value as KSerializer<List<UnconfirmedDeviceRecoveryCommand>>, value.recoveries)
    output.endStructure(descriptor)
  }
}
