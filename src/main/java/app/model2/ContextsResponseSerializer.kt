/*
 * Serializer for ContextsResponse, a single optional list element whose items are handled by
 * OwnerContextSerializer. When encoding, an empty list is left out unless the format asks for
 * defaults. When decoding, a missing element is not an error: the object falls back to its
 * no-argument constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ContextsResponseSerializer : GeneratedSerializer<ContextsResponse> {
    /**
     * The true flag marks contexts optional, which permits the fallback in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ContextsResponse", this, 1).apply { addElement("contexts", true) }
    override fun childSerializers() = arrayOf<KSerializer<*>>(ListSerializer(OwnerContextSerializer))
    override fun serialize(encoder: Encoder, value: ContextsResponse) {
        val output = encoder.beginStructure(descriptor)
        // an empty list is skipped unless defaults are encoded
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.contexts != emptyList<Nothing>()) output.encodeSerializableElement(descriptor, 0, ListSerializer(OwnerContextSerializer), value.contexts)
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): ContextsResponse {
        val input = decoder.beginStructure(descriptor)
        var first: List<OwnerContext>? = null; var seen = 0; var cont = true
        while (cont) {
            // Any index other than 0 throws UnknownFieldException; a repeated key passes the
            // earlier list in as the previous value.
            when (val index = input.decodeElementIndex(descriptor)) { -1 -> cont = false; 0 -> { first = input.decodeSerializableElement(descriptor, 0, ListSerializer(OwnerContextSerializer), first); seen = 1 }; else -> throw UnknownFieldException(index) }
        }
        input.endStructure(descriptor)
        // With no contexts key in the input, seen stays 0, so the no-argument constructor's
        // default is used.
        return if (seen == 1) ContextsResponse(first!!) else ContextsResponse()
    }
}
