// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes ActiveContext as a three-element structure of ownerId, name and role. The
 * element indices 0, 1 and 2 fixed by the descriptor are the same ones used in deserialize and
 * serialize, so their order must stay in step across all three places.
 */
object ActiveContextSerializer : GeneratedSerializer<ActiveContext> {
    /**
     * Only role is marked optional, so a format may leave it out; ownerId and name must be present
     * when decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.data.ActiveContext", this, 3).apply {
        addElement("ownerId", false)
        addElement("name", false)
        addElement("role", true)
    }

    /**
     * These are listed in element-index order, and the last one is nullable to match role.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): ActiveContext {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var keepDecoding = true
        var ownerId: String? = null
        var name: String? = null
        var role: String? = null
        var mask = 0

        // Elements may arrive in any order, and the loop takes indices until the decoder returns
        // -1 for the end of the structure. A repeated key overwrites the earlier value; for role,
        // the earlier value is passed back as previousValue.
        while (keepDecoding) {
            val index = input.decodeElementIndex(descriptor)
            if (index == -1) {
                keepDecoding = false
                continue
            }
            // An index outside 0..2 raises UnknownFieldException.
            when (index) {
                0 -> {
                    ownerId = input.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    mask = mask or 1
                }
                1 -> {
                    name = input.decodeStringElement(
                        descriptor = descriptor,
                        index = 1
                    )
                    mask = mask or 2
                }
                2 -> {
                    role = input.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = String.serializer(),
                        previousValue = role
                    )
                    mask = mask or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // A missing ownerId or name raises MissingFieldException naming the field and the serial
        // name, while an absent role stays null.
        return ActiveContext(
            ownerId = ownerId ?: throw MissingFieldException("ownerId", descriptor.serialName),
            name = name ?: throw MissingFieldException("name", descriptor.serialName),
            role = role
        )
    }

    override fun serialize(encoder: Encoder, value: ActiveContext) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.ownerId
        )
        output.encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.name
        )

        // role is written when it is non-null or when shouldEncodeElementDefault allows index 2;
        // otherwise a null role is left out and only ownerId and name are written.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.role != null) {
            output.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 2,
                serializer = String.serializer(),
                value = value.role
            )
        }

        output.endStructure(descriptor)
    }
}
