/*
 * Reads and writes an invitation made of a family, the inviting person, optional email and contact
 * strings, and an expiry string. The nested objects go through their own serializers, which are
 * named both in the descriptor and in childSerializers. deserialize fills one local slot per
 * element index before building the object. The expiry uses an empty string as its default: it is
 * dropped on output when empty and restored as empty on input when absent.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object CodeInviteSerializer : GeneratedSerializer<CodeInvite> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CodeInvite") {

        element("family", CodeInviteFamilySerializer.descriptor)

        element("from", FamilyPersonSerializer.descriptor)

        element("email", String.serializer().nullable.descriptor, isOptional = true)

        element("contact", String.serializer().nullable.descriptor, isOptional = true)

        // expiresAt is optional yet non-nullable. Its default comes from deserialize as an empty
        // string, not from the descriptor.
        element("expiresAt", String.serializer().descriptor, isOptional = true)

    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(CodeInviteFamilySerializer, FamilyPersonSerializer, String.serializer().nullable, String.serializer().nullable, String.serializer())

    override fun deserialize(decoder: Decoder): CodeInvite {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Element i sets bit i of seen. Bits 0 and 1 (mask 3) mark the two required nested
        // objects.
        var seen = 0
        var family: CodeInviteFamily? = null
        var from: FamilyPerson? = null
        var email: String? = null
        var contact: String? = null
        var expiresAt: String? = null
        var running = true

        while (running) {
            // Any index past 4 throws a SerializationException whose message carries the index.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    // The nested family is decoded by CodeInviteFamilySerializer, and the value
                    // read so far is passed in as the previous value.
                    family = input.decodeSerializableElement(descriptor, 0, CodeInviteFamilySerializer, family)
                    seen = seen or 1
                }
                1 -> {
                    from = input.decodeSerializableElement(descriptor, 1, FamilyPersonSerializer, from)
                    seen = seen or 2
                }
                2 -> {
                    email = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), email)
                    seen = seen or 4
                }
                3 -> {
                    contact = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), contact)
                    seen = seen or 8
                }
                4 -> {
                    expiresAt = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                else -> throw SerializationException("An unknown field for index $index")
            }

        }

        input.endStructure(descriptor)

        // family and from are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)

        // Example: input with family and from but no expiresAt gives seen = 3. That passes the
        // check and builds an invite whose expiresAt is the empty string.
        return CodeInvite(family!!, from!!, email, contact, expiresAt ?: "")

    }

    override fun serialize(encoder: Encoder, value: CodeInvite) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val family = value.family
        val expiresAt = value.expiresAt
        val contact = value.contact
        val email = value.email
        output.encodeSerializableElement(descriptor, 0, CodeInviteFamilySerializer, family)
        output.encodeSerializableElement(descriptor, 1, FamilyPersonSerializer, value.from)
        if (output.shouldEncodeElementDefault(descriptor, 2) || email != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), email)
        if (output.shouldEncodeElementDefault(descriptor, 3) || contact != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), contact)
        // Comparing against the empty string mirrors the default applied on decode. An invite with
        // no expiry therefore round-trips without the key ever being written.
        if (output.shouldEncodeElementDefault(descriptor, 4) || expiresAt != "") output.encodeStringElement(descriptor, 4, expiresAt)
        output.endStructure(descriptor)
    }

}
