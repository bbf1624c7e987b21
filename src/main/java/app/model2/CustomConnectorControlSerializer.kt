/*
 * Serializer for CustomConnectorControl with a required connector, delegated to
 * ConnectorSerializer, and an optional nullable redirectURL string. The descriptor is built from
 * childSerializers, so the array order decides which descriptor each index gets, and deserialize
 * and serialize use the same indices. Decoding loops until the decoder reports it is done, tracks
 * seen elements in a bitmask and fails if connector never appeared.
 */
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object CustomConnectorControlSerializer :
    GeneratedSerializer<CustomConnectorControl> {
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("ai.impo.client.CustomConnectorControl") {
          // Positions in this array must match the element order below: 0 is connector and 1 is
          // redirectURL.
          val c = childSerializers()
          element("connector", c[0].descriptor)
          element("redirectURL", c[1].descriptor, isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    ConnectorSerializer,
    String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): CustomConnectorControl {
    val c = decoder.beginStructure(descriptor)
    var i = 0
    var running = true
    var field0: Connector? = null
    var field1: String? = null
    while (running) {
      // An index outside 0 and 1 throws a SerializationException that names the index.
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeSerializableElement(descriptor, 0, ConnectorSerializer, field0); i = i or 0x1 }
        1 -> { field1 = c.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, field1); i = i or 0x2 }
        else -> throw SerializationException("An unknown field for index $idx")
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "connector" is required
    if ((seen1 and 0x1) != 0x1) throwMissingFieldException(seen1, 0x1, descriptor)
    return CustomConnectorControl(
        connector = field0!!,
        redirectURL = field1,
    )
  }

  override fun serialize(encoder: Encoder, value: CustomConnectorControl) {
    val c = encoder.beginStructure(descriptor)
    c.encodeSerializableElement(descriptor, 0, ConnectorSerializer, value.connector)
    // redirectURL is left out of the output when null, unless the format writes defaults.
    if (c.shouldEncodeElementDefault(descriptor, 1) || value.redirectURL != null) {
      c.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.redirectURL)
    }
    c.endStructure(descriptor)
  }
}
