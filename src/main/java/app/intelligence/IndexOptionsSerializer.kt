// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Reads and writes IndexOptions as a structure of eleven optional elements. Reading fills each
 * missing element with a default. Writing leaves out any value equal to that same default unless
 * the format asks for defaults. The default constants therefore appear twice, in deserialize and
 * in serialize, and must stay equal.
 */
@OptIn(InternalSerializationApi::class)
object IndexOptionsSerializer : GeneratedSerializer<IndexOptions> {
    /**
     * These child serializers are built once and reused by the descriptor, childSerializers,
     * deserialize and serialize.
     */
    private val windowSerializer = IndexWindow.serializer()
    private val mediaTypesSerializer = SetSerializer(MediaKind.serializer())
    private val focusSerializer = SearchKind.serializer()

    /**
     * Element order fixes the indexes 0 to 10 used by every decode and encode call below.
     * Reordering or inserting an element shifts those indexes and mixes up the fields. isOptional
     * lets the input omit any element.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.cyvidex.intelligence.IndexOptions") {
            element("window", windowSerializer.descriptor, isOptional = true)
            element("mediaTypes", mediaTypesSerializer.descriptor, isOptional = true)
            element("focus", focusSerializer.descriptor, isOptional = true)
            element("places", Boolean.serializer().descriptor, isOptional = true)
            element("events", Boolean.serializer().descriptor, isOptional = true)
            element("people", Boolean.serializer().descriptor, isOptional = true)
            element("screenshotEntities", Boolean.serializer().descriptor, isOptional = true)
            element("savedVideos", Boolean.serializer().descriptor, isOptional = true)
            element("allowsCellular", Boolean.serializer().descriptor, isOptional = true)
            element("updatesAutomatically", Boolean.serializer().descriptor, isOptional = true)
            element("maxPhotos", Int.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Must list one serializer per descriptor element in the same order. The seven flag entries
     * cover the Boolean elements at indexes 3 to 9.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val flag = Boolean.serializer()
        return arrayOf(
            windowSerializer,
            mediaTypesSerializer,
            focusSerializer,
            flag,
            flag,
            flag,
            flag,
            flag,
            flag,
            flag,
            Int.serializer().nullable,
        )
    }

    /**
     * Elements may arrive in any order. The loop decodes each index until DECODE_DONE and sets bit
     * 1 shl index in seen. For example, input with only places and maxPhotos ends with seen = 0x8
     * or 0x400 = 0x408.
     */
    override fun deserialize(decoder: Decoder): IndexOptions {
        val composite = decoder.beginStructure(descriptor)
        var maxPhotos: Int? = null
        var allowsCellular = false
        var reading = true
        // Bitmask of the element indexes actually read, so a value decoded as false or null can be
        // told apart from one that was absent.
        var seen = 0
        var window: IndexWindow? = null
        var mediaTypes: Set<MediaKind>? = null
        var focus: SearchKind? = null
        var places = false
        var events = false
        var people = false
        var screenshotEntities = false
        var savedVideos = false
        var updatesAutomatically = false
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // The window decoded so far is passed as the previous value to
                    // decodeSerializableElement.
                    window = composite.decodeSerializableElement(descriptor, 0, windowSerializer, window)
                    seen = seen or 1
                }
                1 -> {
                    mediaTypes = composite.decodeSerializableElement(descriptor, 1, mediaTypesSerializer, mediaTypes)
                    seen = seen or 2
                }
                2 -> {
                    focus = composite.decodeSerializableElement(descriptor, 2, focusSerializer, focus)
                    seen = seen or 4
                }
                3 -> {
                    places = composite.decodeBooleanElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    events = composite.decodeBooleanElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    people = composite.decodeBooleanElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    screenshotEntities = composite.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    savedVideos = composite.decodeBooleanElement(descriptor, 7)
                    seen = seen or 0x80
                }
                8 -> {
                    allowsCellular = composite.decodeBooleanElement(descriptor, 8)
                    seen = seen or 0x100
                }
                9 -> {
                    updatesAutomatically = composite.decodeBooleanElement(descriptor, 9)
                    seen = seen or 0x200
                }
                10 -> {
                    // An explicit null still sets bit 0x400, but it leaves maxPhotos null, the
                    // same as when the element is missing.
                    maxPhotos = composite.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), maxPhotos)
                    seen = seen or 0x400
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure only after DECODE_DONE has been seen.
        composite.endStructure(descriptor)
        // Fields missing from the input take their default values.
        val options = IndexOptions()
        // With bit 1 clear, the window defaults to a GrowingWindow of TimeSpan(3, months). The !!
        // relies on the bit being set only after window has been assigned.
        options.window = if ((seen and 1) == 0) GrowingWindow(TimeSpan(3, DurationUnit.months)) else window!!
        options.mediaTypes = if ((seen and 2) == 0) {
            setOf(MediaKind.photo, MediaKind.screenshot, MediaKind.video)
        } else {
            mediaTypes!!
        }
        options.focus = if ((seen and 4) == 0) SearchKind.everything else focus!!
        // places, screenshotEntities, savedVideos and updatesAutomatically default to true.
        // events, people and allowsCellular default to false. With seen = 0x408, places keeps its
        // read value and events becomes false.
        options.places = if ((seen and 0x8) == 0) true else places
        options.events = if ((seen and 0x10) == 0) false else events
        options.people = if ((seen and 0x20) == 0) false else people
        options.screenshotEntities = if ((seen and 0x40) == 0) true else screenshotEntities
        options.savedVideos = if ((seen and 0x80) == 0) true else savedVideos
        options.allowsCellular = if ((seen and 0x100) == 0) false else allowsCellular
        options.updatesAutomatically = if ((seen and 0x200) == 0) true else updatesAutomatically
        // maxPhotos ends up null whether it was absent or given as null.
        options.maxPhotos = if ((seen and 0x400) == 0) null else maxPhotos
        return options
    }

    /**
     * Copies every property first, then writes element by element. An element is written when
     * shouldEncodeElementDefault is true or the value differs from its default in deserialize. For
     * example, options that differ from the defaults only in places = false write just places,
     * unless the format encodes defaults.
     */
    override fun serialize(encoder: Encoder, value: IndexOptions) {
        val maxPhotos = value.maxPhotos
        val updatesAutomatically = value.updatesAutomatically
        val allowsCellular = value.allowsCellular
        val savedVideos = value.savedVideos
        val screenshotEntities = value.screenshotEntities
        val people = value.people
        val events = value.events
        val places = value.places
        val focus = value.focus
        val mediaTypes = value.mediaTypes
        val window = value.window
        // Opens the structure only after all properties have been read into locals.
        val composite = encoder.beginStructure(descriptor)
        // Values equal to their defaults are written only when the format asks for defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) ||
            window != GrowingWindow(TimeSpan(3, DurationUnit.months))
        ) {
            composite.encodeSerializableElement(descriptor, 0, windowSerializer, window)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) ||
            mediaTypes != setOf(MediaKind.photo, MediaKind.screenshot, MediaKind.video)
        ) {
            composite.encodeSerializableElement(descriptor, 1, mediaTypesSerializer, mediaTypes)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || focus != SearchKind.everything) {
            composite.encodeSerializableElement(descriptor, 2, focusSerializer, focus)
        }
        // Flags that default to true are written when false.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || !places) {
            composite.encodeBooleanElement(descriptor, 3, places)
        }
        // Flags that default to false are written when true.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || events) {
            composite.encodeBooleanElement(descriptor, 4, events)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || people) {
            composite.encodeBooleanElement(descriptor, 5, people)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || !screenshotEntities) {
            composite.encodeBooleanElement(descriptor, 6, screenshotEntities)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || !savedVideos) {
            composite.encodeBooleanElement(descriptor, 7, savedVideos)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || allowsCellular) {
            composite.encodeBooleanElement(descriptor, 8, allowsCellular)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || !updatesAutomatically) {
            composite.encodeBooleanElement(descriptor, 9, updatesAutomatically)
        }
        // A null maxPhotos equals its default, so it is skipped unless the format asks for
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 10) || maxPhotos != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), maxPhotos)
        }
        // Closes the structure once all eleven elements have been considered.
        composite.endStructure(descriptor)
    }
}
