/*
 * Writes and reads a ConnectorShelf as a four-element structure: a connector list, an expired
 * count, and two booleans that are written only when true unless the format asks for defaults. The
 * list serializer comes from ConnectorShelf.childSerializers at index 0, and the descriptor,
 * serialize, deserialize and childSerializers all use that same entry. deserialize accepts
 * elements in any order and tracks them in a bit mask. It requires only the list and the count,
 * and a boolean that is absent stays false. The when branches and the childSerializers array must
 * follow the descriptor's index order 0 to 3.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object ConnectorShelfSerializer : GeneratedSerializer<ConnectorShelf> {

  /**
   * The descriptor is built from childSerializers(), so its element descriptors come from the same
   * serializers used for encoding. The two booleans are marked optional, which matches the decode
   * mask that ignores bits 4 and 8.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ConnectorShelf") {
      val c = childSerializers()
      element("connectors", c[0].descriptor)
      element("expired", c[1].descriptor)
      element("customAvailable", c[2].descriptor, isOptional = true)
      element("catalogUnavailable", c[3].descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: ConnectorShelf) {
    val output = encoder.beginStructure(descriptor)
    val force0 = output.shouldEncodeElementDefault(this.descriptor, 2)
    val force1 = output.shouldEncodeElementDefault(this.descriptor, 3)
    output.encodeSerializableElement(descriptor, 0, ConnectorShelf.childSerializers[0].value as KSerializer<List<Connector>>, value.connectors)
    output.encodeIntElement(descriptor, 1, value.expired)
    // With default settings a false value is skipped, so deserialize must treat an absent element
    // as false, which the initial values below do.
    if (force0 || value.customAvailable) output.encodeBooleanElement(descriptor, 2, value.customAvailable)
    if (force1 || value.catalogUnavailable) output.encodeBooleanElement(descriptor, 3, value.catalogUnavailable)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): ConnectorShelf {
    val input = decoder.beginStructure(descriptor)
    val indexSerializers = ConnectorShelf.childSerializers
    // Bit mask of the elements that were present in the input
    var seen = 0
    var connectors: List<Connector>? = null
    var expired = 0
    var customAvailable = false
    var catalogUnavailable = false
        while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  connectors = input.decodeSerializableElement(descriptor, componentIndex, indexSerializers.get(0).value as KSerializer<List<Connector>>, connectors)
                  seen = seen or 1
                }
                1 -> {
                  expired = input.decodeIntElement(descriptor, componentIndex)
                  seen = seen or 2
                }
                2 -> {
                  customAvailable = input.decodeBooleanElement(descriptor, componentIndex)
                  seen = seen or 4
                }
                3 -> {
                  catalogUnavailable = input.decodeBooleanElement(descriptor, componentIndex)
                  seen = seen or 8
                }
                else -> throw SerializationException("An unknown field for index $componentIndex")
      }
    }
    input.endStructure(descriptor)
    // Only bits 1 and 2 are required. Input with connectors and catalogUnavailable but no expired
    // gives seen = 9, and 9 and 3 = 1, so it throws.
    if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
    // connectors!! cannot throw once bit 1 has passed the check above.
    return ConnectorShelf(connectors!!, expired, customAvailable, catalogUnavailable)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
  ConnectorShelf.childSerializers[0].value,
    Int.serializer(),
    Boolean.serializer(),
    Boolean.serializer(),
  )
}
