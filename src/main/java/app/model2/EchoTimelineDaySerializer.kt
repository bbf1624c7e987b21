/*
 * Serializer for EchoTimelineDay, a date string paired with a list of ids, both required. The ids
 * serializer is taken from the lazy EchoTimelineDay.serializers array at index 1. The same lookup
 * feeds the descriptor, decoding and encoding, so all three agree on the list's type. Encoding
 * writes both fields every time.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object EchoTimelineDaySerializer : GeneratedSerializer<EchoTimelineDay> {
  override val descriptor: SerialDescriptor =
  
      buildClassSerialDescriptor("ai.impo.client.EchoTimelineDay") {
          // The element names and their order fix indices 0 and 1 used by deserialize and
          // serialize; neither element is marked optional.
          val c = childSerializers()
          element("date", c[0].descriptor)
          element("ids", c[1].descriptor)
      }

  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = EchoTimelineDay.serializers
    // Index 0 of EchoTimelineDay.serializers is bypassed in favor of String.serializer(). The cast
    // assumes index 1 is a List<String> serializer.
    return arrayOf(String.serializer(),
        serializers[1].value as KSerializer<List<String>>)
  }

  override fun deserialize(decoder: Decoder): EchoTimelineDay {
    
    val composite = decoder.beginStructure(descriptor)
    val serializers = EchoTimelineDay.serializers
    // Fields start null so a missing one can be detected. The check below then throws
    // SerializationException.
    var date : String? = null
    var ids : List<String>?  = null
 
    var more = true
    while (more) {
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> more =false
        // Example: {"date":"d","ids":["a","b"]} sets index 0, then index 1. Input carrying only
        // date leaves ids null, which fails below.
        0 -> date = composite.decodeStringElement(descriptor,index)
        1 -> ids = composite.decodeSerializableElement(descriptor,index,serializers[1].value as KSerializer<List<String>>,ids)
        else -> throw SerializationException("An unknown field for index $index")
      
      
      }
    }
    composite.endStructure(descriptor)
    return EchoTimelineDay(
      date=date ?: throw SerializationException("Field 'date' is required"),ids=ids ?: throw SerializationException("Field 'ids' is required")
      
      )
      
   
  }

  override fun serialize(encoder: Encoder, value: EchoTimelineDay) {
    val composite = encoder.beginStructure(descriptor)
    val serializers = EchoTimelineDay.serializers
    
    composite.encodeStringElement(descriptor, 0, value.date)

    
    composite.encodeSerializableElement(descriptor, 1, serializers[1].value as KSerializer<List<String>>, value.ids)

    

    composite.endStructure(descriptor)

  }

}
