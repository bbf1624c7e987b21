/*
 * Serializer for a connection status made of a required status string and two nullable strings,
 * email and expiresAt. The descriptor is built from childSerializers, so the element order there
 * must stay aligned by index with the calls in serialize and deserialize. Encoding leaves out a
 * null optional unless the format asks for defaults. Decoding leaves absent optionals null and
 * requires only status.
 */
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

@OptIn(InternalSerializationApi::class)
object ConnectorStatusSerializer : GeneratedSerializer<ConnectorStatus> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.ConnectorStatus") {
            // childSerializers reads no state of this object, which lets the descriptor builder
            // call it while the descriptor is still being initialized.
            val c = childSerializers()
            element("status", c[0].descriptor)
            element("email", c[1].descriptor, isOptional = true)
            element("expiresAt", c[2].descriptor, isOptional = true)
        }

    override fun serialize(
        encoder: Encoder,
        value: ConnectorStatus,
    ) {
        val d = encoder.beginStructure(descriptor)
        d.encodeStringElement(descriptor, 0, value.status)
        // A non-null email is always written. A null email is written only when the format is set
        // to encode default values, so with that setting off, email = null produces no key at all.
        if (d.shouldEncodeElementDefault(descriptor, 1) || value.email != null) {
            d.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.email)
        }
        if (d.shouldEncodeElementDefault(descriptor, 2) || value.expiresAt != null) {
            d.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.expiresAt)
        }
        d.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ConnectorStatus {
        val d = decoder.beginStructure(descriptor)
        // Bits 1, 2 and 4 mark status, email and expiresAt, but only bit 1 is checked. For
        // example, input with just a status key gives seen = 1 and decodes with both optionals
        // null.
        var seen = 0
        var f0: String? = null
        var f1: String? = null
        var f2: String? = null
        var index: Int
        var continueLoop = true
        while (continueLoop) {
            when (d.decodeElementIndex(descriptor).also { index = it }) {
                0 -> {
                    f0 = d.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    f1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), f1)
                    seen = seen or 2
                }
                2 -> {
                    f2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), f2)
                    seen = seen or 4
                }
                -1 -> continueLoop = false
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        d.endStructure(descriptor)
        // Only status is required; email and expiresAt stay null when absent.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return ConnectorStatus(f0!!, f1, f2)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable)
}
