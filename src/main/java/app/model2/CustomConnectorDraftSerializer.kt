/*
 * Writes and reads CustomConnectorDraft as seven elements: requestId, name and authType are
 * required strings, while expectedRevision, url, bearer and headers are nullable and optional.
 * serialize writes by index in descriptor order and skips a null optional element unless the
 * format encodes defaults. deserialize accepts elements in any order and sets one bit in flags per
 * index read. It checks the three required bits before building the object. The headers serializer
 * comes from CustomConnectorDraft.childSerializers, so the descriptor, both directions and
 * childSerializers() all use the same one.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

object CustomConnectorDraftSerializer : GeneratedSerializer<CustomConnectorDraft> {
    /**
     * Element descriptors are taken from childSerializers(), so the index order 0 to 6 here must
     * match the indices used in serialize, deserialize and that array.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CustomConnectorDraft") {
        val c = childSerializers()
        element("requestId", c[0].descriptor)
        element("name", c[1].descriptor)
        element("authType", c[2].descriptor)
        // isOptional lets input omit expectedRevision, url, bearer and headers without failing the
        // required-field check.
        element("expectedRevision", c[3].descriptor, isOptional = true)
        element("url", c[4].descriptor, isOptional = true)
        element("bearer", c[5].descriptor, isOptional = true)
        element("headers", c[6].descriptor, isOptional = true)
    }


    override fun serialize(encoder: Encoder, value: CustomConnectorDraft) {
        val structFor = encoder.beginStructure(descriptor)

        structFor.encodeStringElement(descriptor, 0, value.requestId)
        structFor.encodeStringElement(descriptor, 1, value.name)
        structFor.encodeStringElement(descriptor, 2, value.authType)

        // Optional elements are written only when set or when defaults are encoded.
        if (structFor.shouldEncodeElementDefault(descriptor, 3) || value.expectedRevision != null) {
            structFor.encodeNullableSerializableElement(
                descriptor, 3, Int.serializer(), value.expectedRevision
            )
        }

        if (structFor.shouldEncodeElementDefault(descriptor, 4) || value.url != null) {
            structFor.encodeNullableSerializableElement(
                descriptor, 4, String.serializer(), value.url
            )
        }

        if (structFor.shouldEncodeElementDefault(descriptor, 5) || value.bearer != null) {
            structFor.encodeNullableSerializableElement(
                descriptor, 5, String.serializer(), value.bearer
            )
        }

        if (structFor.shouldEncodeElementDefault(descriptor, 6) || value.headers != null) {
            // The same headers serializer as in the descriptor is used, cast to a map of strings
            // and written with null allowed.
            structFor.encodeNullableSerializableElement(
                descriptor, 6, CustomConnectorDraft.childSerializers[6].value as KSerializer<Map<String, String>>, value.headers
            )
        }

        structFor.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CustomConnectorDraft {
        val structFor = decoder.beginStructure(descriptor)
        // Bit n is set once index n has been read: 0x1 requestId through 0x40 headers.
        var flags = 0
        var requestId: String? = null
        var name: String? = null
        var authType: String? = null
        var expectedRevision: Int? = null
        var url: String? = null
        var bearer: String? = null
        var headers: Map<String, String>? = null
        var done = true
        while (done) {
            // A return of -1 ends the loop; any index outside 0 to 6 throws
            // SerializationException.
            when (val index = structFor.decodeElementIndex(descriptor)) {
                -1 -> done = false
                0 -> { flags = flags or 0x1; requestId = structFor.decodeStringElement(descriptor, 0) }
                1 -> { flags = flags or 0x2; name = structFor.decodeStringElement(descriptor, 1) }
                2 -> { flags = flags or 0x4; authType = structFor.decodeStringElement(descriptor, 2) }
                3 -> {
                    flags = flags or 0x8
                    // The current value is passed as the previous one, which the decoder may use
                    // if the element appears again.
                    expectedRevision = structFor.decodeNullableSerializableElement(
                        descriptor, 3, Int.serializer(), expectedRevision
                    )
                }
                4 -> {
                    flags = flags or 0x10
                    url = structFor.decodeNullableSerializableElement(
                        descriptor, 4, String.serializer(), url
                    )
                }
                5 -> {
                    flags = flags or 0x20
                    bearer = structFor.decodeNullableSerializableElement(
                        descriptor, 5, String.serializer(), bearer
                    )
                }
                6 -> {
                    flags = flags or 0x40
                    headers = structFor.decodeNullableSerializableElement(
                        descriptor, 6, CustomConnectorDraft.childSerializers[6].value as KSerializer<Map<String, String>>, headers
                    )
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        structFor.endStructure(descriptor)
        // The low three bits must all be set; e.g. flags 0x5 (requestId and authType only) gives 5
        // and 7 = 5, so decoding throws naming the missing name.
        if ((flags and 7) != 7) throwMissingFieldException(flags, 7, descriptor)
        // Once that check passes, the three !! cannot fail; each optional field is null unless its
        // bit shows it was read.
        return CustomConnectorDraft(requestId = requestId!!, name = name!!, authType = authType!!, expectedRevision = if ((flags and 8) != 0) expectedRevision else null, url = if ((flags and 16) != 0) url else null, bearer = if ((flags and 32) != 0) bearer else null, headers = if ((flags and 64) != 0) headers else null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Positions must match the descriptor indices, and the four optional elements are wrapped
        // as nullable.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            (CustomConnectorDraft.childSerializers[6].value as KSerializer<Map<String, String>>).nullable
        )
    }
}
