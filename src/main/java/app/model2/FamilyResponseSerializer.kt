/*
 * Serializer for FamilyResponse, whose three elements (a nullable family and two flags) are all
 * optional. Decoding accepts the elements in any order and any subset, then builds the object with
 * null or false for whatever was absent. No field is required, so the bit mask is filled but never
 * read. Encoding writes each element only when it differs from null or false, or when the format
 * asks for defaults.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FamilyResponseSerializer: GeneratedSerializer<FamilyResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyResponse") {
        val c = childSerializers()
        element("family", c[0].descriptor, isOptional = true)
        element("canCreate", c[1].descriptor, isOptional = true)
        element("creationRequiresPro", c[2].descriptor, isOptional = true)
    }

    /**
     * Index order is family, canCreate, creationRequiresPro, matching the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FamilySerializer.nullable, Boolean.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): FamilyResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var bitMask0: Int = 0
        var localVar0: Family? = null
        // These starting values become the result for missing keys, because every constructor
        // argument is passed explicitly below.
        var localVar1: Boolean = false
        var localVar2: Boolean = false
        var index: Int
        var loop: Boolean = true
        while (loop) {
            index = composite.decodeElementIndex(desc)
            val cla: Int = index
            when (cla) {
                0 -> {
                    // A null value for family decodes to null, the same as a missing key.
                    localVar0 = composite.decodeNullableSerializableElement(desc, 0, FamilySerializer, localVar0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    localVar1 = composite.decodeBooleanElement(desc, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    localVar2 = composite.decodeBooleanElement(desc, 2)
                    bitMask0 = bitMask0 or 4
                }
                -1 -> {
                    loop = false
                }
                else -> throw SerializationException("An unknown field for index $cla")
            }
        }
        // Ends the structure before building the result, so the decoder has consumed the whole
        // object first.
        composite.endStructure(desc)
        return FamilyResponse(family = localVar0, canCreate = localVar1, creationRequiresPro = localVar2)
    }

    override fun serialize(encoder: Encoder, value: FamilyResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        if (composite.shouldEncodeElementDefault(desc, 0) || value.family != null) {
            composite.encodeNullableSerializableElement(desc, 0, FamilySerializer, value.family)
        }
        // Example: with canCreate false, creationRequiresPro true, family null and defaults not
        // encoded, the output holds only creationRequiresPro.
        if (composite.shouldEncodeElementDefault(desc, 1) || value.canCreate) {
            composite.encodeBooleanElement(desc, 1, value.canCreate)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || value.creationRequiresPro) {
            composite.encodeBooleanElement(desc, 2, value.creationRequiresPro)
        }
        composite.endStructure(desc)
    }
}
