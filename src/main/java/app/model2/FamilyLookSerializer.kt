// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

/**
 * Converts FamilyLook to and from four elements, of which only name is required. People,
 * peopleKnown and count fall back to an empty list, false and null when missing, and serialize
 * omits each of them when it holds that same fallback value.
 */
internal object FamilyLookSerializer : GeneratedSerializer<FamilyLook> {
    /**
     * Element descriptors are taken from childSerializers(), so building this descriptor reads
     * FamilyLook.childSerializers and depends on it being populated when this object initializes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyLook") {
        val c = childSerializers()
        element("name", c[0].descriptor)
        element("people", c[1].descriptor, isOptional = true)
        element("peopleKnown", c[2].descriptor, isOptional = true)
        element("count", c[3].descriptor, isOptional = true)
    }

    /**
     * The people serializer is not built here. It is taken from index 1 of
     * FamilyLook.childSerializers and cast, which is why unchecked casts are suppressed for the
     * file.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), FamilyLook.childSerializers[1]!!.value as KSerializer<*>, Boolean.serializer(), Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): FamilyLook {
        val input = decoder.beginStructure(descriptor)
        val childSerializers = FamilyLook.childSerializers
        var name: String? = null
        var people: List<LookPerson>? = null
        var peopleKnown = false
        var count: Int? = null
        // Bit per element index that was present in the input.
        var seen = 0
        var running = true
        while (running) {
            // A value of -1 ends the loop. Any other unlisted index throws a
            // SerializationException naming that index.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    name = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    people = input.decodeSerializableElement(descriptor, 1, childSerializers[1]!!.value as KSerializer<List<LookPerson>>, people)
                    seen = seen or 0x2
                }
                2 -> {
                    peopleKnown = input.decodeBooleanElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    // Count is decoded as nullable, so an explicit null sets bit 0x8 yet leaves
                    // count null.
                    count = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), count)
                    seen = seen or 0x8
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Element 0 is required.
        if ((seen and 0x1) != 0x1) {
            throwMissingFieldException(seen, 0x1, descriptor)
        }
        // For example, input {"name":"a"} gives seen = 0x1, passes the check, and builds
        // FamilyLook("a", emptyList(), false, null).
        return FamilyLook(name!!, people ?: emptyList(), peopleKnown, count)
    }

    override fun serialize(encoder: Encoder, value: FamilyLook) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = FamilyLook.childSerializers
        val name = value.name
        val people = value.people
        val peopleKnown = value.peopleKnown
        val count = value.count
        output.encodeStringElement(descriptor, 0, name)
        // List equality compares contents, so any empty list is skipped and a list with one person
        // is written. If shouldEncodeElementDefault returns true, as when a format is set to
        // encode defaults, the write happens anyway.
        if (output.shouldEncodeElementDefault(descriptor, 1) || people != emptyList<LookPerson>()) {
            output.encodeSerializableElement(descriptor, 1, childSerializers[1]!!.value as KSerializer<List<LookPerson>>, people)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || peopleKnown) {
            output.encodeBooleanElement(descriptor, 2, peopleKnown)
        }
        // A null count is omitted, and an absent count decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 3) || count != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), count)
        }
        output.endStructure(descriptor)
    }
}
