/*
 * Converts BriefSource values to and from kotlinx.serialization formats by hand, with nine
 * elements at fixed indexes. The init block declares them in index order, childSerializers gives
 * one serializer per index, and deserialize and serialize address fields by those same indexes, so
 * all three must change together. Decoding records each field it reads in a bit mask and rejects
 * input that lacks any of the first six fields. Encoding leaves out the three nullable fields at
 * the end when they are null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BriefSourceSerializer : GeneratedSerializer<BriefSource> {
    override val descriptor: SerialDescriptor
    init { val d = PluginGeneratedSerialDescriptor("ai.impo.client.BriefSource", this, 9)
        d.addElement("id", false); d.addElement("kind", false); d.addElement("recordId", false); d.addElement("title", false); d.addElement("occurredAt", false)
        // The second argument marks whether an element is optional. Indexes 0 to 5 are required
        // and 6 to 8 are optional, matching the nullable serializers at the same positions in
        // childSerializers.
        d.addElement("version", false); d.addElement("occurredLocalDate", true); d.addElement("text", true); d.addElement("location", true)
        descriptor = d }
    override fun childSerializers(): Array<KSerializer<*>> { val s = String.serializer(); val ns = s.nullable
        return arrayOf<KSerializer<*>>(s, s, s, s, s, s, ns, ns, EchoLocationContext.serializer().nullable) }
    override fun deserialize(decoder: Decoder): BriefSource { val d = descriptor; val c = decoder.beginStructure(d)
        var id: String? = null; var kind: String? = null; var recordId: String? = null; var title: String? = null
        var occurredAt: String? = null; var version: String? = null; var occurredLocalDate: String? = null; var text: String? = null
        var location: EchoLocationContext? = null; var mask = 0; var keep = true
        // decodeElementIndex returns -1 once no elements remain; any other index outside 0 to 8
        // throws UnknownFieldException.
        while (keep) { val i = c.decodeElementIndex(d); when (i) { -1 -> keep = false
            0 -> { id = c.decodeStringElement(d, 0); mask = mask or 1 }
            1 -> { kind = c.decodeStringElement(d, 1); mask = mask or 2 }
            2 -> { recordId = c.decodeStringElement(d, 2); mask = mask or 4 }
            3 -> { title = c.decodeStringElement(d, 3); mask = mask or 8 }
            4 -> { occurredAt = c.decodeStringElement(d, 4); mask = mask or 16 }
            5 -> { version = c.decodeStringElement(d, 5); mask = mask or 32 }
            // The current value is passed as the previous one, so a repeated key simply replaces
            // it; the bit is set even when the decoded value is null.
            6 -> { occurredLocalDate = c.decodeNullableSerializableElement(d, 6, String.serializer(), occurredLocalDate); mask = mask or 64 }
            7 -> { text = c.decodeNullableSerializableElement(d, 7, String.serializer(), text); mask = mask or 128 }
            8 -> { location = c.decodeNullableSerializableElement(d, 8, EchoLocationContext.serializer(), location); mask = mask or 256 }
            else -> throw UnknownFieldException(i) } }
        // 63 covers bits 0 to 5, the required strings. For example, input with every field but
        // version gives 31, so this throws before construction; the !! casts follow from this
        // check.
        c.endStructure(d); if ((mask and 63) != 63) throwMissingFieldException(mask, 63, d); return BriefSource(id!!, kind!!, recordId!!, title!!, occurredAt!!, version!!, occurredLocalDate, text, location) }
    override fun serialize(encoder: Encoder, value: BriefSource) { val d = descriptor; val b = encoder.beginStructure(d)
        b.encodeStringElement(d, 0, value.id); b.encodeStringElement(d, 1, value.kind); b.encodeStringElement(d, 2, value.recordId); b.encodeStringElement(d, 3, value.title)
        b.encodeStringElement(d, 4, value.occurredAt); b.encodeStringElement(d, 5, value.version)
        // Each optional field is written only when it is non-null or the format asks for defaults;
        // otherwise the key is omitted and reads back as null.
        if (b.shouldEncodeElementDefault(d, 6) || value.occurredLocalDate != null) b.encodeNullableSerializableElement(d, 6, String.serializer(), value.occurredLocalDate)
        if (b.shouldEncodeElementDefault(d, 7) || value.text != null) b.encodeNullableSerializableElement(d, 7, String.serializer(), value.text)
        if (b.shouldEncodeElementDefault(d, 8) || value.location != null) b.encodeNullableSerializableElement(d, 8, EchoLocationContext.serializer(), value.location)
        b.endStructure(d) }
}
