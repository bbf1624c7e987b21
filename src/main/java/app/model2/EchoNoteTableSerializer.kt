/*
 * Serializer for EchoNoteTable with an optional caption and required columns and rows. The two
 * list serializers come from the lazy EchoNoteTable.serializers array at indices 1 and 2, and
 * caption uses a nullable String serializer directly. deserialize fills locals by element index
 * and fails after endStructure if either list never arrived. serialize drops a null caption but
 * always writes both lists.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object EchoNoteTableSerializer : GeneratedSerializer<EchoNoteTable> {
  override val descriptor: SerialDescriptor =
  
      buildClassSerialDescriptor("ai.impo.client.EchoNoteTable") {
          // Building the descriptor calls childSerializers, so the list serializers are forced
          // when this object is initialized.
          val c = childSerializers()
          // Only caption is optional; columns and rows must appear in the input.
          element("caption", c[0].descriptor, isOptional = true)
          element("columns", c[1].descriptor)
          element("rows", c[2].descriptor)
      }

  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = EchoNoteTable.serializers
    // Index 0 of EchoNoteTable.serializers is not read. The unchecked casts assume indices 1 and 2
    // hold the serializers for columns and rows.
    return arrayOf(String.serializer().nullable,
        serializers[1].value as KSerializer<List<String>>,
        serializers[2].value as KSerializer<List<List<EchoNoteTableCell>>>)
  }

  override fun deserialize(decoder: Decoder): EchoNoteTable {
    
    val composite = decoder.beginStructure(descriptor)
    val serializers = EchoNoteTable.serializers
    var caption : String? = null
    var columns : List<String>?  = null
    var rows : List<List<EchoNoteTableCell>>?  = null
 
    var more = true
    while (more) {
      // Example: the JSON {"columns":["a"],"rows":[]} reaches indices 1 and 2 only, leaving
      // caption null.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> more =false
        0 -> caption = composite.decodeNullableSerializableElement(descriptor,index,String.serializer(),caption)
        1 -> columns = composite.decodeSerializableElement(descriptor,index,serializers[1].value as KSerializer<List<String>>,columns)
        2 -> rows = composite.decodeSerializableElement(descriptor,index,serializers[2].value as KSerializer<List<List<EchoNoteTableCell>>>,rows)
        else -> throw SerializationException("An unknown field for index $index")
      
      
      }
    }
    composite.endStructure(descriptor)
    // A missing columns or rows field stays null, which throws SerializationException.
    return EchoNoteTable(
      caption=caption,columns=columns ?: throw SerializationException("Field 'columns' is required"),rows=rows ?: throw SerializationException("Field 'rows' is required")
      
      )
      
   
  }

  override fun serialize(encoder: Encoder, value: EchoNoteTable) {
    val composite = encoder.beginStructure(descriptor)
    val serializers = EchoNoteTable.serializers
    
    
    // A null caption is omitted unless the format encodes defaults; columns and rows below are
    // written unconditionally.
    if(composite.shouldEncodeElementDefault(descriptor, 0) || value.caption != null) {
      composite.encodeNullableSerializableElement(descriptor,0,
                        String.serializer(),
        value.caption)
    }
    
    composite.encodeSerializableElement(descriptor, 1, serializers[1].value as KSerializer<List<String>>, value.columns)

    
    composite.encodeSerializableElement(descriptor, 2, serializers[2].value as KSerializer<List<List<EchoNoteTableCell>>>, value.rows)

    

    composite.endStructure(descriptor)

  }

}
