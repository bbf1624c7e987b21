/*
 * Reads and writes RewindAudioPlaylist: two required strings, sessionId and expiresAt, followed by
 * an optional segments list. The segments serializer comes lazily from entry 2 of the playlist's
 * companion table. deserialize collects elements into locals while a bit mask records which ones
 * arrived, checks the required ones, and fills in an empty list when segments never appeared.
 * serialize mirrors this by omitting an empty list unless the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object RewindAudioPlaylistSerializer : GeneratedSerializer<RewindAudioPlaylist> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.RewindAudioPlaylist") {
        val c = childSerializers()
        element("sessionId", c[0].descriptor)
        element("expiresAt", c[1].descriptor)
        element("segments", c[2].descriptor, isOptional = true)
    }

    /**
     * Reading serializers[2].value here forces that lazy entry as soon as the descriptor is built.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), RewindAudioPlaylist.serializers[2].value)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): RewindAudioPlaylist {
        val input = decoder.beginStructure(descriptor)
        val serializers = RewindAudioPlaylist.serializers
        var sessionId: String? = null
        var mask = 0
        var expiresAt: String? = null
        // segments is held as List<*> because the table entry is untyped. It is cast to
        // List<AudioItem> only when the playlist is constructed.
        var segments: List<*>? = null
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    sessionId = input.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    expiresAt = input.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    segments = input.decodeSerializableElement(descriptor, 2, serializers[2].value as KSerializer<List<*>>, segments)
                    mask = mask or 4
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // 3 covers sessionId and expiresAt. Example: a body with sessionId and segments gives mask
        // 1|4 = 5, and 5 and 3 is 1, so expiresAt is reported missing.
        if ((mask and 3) != 3) throwMissingFieldException(mask, 3, descriptor)
        // When bit 4 is clear, the list falls back to emptyList, the same value serialize treats
        // as the default.
        return RewindAudioPlaylist(sessionId = sessionId!!, expiresAt = expiresAt!!, segments = if ((mask and 4) != 0) segments as List<AudioItem> else emptyList())
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: RewindAudioPlaylist) {
        val output = encoder.beginStructure(descriptor)
        val serializers = RewindAudioPlaylist.serializers
        val segments = value.segments
        output.encodeStringElement(descriptor, 0, value.sessionId)
        output.encodeStringElement(descriptor, 1, value.expiresAt)
        // The comparison is by equality, so any empty list counts as the default and is left out
        // unless defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 2) || segments != emptyList<Any?>()) {
            output.encodeSerializableElement(descriptor, 2, serializers[2].value as KSerializer<List<*>>, segments)
        }
        output.endStructure(descriptor)
    }
}
