package app.model2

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
object AudioItemSerializer : GeneratedSerializer<AudioItem> {
    /**
     * Only locations is optional, and the element indices here must match the when branches below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.AudioItem", this, 6).apply {
        addElement("segmentId", false)
        addElement("startedAt", false)
        addElement("endedAt", false)
        addElement("mimeType", false)
        addElement("audio", false)
        addElement("locations", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        (AudioItem.serializers[5].value as KSerializer<List<String>>).nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): AudioItem {
        val input = decoder.beginStructure(descriptor)
        val serializers = AudioItem.serializers
        var segmentId: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var mimeType: String? = null
        var audio: String? = null
        var locations: List<String>? = null
        // Mask bits are 1 segmentId, 2 startedAt, 4 endedAt, 8 mimeType, 16 audio and 32
        // locations, so all six present gives 63.
        var mask = 0
        var reading = true

        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    segmentId = input.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    startedAt = input.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    endedAt = input.decodeStringElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    mimeType = input.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    audio = input.decodeStringElement(descriptor, 4)
                    mask = mask or 16
                }
                5 -> {
                    locations = input.decodeNullableSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, locations)
                    mask = mask or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Here the mask is the first constructor argument, unlike RewindAudioPlaylist, where
        // segments precedes it.
        return AudioItem(mask, segmentId, startedAt, endedAt, mimeType, audio, locations)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: AudioItem) {
        val output = encoder.beginStructure(descriptor)
        val serializers = AudioItem.serializers
        val locations = value.locations
        output.encodeStringElement(descriptor, 0, value.segmentId)
        output.encodeStringElement(descriptor, 1, value.startedAt)
        output.encodeStringElement(descriptor, 2, value.endedAt)
        output.encodeStringElement(descriptor, 3, value.mimeType)
        output.encodeStringElement(descriptor, 4, value.audio)
        // locations is written when non-null or when defaults are forced; in the forced case a
        // null comes out as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 5) || locations != null) {
            output.encodeNullableSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, locations)
        }
        output.endStructure(descriptor)
    }
}
