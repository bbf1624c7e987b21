/*
 * kotlinx.serialization serializer for BriefCard that gives seventeen named elements the indices 0
 * to 16, kept identical across the descriptor, childSerializers, deserialize and serialize.
 * Decoding takes elements in whatever order the decoder yields them, records each as a bit in
 * fieldMask, fails if any of the four required text elements is absent, and fills every other
 * element from a fixed default. Encoding always writes the four required strings and writes each
 * other element only when the format asks for defaults or the value differs from that same
 * default. The file-level suppressions and opt-ins give access to the library's internal and
 * experimental serializer API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object BriefCardSerializer: GeneratedSerializer<BriefCard> {

    /**
     * The order of addElement calls fixes every index used below, and the second argument marks an
     * element optional, so only indices 0 to 3 are required. Passing this lets the descriptor take
     * element descriptors from childSerializers, so both must list elements in the same order. The
     * first argument is the descriptor's serial name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BriefCard", this, 17).apply {
        addElement("style", false)
        addElement("eyebrow", false)
        addElement("title", false)
        addElement("body", false)
        addElement("bullets", true)
        addElement("sourceIds", true)
        addElement("links", true)
        addElement("id", true)
        addElement("type", true)
        addElement("expiresAt", true)
        addElement("action", true)
        addElement("kind", true)
        addElement("intent", true)
        addElement("completed", true)
        addElement("revision", true)
        addElement("starred", true)
        addElement("media", true)
    }

    // list serializers are created on first use
    private val bulletsSerializer: KSerializer<List<String>> by lazy { ListSerializer(String.serializer()) }
    private val sourceIdsSerializer: KSerializer<List<String>> by lazy { ListSerializer(String.serializer()) }
    private val linksSerializer: KSerializer<List<String>> by lazy { ListSerializer(String.serializer()) }

    /**
     * Entry i must be the serializer for descriptor element i. The nullable wrappers at 7 to 12
     * match the elements that may decode to null. Entries 13 to 15 are plain primitives with
     * non-null defaults, and 16 is the media list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        bulletsSerializer,
        sourceIdsSerializer,
        linksSerializer,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        BriefAction.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        Int.serializer(),
        Boolean.serializer(),
        ImageListSerializer,
    )

    /**
     * Runs one structure decode. It loops over element indices until DECODE_DONE, stores each
     * value in a local, then checks the required bits and builds the card. An element absent from
     * the input leaves its local at null, false or 0. The constructor call turns those into the
     * defaults, using empty lists for bullets, sourceIds, links and media.
     */
    override fun deserialize(decoder: Decoder): BriefCard {

        // Local copy of the descriptor property, passed to every decode call in the block below.
        val descriptor = descriptor

        return decoder.decodeStructure(descriptor) {

            // Bit i is set once element i has been read, so bit 0 (0x1) is style and bit 16
            // (0x10000) is media; seventeen bits fit in an Int. Only the low four bits are checked
            // after the loop.
            var fieldMask: Int = 0b00000

            @Suppress("LocalVariableName")//style
            var _style: String? = null
            @Suppress("LocalVariableName")//eyebrow
            var _eyebrow: String? = null
            @Suppress("LocalVariableName")//title
            var _title: String? = null
            @Suppress("LocalVariableName")//body
            var _body: String? = null
            @Suppress("LocalVariableName")//bullets
            var _bullets: List<String>? = null
            @Suppress("LocalVariableName")//sourceIds
            var _sourceIds: List<String>? = null
            @Suppress("LocalVariableName")//links
            var _links: List<String>? = null
            @Suppress("LocalVariableName")//id
            var _id: String? = null
            @Suppress("LocalVariableName")//type
            var _type: String? = null
            @Suppress("LocalVariableName")//expiresAt
            var _expiresAt: String? = null
            @Suppress("LocalVariableName")//action
            var _action: BriefAction? = null
            @Suppress("LocalVariableName")//kind
            var _kind: String? = null
            @Suppress("LocalVariableName")//intent
            var _intent: String? = null
            @Suppress("LocalVariableName")//completed
            var _completed: Boolean = false
            @Suppress("LocalVariableName")//revision
            var _revision: Int = 0
            @Suppress("LocalVariableName")//starred
            var _starred: Boolean = false
            @Suppress("LocalVariableName")//media
            var _media: List<CardMedia>? = null

            while (true) {

                // The decoder chooses the order, which for keyed formats follows the input, so any
                // branch may run first or not at all.
                val index = decodeElementIndex(descriptor)
                when (index) {

                    0 -> {

                        //style
                        _style = decodeStringElement(descriptor, 0)
                        fieldMask = fieldMask or 0x1
                    }

                    1 -> {

                        //eyebrow
                        _eyebrow = decodeStringElement(descriptor, 1)
                        fieldMask = fieldMask or 0x2
                    }

                    2 -> {

                        //title
                        _title = decodeStringElement(descriptor, 2)
                        fieldMask = fieldMask or 0x4
                    }

                    3 -> {

                        //body
                        _body = decodeStringElement(descriptor, 3)
                        fieldMask = fieldMask or 0x8
                    }

                    // The list elements pass their current local as the previous value. They set
                    // their bit even though they are optional, but bits above 0x8 are never
                    // checked; a missing list falls back to emptyList when the card is built.
                    4 -> {

                        //bullets
                        _bullets = decodeSerializableElement(descriptor, 4, bulletsSerializer, _bullets)
                        fieldMask = fieldMask or 0x10
                    }

                    5 -> {

                        //sourceIds
                        _sourceIds = decodeSerializableElement(descriptor, 5, sourceIdsSerializer, _sourceIds)
                        fieldMask = fieldMask or 0x20
                    }

                    6 -> {

                        //links
                        _links = decodeSerializableElement(descriptor, 6, linksSerializer, _links)
                        fieldMask = fieldMask or 0x40
                    }

                    // Nullable elements go through decodeNullableSerializableElement, so id stays
                    // null unless the input supplies a string for it.
                    7 -> {

                        //id
                        _id = decodeNullableSerializableElement(descriptor, 7, String.serializer(), _id)
                        fieldMask = fieldMask or 0x80
                    }

                    8 -> {

                        //type
                        _type = decodeNullableSerializableElement(descriptor, 8, String.serializer(), _type)
                        fieldMask = fieldMask or 0x100
                    }

                    9 -> {

                        //expiresAt
                        _expiresAt = decodeNullableSerializableElement(descriptor, 9, String.serializer(), _expiresAt)
                        fieldMask = fieldMask or 0x200
                    }

                    10 -> {

                        //action
                        _action = decodeNullableSerializableElement(descriptor, 10, BriefAction.serializer(), _action)
                        fieldMask = fieldMask or 0x400
                    }

                    11 -> {

                        //kind
                        _kind = decodeNullableSerializableElement(descriptor, 11, String.serializer(), _kind)
                        fieldMask = fieldMask or 0x800
                    }

                    12 -> {

                        //intent
                        _intent = decodeNullableSerializableElement(descriptor, 12, String.serializer(), _intent)
                        fieldMask = fieldMask or 0x1000
                    }

                    // completed, revision and starred decode as primitives. Without the element,
                    // completed and starred stay false and revision stays 0.
                    13 -> {

                        //completed
                        _completed = decodeBooleanElement(descriptor, 13)
                        fieldMask = fieldMask or 0x2000
                    }

                    14 -> {

                        //revision
                        _revision = decodeIntElement(descriptor, 14)
                        fieldMask = fieldMask or 0x4000
                    }

                    15 -> {

                        //starred
                        _starred = decodeBooleanElement(descriptor, 15)
                        fieldMask = fieldMask or 0x8000
                    }

                    // Media goes through ImageListSerializer with the current local as the
                    // previous value. An absent element leaves null, which becomes an empty list.
                    16 -> {

                        //media
                        _media = decodeSerializableElement(descriptor, 16, ImageListSerializer, _media)
                        fieldMask = fieldMask or 0x10000
                    }

                    // DECODE_DONE ends the loop. Any other index outside 0 to 16 aborts decoding
                    // with an UnknownFieldException carrying that index.
                    CompositeDecoder.DECODE_DONE -> break

                    else -> throw UnknownFieldException(index)
                }
            }

            // style, eyebrow, title and body are required
            if ((fieldMask and 0xf) != 0xf) {
                // Example: input with style, eyebrow and title but no body leaves fieldMask at
                // 0x7. Since 0x7 and 0xf gives 0x7, not 0xf, this throws a missing-field error
                // naming body. Passing this check is what makes the non-null assertions below
                // hold.
                throwMissingFieldException(fieldMask, 0xf, descriptor)
            }

            //call class constructor
            BriefCard(
                style = _style!!,
                eyebrow = _eyebrow!!,
                title = _title!!,
                body = _body!!,
                bullets = _bullets ?: emptyList(),
                sourceIds = _sourceIds ?: emptyList(),
                links = _links ?: emptyList(),
                id = _id,
                type = _type,
                expiresAt = _expiresAt,
                action = _action,
                kind = _kind,
                intent = _intent,
                completed = _completed,
                revision = _revision,
                starred = _starred,
                media = _media ?: emptyList(),
            )
        }
    }

    /**
     * Writes elements in index order. The four required strings are always written. Every optional
     * element is written only when shouldEncodeElementDefault reports that the format wants
     * defaults, or when the value differs from the default that deserialize would fill in.
     */
    override fun serialize(encoder: Encoder, value: BriefCard) {

        val descriptor = descriptor

        encoder.encodeStructure(descriptor) {

            encodeStringElement(descriptor, 0, value.style)
            encodeStringElement(descriptor, 1, value.eyebrow)
            encodeStringElement(descriptor, 2, value.title)
            encodeStringElement(descriptor, 3, value.body)

            // Lists are compared by content with an empty list. A card with no bullets therefore
            // omits the element unless the format encodes defaults, and decodes back to an empty
            // list.
            if (shouldEncodeElementDefault(descriptor, 4) || value.bullets != emptyList<String>()) {

                encodeSerializableElement(descriptor, 4, bulletsSerializer, value.bullets)
            }

            if (shouldEncodeElementDefault(descriptor, 5) || value.sourceIds != emptyList<String>()) {

                encodeSerializableElement(descriptor, 5, sourceIdsSerializer, value.sourceIds)
            }

            if (shouldEncodeElementDefault(descriptor, 6) || value.links != emptyList<String>()) {

                encodeSerializableElement(descriptor, 6, linksSerializer, value.links)
            }

            // The nullable strings and action are skipped when null unless defaults are encoded.
            // In that case an explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 7) || value.id != null) {

                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.id)
            }

            if (shouldEncodeElementDefault(descriptor, 8) || value.type != null) {

                encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.type)
            }

            if (shouldEncodeElementDefault(descriptor, 9) || value.expiresAt != null) {

                encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.expiresAt)
            }

            if (shouldEncodeElementDefault(descriptor, 10) || value.action != null) {

                encodeNullableSerializableElement(descriptor, 10, BriefAction.serializer(), value.action)
            }

            if (shouldEncodeElementDefault(descriptor, 11) || value.kind != null) {

                encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.kind)
            }

            if (shouldEncodeElementDefault(descriptor, 12) || value.intent != null) {

                encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.intent)
            }

            // completed is written only when true or when defaults are encoded; false is also the
            // value deserialize assumes when the element is missing.
            if (shouldEncodeElementDefault(descriptor, 13) || value.completed) {

                encodeBooleanElement(descriptor, 13, value.completed)
            }

            // Example: with defaults not encoded, revision 0 is omitted and decodes back to 0,
            // while revision 3 is always written.
            if (shouldEncodeElementDefault(descriptor, 14) || value.revision != 0) {

                encodeIntElement(descriptor, 14, value.revision)
            }

            if (shouldEncodeElementDefault(descriptor, 15) || value.starred) {

                encodeBooleanElement(descriptor, 15, value.starred)
            }

            // The comparison uses an empty CardMedia list, matching the emptyList fallback for
            // media in deserialize. Changing either side alone would change what survives a round
            // trip.
            if (shouldEncodeElementDefault(descriptor, 16) || value.media != emptyList<CardMedia>()) {

                encodeSerializableElement(descriptor, 16, ImageListSerializer, value.media)
            }
        }
    }
}
