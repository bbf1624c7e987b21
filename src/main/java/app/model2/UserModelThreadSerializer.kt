/*
 * Maps a user model thread to and from its encoded form. id, title and last-activity time are
 * required strings, summary is an optional nullable string, and status is an optional string that
 * defaults to active. deserialize reads elements in any order, flags each in a bitmask, checks the
 * required bits, then applies the status default. serialize writes elements in index order and
 * drops summary and status when they hold their defaults.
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
object UserModelThreadSerializer : GeneratedSerializer<UserModelThread> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.UserModelThread") {

        element("id", String.serializer().descriptor)

        element("title", String.serializer().descriptor)

        element("summary", String.serializer().nullable.descriptor, isOptional = true)

        // status has no null form, and its default is supplied in deserialize. The descriptor and
        // both methods must therefore agree on the same literal.
        element("status", String.serializer().descriptor, isOptional = true)

        element("lastActivityAt", String.serializer().descriptor)

    }

    /**
     * Listed in element order. The fourth entry is non-nullable, matching status.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): UserModelThread {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Bits 0 to 4 stand for id, title, summary, status and lastActivityAt, in that order.
        var seen = 0
        var id: String? = null
        var title: String? = null
        var summary: String? = null
        var status: String? = null
        var lastActivityAt: String? = null
        var running = true

        while (running) {
            // An index outside 0 to 4 throws a SerializationException that names the index.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    title = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    summary = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), summary)
                    seen = seen or 4
                }
                3 -> {
                    status = input.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    lastActivityAt = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                else -> throw SerializationException("An unknown field for index $index")
            }

        }

        input.endStructure(descriptor)

        // id, title and lastActivityAt are required
        if ((seen and 0x13) != 0x13) throwMissingFieldException(seen, 0x13, descriptor)

        // The preceding check uses mask 0x13, which covers bits 0, 1 and 4. Example: input with
        // only id and lastActivityAt gives seen = 0x11, and 0x11 and 0x13 is 0x11, so title is
        // reported missing before this line runs.
        return UserModelThread(id!!, title!!, summary, status ?: "active", lastActivityAt!!)

    }

    override fun serialize(encoder: Encoder, value: UserModelThread) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val summary = value.summary
        val status = value.status
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 2) || summary != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), summary)
        // A thread whose status is active is written without the status key, and it reads back as
        // active through the decode default.
        if (output.shouldEncodeElementDefault(descriptor, 3) || status != "active") output.encodeStringElement(descriptor, 3, status)
        output.encodeStringElement(descriptor, 4, value.lastActivityAt)
        output.endStructure(descriptor)
    }

}
