/*
 * Serializer for FamilyInviteName, a structure with a single required string element, name.
 * Deserializing loops over the element indexes the format reports. It stores the string and sets
 * bit 1 in a mask, then checks that mask after the structure ends, so input without name throws
 * instead of building an object. Serializing writes the one element between a begin and end
 * structure pair.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FamilyInviteNameSerializer: GeneratedSerializer<FamilyInviteName> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyInviteName") {
        val c = childSerializers()
        element("name", c[0].descriptor)
    }

    /**
     * Index 0 here must match the name element in the descriptor above, which takes its descriptor
     * from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): FamilyInviteName {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var index: Int
        var localVar0: String? = null
        var bitMask0: Int = 0
        var loop: Boolean = true
        // Runs until the decoder returns -1, which marks the end of the structure; any index other
        // than 0 or -1 throws.
        while (loop) {
            index = composite.decodeElementIndex(desc)
            val cla: Int = index
            when (cla) {
                0 -> {
                    // If the key appears twice, the later value wins.
                    localVar0 = composite.decodeStringElement(desc, 0)
                    bitMask0 = bitMask0 or 1
                }
                -1 -> {
                    loop = false
                }
                else -> throw SerializationException("An unknown field for index $cla")
            }
        }
        composite.endStructure(desc)
        // "name" is required
        if (bitMask0 and 1 != 1) {
            throwMissingFieldException(bitMask0, 1, desc)
        }
        return FamilyInviteName(name = localVar0!!)
    }

    override fun serialize(encoder: Encoder, value: FamilyInviteName) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.name)
        composite.endStructure(desc)
    }
}
