/*
 * Converts a ConversationAccess, which holds one required string named role, to and from a
 * structured format. Encoding writes role as element 0 of a one-element structure. Decoding loops
 * over the element indices the decoder reports until it signals the end. It keeps the last role
 * string read and rejects any other index with UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConversationAccessSerializer : GeneratedSerializer<ConversationAccess> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.ConversationAccess", ConversationAccessSerializer, 1).apply {
            addElement("role", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: ConversationAccess) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.role)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ConversationAccess {
        var i = 1
        var field0: String? = null
        val composite = decoder.beginStructure(descriptor)
        while (i != 0) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> i = 0
                // A repeated role key overwrites the earlier value.
                0 -> field0 = composite.decodeStringElement(descriptor, 0)
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A null field0 means role never appeared, so decoding fails with MissingFieldException.
        // No seen mask is needed because a decoded string is never null.
        return ConversationAccess(
            role = field0 ?: throw MissingFieldException("role", "ai.impo.client.ConversationAccess"),
        )
    }
}
