/*
 * Converts UserModelPerson to and from a five-element structure: required id and name strings,
 * then optional relation, aliases and lastSeenAt. The aliases element uses the serializer stored
 * at index 3 of UserModelPerson.SERIALIZERS, in childSerializers, decoding and encoding alike.
 * Decoding starts each optional local at its default, overwrites it when the element appears, and
 * requires only the first two bits of the seen mask. Encoding skips an optional element that still
 * holds that same default, unless the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object UserModelPersonSerializer : GeneratedSerializer<UserModelPerson> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.UserModelPerson") {
        val c = childSerializers()
        element("id", c[0].descriptor)
        element("name", c[1].descriptor)
        element("relation", c[2].descriptor, isOptional = true)
        element("aliases", c[3].descriptor, isOptional = true)
        element("lastSeenAt", c[4].descriptor, isOptional = true)
    }
        // The true flag marks relation, aliases and lastSeenAt as optional, so input may leave any
        // of them out.


    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        UserModelPerson.SERIALIZERS[3]!!.value,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): UserModelPerson = decoder.beginStructure(descriptor).run {
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        // These starting values are what a missing element decodes to, and serialize compares
        // against the same values. A changed default must therefore change in both places.
        var local3: List<String> = emptyList()
        var local4: String? = null
        var index: Int
        while (decodeElementIndex(descriptor).let { index = it; it } != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    local0 = decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local1 = decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                    seen1 = seen1 or 4
                }
                3 -> {
                    local3 = decodeSerializableElement(descriptor, 3, UserModelPerson.SERIALIZERS[3]!!.value as KSerializer<List<String>>, local3)
                    seen1 = seen1 or 8
                }
                4 -> {
                    local4 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                    seen1 = seen1 or 16
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        endStructure(descriptor)
        // id and name are required
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        // Example: an object with only id "p1" and name "n1" sets seen1 to 3 and passes the check.
        // It yields relation null, aliases empty and lastSeenAt null.
        return@run UserModelPerson(local0!!, local1!!, local2, local3, local4)
    }

    override fun serialize(encoder: Encoder, value: UserModelPerson) { encoder.beginStructure(descriptor).apply {
        encodeStringElement(descriptor, 0, value.id)
        encodeStringElement(descriptor, 1, value.name)
        // With default format settings, a person whose relation is null, aliases empty and
        // lastSeenAt null is written with only id and name.
        if (shouldEncodeElementDefault(descriptor, 2) || value.relation != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.relation)
        if (shouldEncodeElementDefault(descriptor, 3) || value.aliases != emptyList<String>()) encodeSerializableElement(descriptor, 3, UserModelPerson.SERIALIZERS[3]!!.value as KSerializer<List<String>>, value.aliases)
        if (shouldEncodeElementDefault(descriptor, 4) || value.lastSeenAt != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.lastSeenAt)
        endStructure(descriptor)
    } }
}
