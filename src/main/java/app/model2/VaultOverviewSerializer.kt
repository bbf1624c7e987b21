/*
 * Converts a VaultOverview, made of an enabled flag and a list of login strings, to and from a
 * kotlinx.serialization format. The list serializer is built afresh at each use in the descriptor,
 * childSerializers, deserialize and serialize, so all four must keep the same element type.
 * Decoding takes the two keys in any order and tracks them in a bit mask before building the
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Both elements are required. logins is a list of strings.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VaultOverviewSerializer : GeneratedSerializer<VaultOverview> {
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("ai.impo.client.VaultOverview") {
      element("enabled", Boolean.serializer().descriptor)
      // Element order fixes enabled at index 0 and logins at index 1, the indices that the decode
      // and encode calls below use.
      element("logins", kotlinx.serialization.builtins.ListSerializer(String.serializer()).descriptor)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      Boolean.serializer(),
      kotlinx.serialization.builtins.ListSerializer(String.serializer())
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): VaultOverview {
    var logins: List<String>? = null
    // enabled starts as false, but because of the mask check a result is only built after the
    // input has supplied it.
    var enabled = false
    var seen = 0
    val descriptor: SerialDescriptor = this.descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    var loop = true
    while (loop) {
      val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decodeElementIndex) {
        -1 -> loop = false
        0 -> {
          enabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          // logins is passed as the previous value, so a repeated logins key is decoded with the
          // earlier list available to the serializer.
          logins = compositeDecoder.decodeSerializableElement(descriptor, 1, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, logins)
          seen = seen or 0x2
        }
        else -> throw UnknownFieldException(decodeElementIndex)
      }
    }
    compositeDecoder.endStructure(descriptor)
    // both fields are required
    if ((seen and 0x3) != 0x3) {
      // Example: only enabled present gives seen = 0x1, which masked with 0x3 is not 0x3, so this
      // throws for logins. The !! below cannot fail once this check passes.
      throwMissingFieldException(seen, 0x3, descriptor)
    }
    return VaultOverview(enabled, logins!!)
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: VaultOverview) {
    val serialDesc: SerialDescriptor = this.descriptor
    val compositeEncoder = encoder.beginStructure(serialDesc)
    // Both elements are written every time, in index order, with no default skipping, so an empty
    // logins list still appears in the output.
    compositeEncoder.encodeBooleanElement(serialDesc, 0, value.enabled)
    compositeEncoder.encodeSerializableElement(serialDesc, 1, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, value.logins)
    compositeEncoder.endStructure(serialDesc)
  }
}
