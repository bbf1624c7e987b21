/*
 * Converts FeedTaskSource to and from a two-element structure of required strings, with briefId at
 * index 0 and cardId at index 1. deserialize accepts them in any order and rejects input missing
 * either one. serialize always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FeedTaskSourceSerializer : GeneratedSerializer<FeedTaskSource> {
    override val descriptor: SerialDescriptor

    init {
        // The descriptor is created with this object as its generated serializer and an element
        // count of 2, which must match the addElement calls below.
        val pluginDesc = PluginGeneratedSerialDescriptor(
            "ai.impo.client.FeedTaskSource",
            FeedTaskSourceSerializer,
            2
        )
        // false marks the element as not optional, matching the required-field check in
        // deserialize.
        pluginDesc.addElement("briefId", false)
        pluginDesc.addElement("cardId", false)
        descriptor = pluginDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): FeedTaskSource {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var briefId: String? = null
        var cardId: String? = null
        // Bitmask of the elements present in the input; the constructor reports missing ones.
        var fieldsUsed = 0x0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }
                0 -> {
                    briefId = input.decodeStringElement(descriptor, 0)
                    fieldsUsed = fieldsUsed or 0x1
                }
                1 -> {
                    cardId = input.decodeStringElement(descriptor, 1)
                    fieldsUsed = fieldsUsed or 0x2
                }
                else -> {
                    // Any index other than -1, 0 and 1 ends decoding with UnknownFieldException.
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // 3 is the mask with both bits set. For example, fieldsUsed = 0x1 (only briefId) fails,
        // and the missing cardId is reported.
        if ((fieldsUsed and 3) != 3) throwMissingFieldException(fieldsUsed, 3, descriptor)
        return FeedTaskSource(briefId!!, cardId!!)
    }

    override fun serialize(encoder: Encoder, value: FeedTaskSource) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.briefId)
        output.encodeStringElement(descriptor, 1, value.cardId)
        output.endStructure(descriptor)
    }
}
