/*
 * Converts GadgetLive to and from a structure in which the by and startedAt strings are required
 * and the apps count is optional with a default of 0. The descriptor is built with the internal
 * PluginGeneratedSerialDescriptor, which the file-level Suppress lets this code reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GadgetLiveSerializer : GeneratedSerializer<GadgetLive> {
    /**
     * The size 3 must equal the number of addElement calls. The boolean marks an element optional,
     * so apps is the only element that may be absent from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetLive", this, 3).apply {
        addElement("by", false)
        addElement("startedAt", false)
        addElement("apps", true)
    }

    /** Children: by (String), startedAt (String), apps (Int). */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): GadgetLive {
        var by: String? = null
        var startedAt: String? = null
        // apps starts at 0, so input without it decodes to 0, which is the same value serialize
        // omits.
        var apps = 0
        var more = true
        val c = decoder.beginStructure(descriptor)
        do {
            when (val i = c.decodeElementIndex(descriptor)) {
                -1 -> more = false
                0 -> by = c.decodeStringElement(descriptor, 0)
                1 -> startedAt = c.decodeStringElement(descriptor, 1)
                2 -> apps = c.decodeIntElement(descriptor, 2)
                else -> throw UnknownFieldException(i)
            }
        } while (more)
        c.endStructure(descriptor)
        // A missing by or startedAt fails here with SerializationException.
        return GadgetLive(by = by ?: throw SerializationException("Field 'by' is required"), startedAt = startedAt ?: throw SerializationException("Field 'startedAt' is required"), apps = apps)
    }

    override fun serialize(encoder: Encoder, value: GadgetLive) {
        val c = encoder.beginStructure(descriptor)
        c.encodeStringElement(descriptor, 0, value.by)
        c.encodeStringElement(descriptor, 1, value.startedAt)
        // For example, apps 0 is left out unless the format asks for defaults, whereas apps 3 is
        // always written.
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.apps != 0) {
            c.encodeIntElement(descriptor, 2, value.apps)
        }
        c.endStructure(descriptor)
    }
}
