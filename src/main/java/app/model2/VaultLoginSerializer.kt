/*
 * Encodes and decodes VaultLogin against a descriptor of five required elements: id, name,
 * username, a list of website strings and updatedAt. serialize writes all five in index order,
 * including an empty website list, while deserialize accepts them in any order, marks each one in
 * a bit mask and builds the login only when all five have been seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
public object VaultLoginSerializer : GeneratedSerializer<VaultLogin> {
    /**
     * The element order here fixes indices 0 to 4, which serialize, deserialize and
     * childSerializers must follow; every element is added as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.VaultLogin", this, 5).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("username", false)
            addElement("websites", false)
            addElement("updatedAt", false)
        }

    /**
     * Index 3 is a list of strings; the other four are plain strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            ListSerializer(String.serializer()),
            stringSerializer,
        )
    }

    override fun serialize(encoder: Encoder, value: VaultLogin) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.name)
            encodeStringElement(descriptor, 2, value.username)
            encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(String.serializer()),
                value.websites,
            )
            encodeStringElement(descriptor, 4, value.updatedAt)
        }
    }

    override fun deserialize(decoder: Decoder): VaultLogin {
        // Each index sets its own bit, from 0x1 for id up to 0x10 for updatedAt.
        var bitMask0 = 0
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var websites: List<String>? = null
        var updatedAt: String? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                val index = decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    0 -> {
                        id = decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        name = decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        username = decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        // Any list already read for this index is handed back as the previous
                        // value, so a repeated websites element reaches the list serializer
                        // together with the earlier list.
                        websites = decodeSerializableElement(
                            descriptor,
                            3,
                            ListSerializer(String.serializer()),
                            websites,
                        )
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        updatedAt = decodeStringElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // All five bits together make 0x1f; a payload without updatedAt leaves 0x0f, which differs
        // from 0x1f and raises the missing-field exception, so the !! casts below run only once
        // every value was read.
        if (bitMask0 != 0x1f) throwMissingFieldException(bitMask0, 0x1f, descriptor)
        return VaultLogin(
            id = id!!,
            name = name!!,
            username = username!!,
            websites = websites!!,
            updatedAt = updatedAt!!,
        )
    }
}
