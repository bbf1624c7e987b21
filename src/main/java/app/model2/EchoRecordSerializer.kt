/*
 * Converts EchoRecord to and from its serial form under the name "ai.impo.client.EchoRecord",
 * written in the shape the serialization plugin produces. The descriptor fixes sixteen elements by
 * index, and childSerializers, deserialize and serialize must all use that same index order.
 * Deserialize takes elements in whatever order the format gives them and marks each one in a
 * bitmask. It then rejects input that lacks a required element before it builds the record.
 * Serialize always writes the required elements and writes the others only when they differ from
 * their defaults or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Element order follows EchoRecord's constructor. id, clientSegmentId, startedAt, endedAt and
 * status are required; the others fall back to their defaults when absent.
 */
object EchoRecordSerializer : GeneratedSerializer<EchoRecord> {
    /**
     * Built once and shared by childSerializers, deserialize and serialize, so element 14 is read
     * and written with the same serializer everywhere.
     */
    private val utterances = ListSerializer(EchoUtteranceSerializer)
    private val speakerReview = EchoSpeakerReview.serializer().nullable

    /**
     * The count 16 must equal the number of addElement calls; each element's index is its position
     * in the list, and the boolean marks it as optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.EchoRecord", this, 16).apply {
        addElement("id", false)
        addElement("clientSegmentId", false)
        addElement("sessionId", true)
        addElement("startedAt", false)
        addElement("endedAt", false)
        addElement("status", false)
        addElement("transcript", true)
        addElement("model", true)
        addElement("error", true)
        addElement("batchId", true)
        addElement("segmentCount", true)
        addElement("audioMilliseconds", true)
        addElement("cursor", true)
        addElement("location", true)
        addElement("utterances", true)
        addElement("speakerReview", true)
    }

    /**
     * Entry i must be the serializer for descriptor element i. For example, entry 6 is the
     * non-null String serializer for transcript, and entry 8 is the nullable ErrorDetail
     * serializer for error.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        val nullableString = string.nullable
        val nullableInt = Int.serializer().nullable
        return arrayOf(
            string, string, nullableString, string, string, string, string, nullableString,
            ErrorDetailSerializer.nullable, nullableString, nullableInt, nullableInt, nullableString,
            EchoLocationContextSerializer.nullable, utterances, speakerReview,
        )
    }

    override fun deserialize(decoder: Decoder): EchoRecord {
        val input = decoder.beginStructure(descriptor)
        val nullableString = String.serializer().nullable
        val nullableInt = Int.serializer().nullable
        var id: String? = null
        var clientSegmentId: String? = null
        var sessionId: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var status: String? = null
        // These start at the constructor defaults: an absent transcript stays "", and an absent
        // utterance list stays empty.
        var transcript = ""
        var model: String? = null
        var error: ErrorDetail? = null
        var batchId: String? = null
        var segmentCount: Int? = null
        var audioMilliseconds: Int? = null
        var cursor: String? = null
        var location: EchoLocationContext? = null
        var utteranceList: List<EchoUtterance> = emptyList()
        var review: EchoSpeakerReview? = null
        // Bit k is set when element k is read.
        var seen = 0
        // The loop ends when decodeElementIndex returns -1, the library's signal that the
        // structure is done. Any index above 15 throws UnknownFieldException.
        while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> id = input.decodeStringElement(descriptor, 0)
                1 -> clientSegmentId = input.decodeStringElement(descriptor, 1)
                // The value decoded so far is passed in as the previous value, so a key that
                // appears twice reaches the decoder with the earlier result.
                2 -> sessionId = input.decodeNullableSerializableElement(descriptor, 2, nullableString, sessionId)
                3 -> startedAt = input.decodeStringElement(descriptor, 3)
                4 -> endedAt = input.decodeStringElement(descriptor, 4)
                5 -> status = input.decodeStringElement(descriptor, 5)
                6 -> transcript = input.decodeStringElement(descriptor, 6)
                7 -> model = input.decodeNullableSerializableElement(descriptor, 7, nullableString, model)
                8 -> error = input.decodeNullableSerializableElement(descriptor, 8, ErrorDetailSerializer.nullable, error)
                9 -> batchId = input.decodeNullableSerializableElement(descriptor, 9, nullableString, batchId)
                10 -> segmentCount = input.decodeNullableSerializableElement(descriptor, 10, nullableInt, segmentCount)
                11 -> audioMilliseconds = input.decodeNullableSerializableElement(descriptor, 11, nullableInt, audioMilliseconds)
                12 -> cursor = input.decodeNullableSerializableElement(descriptor, 12, nullableString, cursor)
                13 -> location = input.decodeNullableSerializableElement(descriptor, 13, EchoLocationContextSerializer.nullable, location)
                14 -> utteranceList = input.decodeSerializableElement(descriptor, 14, utterances, utteranceList)
                15 -> review = input.decodeNullableSerializableElement(descriptor, 15, speakerReview, review)
                else -> throw UnknownFieldException(index)
            }
            // Every index reaching this line is between 0 and 15, so the shift fits in an Int.
            // Reading status (index 5), for example, sets bit 0x20.
            seen = seen or (1 shl index)
        }
        // The structure is closed before the required-field check, so the format can finish
        // reading it first.
        input.endStructure(descriptor)
        // id, clientSegmentId, startedAt, endedAt and status (bits 0, 1, 3, 4, 5) are required.
        if ((seen and 0x3b) != 0x3b) throwMissingFieldException(seen, 0x3b, descriptor)
        // Take input that lacks endedAt: bit 4 (0x10) stays clear, seen and 0x3b is not 0x3b, and
        // the check throws. Because of that check, the non-null assertions here cannot fail, since
        // each required field was assigned when its bit was set.
        return EchoRecord(
            id!!, clientSegmentId!!, sessionId, startedAt!!, endedAt!!, status!!, transcript, model, error,
            batchId, segmentCount, audioMilliseconds, cursor, location, utteranceList, review,
        )
    }

    override fun serialize(encoder: Encoder, value: EchoRecord) {
        val output = encoder.beginStructure(descriptor)
        val nullableString = String.serializer().nullable
        val nullableInt = Int.serializer().nullable
        // Elements 0, 1, 3, 4 and 5 are written with no condition, which matches the mask that
        // deserialize requires.
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.clientSegmentId)
        // An element with a default is written only when it differs from it, or when the format
        // asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.sessionId != null) output.encodeNullableSerializableElement(descriptor, 2, nullableString, value.sessionId)
        output.encodeStringElement(descriptor, 3, value.startedAt)
        output.encodeStringElement(descriptor, 4, value.endedAt)
        output.encodeStringElement(descriptor, 5, value.status)
        // The default is the empty string, so an empty transcript is left out unless defaults are
        // encoded. JsonHolder2.json sets encodeDefaults, so with that format every element is
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.transcript != "") output.encodeStringElement(descriptor, 6, value.transcript)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.model != null) output.encodeNullableSerializableElement(descriptor, 7, nullableString, value.model)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.error != null) output.encodeNullableSerializableElement(descriptor, 8, ErrorDetailSerializer.nullable, value.error)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.batchId != null) output.encodeNullableSerializableElement(descriptor, 9, nullableString, value.batchId)
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.segmentCount != null) output.encodeNullableSerializableElement(descriptor, 10, nullableInt, value.segmentCount)
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.audioMilliseconds != null) output.encodeNullableSerializableElement(descriptor, 11, nullableInt, value.audioMilliseconds)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.cursor != null) output.encodeNullableSerializableElement(descriptor, 12, nullableString, value.cursor)
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.location != null) output.encodeNullableSerializableElement(descriptor, 13, EchoLocationContextSerializer.nullable, value.location)
        // This compares the value with an empty list by equality, so any empty utterance list
        // counts as the default and is skipped when defaults are not encoded.
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.utterances != emptyList<EchoUtterance>()) output.encodeSerializableElement(descriptor, 14, utterances, value.utterances)
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.speakerReview != null) output.encodeNullableSerializableElement(descriptor, 15, speakerReview, value.speakerReview)
        // The structure is closed only after all sixteen elements have been considered, so the
        // optional ones written above stay inside the record.
        output.endStructure(descriptor)
    }
}
