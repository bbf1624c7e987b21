/*
 * Hand-written ConversationBranch serializer in the plugin's generated shape. The descriptor,
 * childSerializers, deserialize and serialize all depend on the same element order, indices 0 to
 * 3. Decoding starts each field at a default and overwrites it as elements arrive. Encoding skips
 * any field still equal to that same default, unless the format asks for defaults, so an omitted
 * field reads back unchanged. The file-level annotations open the library's internal serializer
 * APIs used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ConversationBranchSerializer : GeneratedSerializer<ConversationBranch> {
  override val descriptor: SerialDescriptor =
  
      PluginGeneratedSerialDescriptor("ai.impo.client.ConversationBranch", this, 4).apply {
          addElement("sourceMessageId", true)
        addElement("status", true)
        addElement("summary", true)
        addElement("excerpt", true)
      
  }

  /**
   * The order matches the descriptor: index 2, summary, is the only nullable element.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val stringSerializer = String.serializer()
    return arrayOf(stringSerializer,
        stringSerializer,
        stringSerializer.nullable,
        stringSerializer)
  }

  override fun deserialize(decoder: Decoder): ConversationBranch {
    
    val composite = decoder.beginStructure(descriptor)
    // These starting values are the ones serialize compares against. Input that omits every field,
    // such as {} in JSON, therefore yields sourceMessageId "", status "summarizing", summary null
    // and excerpt "".
    var sourceMessageId = ""
    var status = "summarizing"
    var summary : String? = null
    var excerpt = ""
 
    var more = true
    while (more) {
      // The loop runs until decodeElementIndex returns -1, the done marker; any index outside 0 to
      // 3 is rejected.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> more =false
        0 -> sourceMessageId = composite.decodeStringElement(descriptor,index)
        1 -> status = composite.decodeStringElement(descriptor,index)
        2 -> summary = composite.decodeNullableSerializableElement(descriptor,index,String.serializer(),summary)
        3 -> excerpt = composite.decodeStringElement(descriptor,index)
        else -> throw UnknownFieldException(index)
      
      
      }
    }
    composite.endStructure(descriptor)
    return ConversationBranch(
      sourceMessageId=sourceMessageId,status=status,summary=summary,excerpt=excerpt
      
      )
      
   
  }

  override fun serialize(encoder: Encoder, value: ConversationBranch) {
    val composite = encoder.beginStructure(descriptor)
    
    
    // Each field is written only when it differs from its decode default or the format encodes
    // defaults. With plain Json, a branch with id "m1" and every other field at its default
    // encodes as {"sourceMessageId":"m1"}.
    if(composite.shouldEncodeElementDefault(descriptor, 0) || value.sourceMessageId != "") {
      composite.encodeStringElement(descriptor, 0, value.sourceMessageId)
    }
    
    
    if(composite.shouldEncodeElementDefault(descriptor, 1) || value.status != "summarizing") {
      composite.encodeStringElement(descriptor, 1, value.status)
    }
    
    
    if(composite.shouldEncodeElementDefault(descriptor, 2) || value.summary != null) {
      composite.encodeNullableSerializableElement(descriptor,2,
                        String.serializer(),
        value.summary)
    }
    
    
    if(composite.shouldEncodeElementDefault(descriptor, 3) || value.excerpt != "") {
      composite.encodeStringElement(descriptor, 3, value.excerpt)
    }
    

    composite.endStructure(descriptor)

  }

}
