// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads a structure with a string kind and an int index into CountedLabel, and writes label as
 * kind and count as index.
 */
object ModelFileBasisSerializer : GeneratedSerializer<CountedLabel> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.PlaceResolver.ModelFile.Basis", this, 2).apply {
      addElement("kind", false)
      addElement("index", false)
    }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer())

  override fun deserialize(decoder: Decoder): CountedLabel {
    var kind: String? = null
    // Stays 0 when the input has no index field, and kind stays null when it has no kind field.
    var index = 0
    // bit 0: kind read, bit 1: index read
    var seen = 0
    decoder.beginStructure(descriptor).run {
      var reading = true
      while (reading) {
        // -1 marks the end of the structure; any element index other than 0 or 1 throws
        // UnknownFieldException.
        when (val i = decodeElementIndex(descriptor)) {
          -1 -> reading = false
          0 -> { kind = decodeStringElement(descriptor, 0); seen = seen or 1 }
          1 -> { index = decodeIntElement(descriptor, 1); seen = seen or 2 }
          else -> throw UnknownFieldException(i)
        }
      }
      // endStructure must follow the loop so the decoder can finish the object.
      endStructure(descriptor)
    }
    // The presence bitmask goes in as the first argument; for example, input holding only index
    // gives seen = 2.
    return CountedLabel(seen, kind, index)
  }

  override fun serialize(encoder: Encoder, value: CountedLabel) {
    encoder.beginStructure(descriptor).run {
      // Both fields are always written, so reading this output back sets seen to 3.
      encodeStringElement(descriptor, 0, value.label)
      encodeIntElement(descriptor, 1, value.count)
      endStructure(descriptor)
    }
  }
}
