@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Converts ActiveSubmission to and from a structure of three required strings, submissionId,
 * messageId and status, at indices 0, 1 and 2. deserialize collects them in whatever order the
 * input presents and tracks each as a bit of seen1 (1, 2 and 4). It throws the missing-field
 * exception unless all three bits are present. serialize writes the three strings in index order
 * and then closes the structure.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ActiveSubmissionSerializer : GeneratedSerializer<ActiveSubmission> {
    /**
     * This order defines the indices used by every decodeStringElement and encodeStringElement
     * call. Adding an element means raising the count 3 and the full mask 7 together, for example
     * to 4 and 15.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ActiveSubmission", this, 3).apply {
        addElement("submissionId", false)
        addElement("messageId", false)
        addElement("status", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): ActiveSubmission = decoder.beginStructure(descriptor).run {
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var index: Int
        // Any index other than 0, 1 or 2 lands in the else branch and raises
        // UnknownFieldException.
        while (decodeElementIndex(descriptor).let { index = it; it } != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    local0 = decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local1 = decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local2 = decodeStringElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // All three elements are required
        if ((seen1 and 7) != 7) throwMissingFieldException(seen1, 7, descriptor)
        return@run ActiveSubmission(local0!!, local1!!, local2!!)
    }

    override fun serialize(encoder: Encoder, value: ActiveSubmission) { encoder.beginStructure(descriptor).apply {
        encodeStringElement(descriptor, 0, value.submissionId)
        encodeStringElement(descriptor, 1, value.messageId)
        encodeStringElement(descriptor, 2, value.status)
        // endStructure must follow the last element so the format can close the structure.
        endStructure(descriptor)
    } }
}
