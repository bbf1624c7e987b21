// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.serializer

/**
 * Serializes an SdkState as five optional elements: a paused flag and four nullable strings
 * describing the last failure and the retry time. Decoding builds a fresh SdkState and gives each
 * property either the decoded value or a default of false or null when its key was absent, as
 * tracked by the seen mask. Encoding leaves out any element still at that default unless
 * shouldEncodeElementDefault asks for defaults. A round trip restores the same values either way.
 */
internal object SDKStateSerializer : GeneratedSerializer<SdkState> {
    /**
     * All five elements are optional, so a payload may omit any of them, down to an empty
     * structure.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.SDKState", this, 5).apply {
        addElement("paused", isOptional = true)
        addElement("lastFailureAt", isOptional = true)
        addElement("lastFailure", isOptional = true)
        addElement("lastFailureCode", isOptional = true)
        addElement("retryAfter", isOptional = true)
    }

    /**
     * Built once and reused in childSerializers for the four string elements, each of which may be
     * null.
     */
    private val nullableString = serializer<String>().nullable

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(serializer<Boolean>(), nullableString, nullableString, nullableString, nullableString)

    override fun deserialize(decoder: Decoder): SdkState = decoder.decodeStructure(descriptor) {
        var paused = false
        var failedAt: String? = null
        var failure: String? = null
        var failureCode: String? = null
        var retry: String? = null
        var seen = 0
        var complete = false
        while (!complete) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> { paused = decodeBooleanElement(descriptor, 0); seen = seen or 1 }
                // A key that is present with an explicit null still sets its bit; the local then
                // stays null.
                1 -> { failedAt = decodeNullableSerializableElement(descriptor, 1, serializer<String>(), failedAt); seen = seen or 2 }
                2 -> { failure = decodeNullableSerializableElement(descriptor, 2, serializer<String>(), failure); seen = seen or 4 }
                3 -> { failureCode = decodeNullableSerializableElement(descriptor, 3, serializer<String>(), failureCode); seen = seen or 8 }
                4 -> { retry = decodeNullableSerializableElement(descriptor, 4, serializer<String>(), retry); seen = seen or 16 }
                CompositeDecoder.DECODE_DONE -> complete = true
                else -> throw UnknownFieldException(index)
            }
        }
        // Properties are assigned after construction rather than passed in, so every one of
        // SdkState's initial values is overwritten here.
        val state = SdkState()
        // A missing key falls back to false or null. For example, a payload holding only paused =
        // true yields seen = 1, paused true and all four strings null.
        state.paused = if ((seen and 1) == 0) false else paused
        state.lastFailureAt = if ((seen and 2) == 0) null else failedAt
        state.lastFailure = if ((seen and 4) == 0) null else failure
        state.lastFailureCode = if ((seen and 8) == 0) null else failureCode
        state.retryAfter = if ((seen and 16) == 0) null else retry
        state
    }

    override fun serialize(encoder: Encoder, value: SdkState) = encoder.encodeStructure(descriptor) {
        // Each element is written only if the encoder asks for defaults or the value differs from
        // false or null. When defaults are declined, a state with paused false and no failure
        // produces an empty structure.
        if (shouldEncodeElementDefault(descriptor, 0) || value.paused) {
            encodeBooleanElement(descriptor, 0, value.paused)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.lastFailureAt != null) {
            encodeNullableSerializableElement(descriptor, 1, serializer<String>(), value.lastFailureAt)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.lastFailure != null) {
            encodeNullableSerializableElement(descriptor, 2, serializer<String>(), value.lastFailure)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.lastFailureCode != null) {
            encodeNullableSerializableElement(descriptor, 3, serializer<String>(), value.lastFailureCode)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.retryAfter != null) {
            encodeNullableSerializableElement(descriptor, 4, serializer<String>(), value.retryAfter)
        }
    }
}
