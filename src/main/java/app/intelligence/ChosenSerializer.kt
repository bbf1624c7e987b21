// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Decodes and encodes Chosen as a one-element structure, using Chosen.lazySerializers[0] as the
 * element serializer in every direction.
 */
public object ChosenSerializer : GeneratedSerializer<Chosen> {
  /**
   * Names the structure "chosen" and declares "ids" as its only element, with false marking it as
   * not optional.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("chosen", this, 1).apply { addElement("ids", false) }

  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(Chosen.lazySerializers[0].value)

  public override fun deserialize(decoder: Decoder): Chosen {
    val desc = descriptor
    val composite = decoder.beginStructure(desc)
    var ids: Set<String>? = null
    // Bit 0 records that ids was read; the constructor receives this mask along with ids, which
    // stays null when the input lacks that field.
    var seenMask = 0
    var running = true
    while (running) {
      val index = composite.decodeElementIndex(desc)
      // -1 is the decoder's end-of-structure signal and ends the loop.
      if (index == -1) {
        running = false
        continue
      }
      // Index 0 is ids; any other index throws UnknownFieldException.
      when (index) {
        0 -> {
          // The earlier ids value is passed as the element's previous value.
          ids =
              composite.decodeSerializableElement<Set<String>>(
                  desc, 0, Chosen.lazySerializers[0].value, ids)
          seenMask = 1
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(desc)
    return Chosen(seenMask, ids)
  }

  public override fun serialize(encoder: Encoder, value: Chosen) {
    val desc = descriptor
    val composite = encoder.beginStructure(desc)
    composite.encodeSerializableElement<Set<String>>(desc, 0, Chosen.lazySerializers[0].value, value.ids)
    composite.endStructure(desc)
  }
}
