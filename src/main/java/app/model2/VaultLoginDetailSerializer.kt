/*
 * Serializes VaultLoginDetail as six required elements: id, name, username, a list of website
 * strings, updatedAt and password. serialize writes all six in descriptor order and writes the
 * list through a ListSerializer of strings. deserialize takes the elements in any order, sets bit
 * 1 shl index for each one, and builds the object only when the mask equals 0x3f. The constructor
 * expects websites last, while the element order puts it fourth. That positional mapping must stay
 * in step with VaultLoginDetail's parameters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object VaultLoginDetailSerializer : GeneratedSerializer<VaultLoginDetail> {
    /**
     * The count 6 must match the number of addElement calls. Passing this serializer lets the
     * descriptor obtain element descriptors from childSerializers.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.VaultLoginDetail", this, 6).apply {
        addElement("id")
        addElement("name")
        addElement("username")
        addElement("websites")
        addElement("updatedAt")
        addElement("password")
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 3 is the list of strings. The cast places it in the untyped array alongside the
        // string serializers.
        return arrayOf(String.serializer(), String.serializer(), String.serializer(), kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>, String.serializer(), String.serializer())
    }

    override fun serialize(encoder: Encoder, value: VaultLoginDetail) {
        encoder.encodeStructure(descriptor) {
            val id = value.id
            val name = value.name
            val username = value.username
            val websites = value.websites
            val updatedAt = value.updatedAt
            val password = value.password
            encodeStringElement(descriptor, 0, id)
            encodeStringElement(descriptor, 1, name)
            encodeStringElement(descriptor, 2, username)
            // A new list serializer is created each time this is called. It writes websites as a
            // nested collection.
            encodeSerializableElement(descriptor, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, websites)
            encodeStringElement(descriptor, 4, updatedAt)
            encodeStringElement(descriptor, 5, password)
        }
    }

    override fun deserialize(decoder: Decoder): VaultLoginDetail {
        return decoder.decodeStructure(descriptor) {
            var shouldContinue1 = true
            var index: Int
            // one bit per element read; the constructor checks the required ones
            var fieldsSet = 0
            var field1: String? = null
            var field2: String? = null
            var field3: String? = null
            // field4 starts as null and is passed back as the previous value. If websites appears
            // more than once, the list deserializer appends to the earlier list instead of
            // replacing it.
            var field4: List<String>? = null
            var field5: String? = null
            var field6: String? = null

            do {
                index = decodeElementIndex(descriptor)
                when (index) {
                    5 -> {
                        field6 = decodeStringElement(descriptor, 5)
                        // 0x20 is 32, which is 1 shl 5, the bit for index 5 (password).
                        fieldsSet = fieldsSet or 0x20
                    }

                    4 -> {
                        field5 = decodeStringElement(descriptor, 4)
                        fieldsSet = fieldsSet or 0x10
                    }

                    -1 -> {
                        shouldContinue1 = false

                    }

                    3 -> {
                        field4 = decodeSerializableElement(descriptor, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<List<String>>, field4)
                        fieldsSet = fieldsSet or 8
                    }

                    0 -> {
                        field1 = decodeStringElement(descriptor, 0)
                        fieldsSet = fieldsSet or 1
                    }

                    1 -> {
                        field2 = decodeStringElement(descriptor, 1)
                        fieldsSet = fieldsSet or 2
                    }

                    2 -> {
                        field3 = decodeStringElement(descriptor, 2)
                        fieldsSet = fieldsSet or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            } while (shouldContinue1)

            // Equality is exact because all six bits are required. With password missing,
            // fieldsSet is 0x1f = 31, which is not 63, so the exception is thrown.
            if (fieldsSet != 0x3f) throwMissingFieldException(fieldsSet, 0x3f, descriptor)
            // Arguments are positional: updatedAt (field5) and password (field6) come before
            // websites (field4).
            VaultLoginDetail(field1!!, field2!!, field3!!, field5!!, field6!!, field4!!)
        }
    }
}
