/*
 * Converts SessionUnread values to and from kotlinx.serialization formats, and sessionId is the
 * only field that must be present. The descriptor built in init takes its element descriptors from
 * childSerializers, so both lists and the indexes used in deserialize and serialize must stay in
 * the same order. On decode, missing fields get defaults: null for the strings, 0 for lastReadSeq
 * and unreadCount, and true for unread. On encode, a field equal to its default is left out unless
 * the format asks for defaults.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SessionUnreadSerializer : GeneratedSerializer<SessionUnread> {
    override val descriptor: SerialDescriptor
    /**
     * The order of element calls fixes the element indexes used below. Only sessionId is marked
     * required; the other six are optional.
     */
    init { val d = buildClassSerialDescriptor("ai.impo.client.SessionUnread") {
        // childSerializers runs here while descriptor is still unassigned. This works because it
        // only builds serializers and never reads descriptor.
        val c = childSerializers()
        element("sessionId", c[0].descriptor)
        element("ownerId", c[1].descriptor, isOptional = true)
        element("taskId", c[2].descriptor, isOptional = true)
        element("lastReadSeq", c[3].descriptor, isOptional = true)
        element("unread", c[4].descriptor, isOptional = true)
        element("unreadCount", c[5].descriptor, isOptional = true)
        element("place", c[6].descriptor, isOptional = true)
    }
        descriptor = d }
    override fun childSerializers(): Array<KSerializer<*>> { val s = String.serializer(); val ns = s.nullable
        // Position 6, place, reuses the nullable string serializer; each position must line up
        // with the element call of the same index in init.
        return arrayOf<KSerializer<*>>(s, ns, ns, Int.serializer(), Boolean.serializer(), Int.serializer(), ns) }
    override fun deserialize(decoder: Decoder): SessionUnread { val d = descriptor; val c = decoder.beginStructure(d)
        var sessionId: String? = null; var ownerId: String? = null; var taskId: String? = null; var place: String? = null
        // Bit n of mask is set when element n is read. For example, reading only sessionId and
        // unread gives 1 or 16 = 17.
        var lastReadSeq = 0; var unread = false; var unreadCount = 0; var mask = 0; var keep = true
        // -1 ends the loop, and any other index outside 0 to 6 throws SerializationException
        // naming that index.
        while (keep) { val i = c.decodeElementIndex(d); when (i) { -1 -> keep = false
            0 -> { sessionId = c.decodeStringElement(d, 0); mask = mask or 1 }
            1 -> { ownerId = c.decodeNullableSerializableElement(d, 1, String.serializer(), ownerId); mask = mask or 2 }
            2 -> { taskId = c.decodeNullableSerializableElement(d, 2, String.serializer(), taskId); mask = mask or 4 }
            3 -> { lastReadSeq = c.decodeIntElement(d, 3); mask = mask or 8 }
            4 -> { unread = c.decodeBooleanElement(d, 4); mask = mask or 16 }
            5 -> { unreadCount = c.decodeIntElement(d, 5); mask = mask or 32 }
            6 -> { place = c.decodeNullableSerializableElement(d, 6, String.serializer(), place); mask = mask or 64 }
            else -> throw SerializationException("An unknown field for index $i") } }
        c.endStructure(d)
        // Only bit 0 is checked, so input without sessionId fails here and every other field may
        // be absent.
        if ((mask and 1) != 1) throwMissingFieldException(mask, 1, d)
        // unread takes its decoded value only when bit 16 is set; otherwise it becomes true. A
        // payload without the key therefore counts as unread, while lastReadSeq and unreadCount
        // stay at 0.
        return SessionUnread(sessionId!!, ownerId, taskId, lastReadSeq, if ((mask and 16) != 0) unread else true, unreadCount, place) }
    override fun serialize(encoder: Encoder, value: SessionUnread) { val d = descriptor; val b = encoder.beginStructure(d)
        b.encodeStringElement(d, 0, value.sessionId)
        if (b.shouldEncodeElementDefault(d, 1) || value.ownerId != null) b.encodeNullableSerializableElement(d, 1, String.serializer(), value.ownerId)
        if (b.shouldEncodeElementDefault(d, 2) || value.taskId != null) b.encodeNullableSerializableElement(d, 2, String.serializer(), value.taskId)
        if (b.shouldEncodeElementDefault(d, 3) || value.lastReadSeq != 0) b.encodeIntElement(d, 3, value.lastReadSeq)
        // Unlike the other checks, unread is written only when it is false, because true is the
        // value deserialize restores for a missing key; true therefore round-trips even when the
        // key is omitted.
        if (b.shouldEncodeElementDefault(d, 4) || !value.unread) b.encodeBooleanElement(d, 4, value.unread)
        if (b.shouldEncodeElementDefault(d, 5) || value.unreadCount != 0) b.encodeIntElement(d, 5, value.unreadCount)
        if (b.shouldEncodeElementDefault(d, 6) || value.place != null) b.encodeNullableSerializableElement(d, 6, String.serializer(), value.place)
        b.endStructure(d) }
}
