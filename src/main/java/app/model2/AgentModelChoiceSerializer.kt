/*
 * Converts AgentModelChoice to and from a three-element structure (id, name, maker) through the
 * kotlinx.serialization encoder and decoder API. The descriptor built once in init fixes the
 * element names and their indexes 0 to 2, and both deserialize and serialize rely on those
 * indexes. Decoding accepts elements in whatever order the format yields them and records each one
 * in a bit mask. It requires id and name, and falls back to an empty maker. Serialize in turn
 * leaves out that empty maker unless the encoder asks for defaults. The file-level suppression
 * lets the code call library members that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object AgentModelChoiceSerializer : GeneratedSerializer<AgentModelChoice> {
   public override val descriptor: SerialDescriptor

   init {
      // The serial name is the fixed string here, not the Kotlin class name. The element count 3
      // and the order of the addElement calls below set indexes 0, 1 and 2.
      val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.AgentModelChoice", this, 3)
      pluginGeneratedSerialDescriptor.addElement("id", false)
      pluginGeneratedSerialDescriptor.addElement("name", false)
      // Marking maker optional lets a format omit it without the decoder reporting a missing
      // field.
      pluginGeneratedSerialDescriptor.addElement("maker", true)
      descriptor = pluginGeneratedSerialDescriptor
   }

   public override fun childSerializers(): Array<KSerializer<*>> {
      val stringSerializer: KSerializer<String> = String.serializer()
      return arrayOf(stringSerializer, stringSerializer, stringSerializer)
   }

   public override fun deserialize(decoder: Decoder): AgentModelChoice {
      val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
      var reading: Boolean = true
      // Bit mask of decoded elements: 1 for id, 2 for name, 4 for maker.
      var seen: Int = 0
      var id: String? = null
      var name: String? = null
      var maker: String? = null

      while (reading) {
         // -1 is the decoder's end-of-structure signal. An index that repeats overwrites the value
         // read earlier.
         val index: Int = compositeDecoder.decodeElementIndex(descriptor)
         if (index == -1) {
            reading = false
         } else if (index != 0) {
            if (index != 1) {
               if (index != 2) {
                  // Any index outside 0 to 2, such as 3, fails the decode.
                  throw UnknownFieldException(index)
               }

               maker = compositeDecoder.decodeStringElement(descriptor, 2)
               seen = seen or 4
            } else {
               name = compositeDecoder.decodeStringElement(descriptor, 1)
               seen = seen or 2
            }
         } else {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
         }
      }

      compositeDecoder.endStructure(descriptor)
      // 3 covers only the id and name bits. For example, seen = 5 (id and maker) gives 5 and 3 =
      // 1, so name is reported missing.
      if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The mask check above ensures id and name were assigned before the !! runs. An absent
        // maker becomes "".
        return AgentModelChoice(id!!, name!!, maker ?: "")
   }

   public override fun serialize(encoder: Encoder, value: AgentModelChoice) {
      val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
      val id: String = value.id
      val maker: String = value.maker
      compositeEncoder.encodeStringElement(descriptor, 0, id)
      compositeEncoder.encodeStringElement(descriptor, 1, value.name)
      // An empty maker is the default and is only written when defaults are encoded
      if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || maker != "") {
         compositeEncoder.encodeStringElement(descriptor, 2, maker)
      }

      compositeEncoder.endStructure(descriptor)
   }
}
