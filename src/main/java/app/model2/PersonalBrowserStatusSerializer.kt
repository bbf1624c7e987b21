/*
 * Converts PersonalBrowserStatus to and from any kotlinx.serialization format by hand, one field
 * at a time. The descriptor, childSerializers, deserialize and serialize share one index scheme,
 * so an element that is added or moved must change in all four together. deserialize loops over
 * element indices in whatever order the decoder reports them and records each read in a bit mask,
 * then checks that both required fields arrived. serialize writes the fields in index order and
 * leaves out null optional ones.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Needed because GeneratedSerializer and throwMissingFieldException belong to the internal
 * serialization API.
 */
@OptIn(InternalSerializationApi::class)
object PersonalBrowserStatusSerializer : GeneratedSerializer<PersonalBrowserStatus> {
    /**
     * Formats see the serial name given here, not this object's package, as the descriptor's
     * serialName.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.PersonalBrowserStatus") {
        // Element descriptors come from childSerializers, so changing a field's serializer there
        // changes the descriptor too.
        val c = childSerializers()
        element("enabled", c[0].descriptor)
        element("status", c[1].descriptor)
        // Elements 2 to 9 are optional, so input may omit them; 0 and 1 are not optional, and the
        // mask check after the loop enforces them.
        element("generation", c[2].descriptor, isOptional = true)
        element("controllerId", c[3].descriptor, isOptional = true)
        element("controlMode", c[4].descriptor, isOptional = true)
        element("title", c[5].descriptor, isOptional = true)
        element("submissionId", c[6].descriptor, isOptional = true)
        element("conversationId", c[7].descriptor, isOptional = true)
        element("expiresAt", c[8].descriptor, isOptional = true)
        element("error", c[9].descriptor, isOptional = true)

        // Names are listed in index order; deserialize, serialize and childSerializers all rely on
        // the same positions 0 to 9.
    }

    /**
     * Entries follow index order; only entries 0 and 1, enabled and status, are not made
     * nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): PersonalBrowserStatus {
        // Every element is read from this composite decoder; the matching endStructure runs once
        // the loop ends.
        val input = decoder.beginStructure(descriptor)
        // enabled starts false and status null; if either index is never read, the mask check
        // below throws.
        var enabled = false
        // one bit per field read from the input
        var seen = 0
        // Cleared when decodeElementIndex returns -1, which marks the end of the structure; any
        // index outside 0 to 9 throws SerializationException instead.
        var reading = true
        var status: String? = null
        // Each nullable field is passed back as the previous value to
        // decodeNullableSerializableElement; if an index repeats, the later read overwrites the
        // earlier value.
        var generation: String? = null
        var controllerId: String? = null
        var controlMode: String? = null
        var title: String? = null
        var submissionId: String? = null
        var conversationId: String? = null
        var expiresAt: String? = null
        var error: String? = null
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    enabled = input.decodeBooleanElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    status = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    // The cast is needed because the call returns a generic nullable value. An
                    // explicit null in the input stores null but still sets bit 0x4.
                    generation = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), generation) as String?
                    seen = seen or 0x4
                }
                3 -> {
                    controllerId = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), controllerId) as String?
                    seen = seen or 0x8
                }
                4 -> {
                    controlMode = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), controlMode) as String?
                    seen = seen or 0x10
                }
                5 -> {
                    title = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), title) as String?
                    seen = seen or 0x20
                }
                6 -> {
                    submissionId = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), submissionId) as String?
                    seen = seen or 0x40
                }
                7 -> {
                    conversationId = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), conversationId) as String?
                    seen = seen or 0x80
                }
                8 -> {
                    expiresAt = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), expiresAt) as String?
                    seen = seen or 0x100
                }
                9 -> {
                    error = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), error) as String?
                    seen = seen or 0x200
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // Runs before the mask check, so a structure missing enabled or status is fully consumed
        // before the exception.
        input.endStructure(descriptor)
        // seen has bit i set for each index i read, e.g. enabled, status and error give 0x1 | 0x2
        // | 0x200 = 0x203. Missing enabled or status throws.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // An optional field is kept only if its bit is set and is null otherwise. For example,
        // seen = 0x203 keeps error and gives null for the other seven optional fields.
        return PersonalBrowserStatus(enabled = enabled!!, status = status!!, generation = if ((seen and 4) != 0) generation else null, controllerId = if ((seen and 8) != 0) controllerId else null, controlMode = if ((seen and 16) != 0) controlMode else null, title = if ((seen and 32) != 0) title else null, submissionId = if ((seen and 64) != 0) submissionId else null, conversationId = if ((seen and 128) != 0) conversationId else null, expiresAt = if ((seen and 256) != 0) expiresAt else null, error = if ((seen and 512) != 0) error else null)
    }

    override fun serialize(encoder: Encoder, value: PersonalBrowserStatus) {
        val enabled = value.enabled
        val error = value.error
        val expiresAt = value.expiresAt
        val conversationId = value.conversationId
        val submissionId = value.submissionId
        val title = value.title
        val controlMode = value.controlMode
        val controllerId = value.controllerId
        val generation = value.generation
        // Every element below is written to this composite encoder, which endStructure closes at
        // the end.
        val output = encoder.beginStructure(descriptor)
        // enabled and status are always written; the eight other fields are written only when
        // shouldEncodeElementDefault is true or the value is not null.
        output.encodeBooleanElement(descriptor, 0, enabled)
        // status is non-null, so it goes through encodeStringElement with no null check.
        output.encodeStringElement(descriptor, 1, value.status)
        // When shouldEncodeElementDefault is false, a null generation writes nothing. Decoding
        // then finds bit 0x4 clear and restores null, so null and omitted round-trip alike.
        if (output.shouldEncodeElementDefault(descriptor, 2) || generation != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), generation)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || controllerId != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), controllerId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || controlMode != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), controlMode)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || title != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), title)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || submissionId != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), submissionId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || conversationId != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), conversationId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), expiresAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || error != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), error)
        }
        output.endStructure(descriptor)
    }
}
