/*
 * Hand-written kotlinx.serialization serializer for CyviDexLocalState, built the way the plugin's
 * generated code is built, which is why the file suppresses internal-visibility errors. The
 * descriptor fixes nine optional elements at indexes 0 to 8, and childSerializers, deserialize and
 * serialize must all use that same index order and those same element types. Decoding accepts
 * elements in any order and leaves absent ones at the initial values set in deserialize. Encoding
 * omits an element that still holds that value unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.photos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CyviDexLocalStateSerializer : kotlinx.serialization.internal.GeneratedSerializer<CyviDexLocalState> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.photos.CyviDexLocalState", this, 9).apply {
            // The second argument marks every element optional, so input may omit any of them
            // without a missing-field error.
            addElement("profileOn", true)
            addElement("sourceId", true)
            addElement("epoch", true)
            addElement("sequence", true)
            addElement("uploadedRevision", true)
            addElement("uploadedIndexed", true)
            addElement("openCommand", true)
            addElement("withdrawEpoch", true)
            addElement("eraseEpochs", true)
        }

    /**
     * Entry i must be the serializer for element i, for example 5 is the nullable Int for
     * uploadedIndexed; the map serializer comes from the same serializers[8] entry that
     * deserialize and serialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            BooleanSerializer, StringSerializer.nullable, IntSerializer, IntSerializer,
            StringSerializer.nullable, IntSerializer.nullable, OpenCommandSerializer.nullable, IntSerializer.nullable,
            (CyviDexLocalState.serializers[8].value as KSerializer<Map<String, Int>>).nullable,
        )

    override fun deserialize(decoder: Decoder): CyviDexLocalState {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit 1 shl i is set when element i is read, so reading sourceId and epoch gives 2 or 4 =
        // 6.
        var mask = 0
        var profileOn = false
        var sourceId: String? = null
        var epoch = 0
        var sequence = 0
        var uploadedRevision: String? = null
        var uploadedIndexed: Int? = null
        var command: OpenCommand? = null
        var withdrawEpoch: Int? = null
        var eraseEpochs: Map<String, Int>? = null
        // Any nonzero value keeps the loop going; only DECODE_DONE sets it to 0.
        var index = 1
        while (index != 0) {
            // A format may hand back indexes in any order, and a repeated index overwrites the
            // value read earlier.
            when (val element = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> index = 0
                0 -> {
                    profileOn = composite.decodeBooleanElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    // The current value is passed as the previous one, which a decoder may use
                    // when the same element appears more than once.
                    sourceId = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, sourceId)
                    mask = mask or 2
                }
                2 -> {
                    epoch = composite.decodeIntElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    sequence = composite.decodeIntElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    uploadedRevision = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, uploadedRevision)
                    mask = mask or 16
                }
                5 -> {
                    uploadedIndexed = composite.decodeNullableSerializableElement(descriptor, 5, IntSerializer, uploadedIndexed)
                    mask = mask or 32
                }
                6 -> {
                    command = composite.decodeNullableSerializableElement(descriptor, 6, OpenCommandSerializer, command)
                    mask = mask or 64
                }
                7 -> {
                    withdrawEpoch = composite.decodeNullableSerializableElement(descriptor, 7, IntSerializer, withdrawEpoch)
                    mask = mask or 128
                }
                8 -> {
                    eraseEpochs = composite.decodeNullableSerializableElement(
                        descriptor, 8, CyviDexLocalState.serializers[8].value as KSerializer<Map<String, Int>>, eraseEpochs,
                    )
                    mask = mask or 256
                }
                else -> throw UnknownFieldException(element)
            }
        }
        // This closes the structure opened by beginStructure, and it must run only after
        // DECODE_DONE so no element is left unread.
        composite.endStructure(descriptor)
        // A field that was not read keeps the default value it was initialised with above.
        return CyviDexLocalState(
            profileOn, sourceId, epoch, sequence, uploadedRevision, uploadedIndexed,
            command, withdrawEpoch, eraseEpochs,
        )
    }

    override fun serialize(encoder: Encoder, value: CyviDexLocalState) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Each element is written only if the format asks for defaults or the value differs from
        // its initial value in deserialize (false, 0 or null). For example, epoch 0 is skipped
        // under Json's default settings and still reads back as 0.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.profileOn) {
            composite.encodeBooleanElement(descriptor, 0, value.profileOn)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.sourceId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.sourceId)
        }
        // The 0 tested here must stay equal to the initial value in deserialize; otherwise an
        // omitted field would decode to a different number.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.epoch != 0) composite.encodeIntElement(descriptor, 2, value.epoch)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.sequence != 0) composite.encodeIntElement(descriptor, 3, value.sequence)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.uploadedRevision != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.uploadedRevision)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.uploadedIndexed != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, IntSerializer, value.uploadedIndexed)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.openCommand != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, OpenCommandSerializer, value.openCommand)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.withdrawEpoch != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, IntSerializer, value.withdrawEpoch)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.eraseEpochs != null) {
            // The cast matches the one in deserialize, so a map written here is read back by the
            // same serializer.
            composite.encodeNullableSerializableElement(
                descriptor, 8, CyviDexLocalState.serializers[8].value as KSerializer<Map<String, Int>>, value.eraseEpochs,
            )
        }
        composite.endStructure(descriptor)
    }

}
