/*
 * Serializer for GadgetConversation, whose only element is a required taskId string. The
 * descriptor, childSerializers and both the decode and encode paths use index 0 for it. Decoding
 * reads elements until the done marker and rejects any other index with UnknownFieldException.
 * Encoding always writes taskId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GadgetConversationSerializer : GeneratedSerializer<GadgetConversation> {
  override val descriptor: SerialDescriptor =
  
      PluginGeneratedSerialDescriptor("ai.impo.client.GadgetConversation", this, 1).apply {
          addElement("taskId", false)
      
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer())
  }

  override fun deserialize(decoder: Decoder): GadgetConversation {
    
    val composite = decoder.beginStructure(descriptor)
    // Starts null so that input lacking taskId fails with SerializationException instead
    // of giving an empty id.
    var taskId : String? = null
 
    var more = true
    while (more) {
      // Any index other than 0, or -1 which ends the loop, throws UnknownFieldException.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> more =false
        0 -> taskId = composite.decodeStringElement(descriptor,index)
        else -> throw UnknownFieldException(index)
      
      
      }
    }
    composite.endStructure(descriptor)
    return GadgetConversation(
      taskId=taskId ?: throw SerializationException("Field 'taskId' is required")
      
      )
      
   
  }

  override fun serialize(encoder: Encoder, value: GadgetConversation) {
    val composite = encoder.beginStructure(descriptor)
    
    // Written even when empty, since there is no default to skip.
    composite.encodeStringElement(descriptor, 0, value.taskId)

    

    composite.endStructure(descriptor)

  }

}
