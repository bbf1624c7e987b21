/*
 * Encodes and decodes Submission by hand through kotlinx.serialization. There are eight elements:
 * three required strings, three optional ints, an optional Boolean and an optional nullable
 * ErrorDetail. The file-level annotations permit the internal serializers and descriptor class
 * imported here under short aliases. The descriptor in init fixes the element indices used by
 * childSerializers, deserialize and serialize. Decoding fills locals preset to 0, false and null,
 * marks each element read in a bit mask and checks only the three required bits. Encoding skips an
 * optional element that holds its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.internal.GeneratedSerializer as a0_2
import kotlinx.serialization.internal.IntSerializer as g0_2
import kotlinx.serialization.internal.BooleanSerializer as g_2
import kotlinx.serialization.internal.StringSerializer as j1_2
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor as w0_2
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException as i_2

object SubmissionSerializer : a0_2<Submission> {
    override val descriptor: SerialDescriptor

    init {
        // The count 8 must match the eight addElement calls and the branches 0 to 7 below.
        val pluginClass = w0_2("ai.impo.client.Submission", this, 8)
        // false marks indices 0 to 2 as required. The deserialize mask check tests exactly these
        // three bits.
        pluginClass.addElement("submissionId", false)
        pluginClass.addElement("messageId", false)
        pluginClass.addElement("status", false)
        // Indices 3 to 7 are optional. When one is absent, deserialize keeps the preset 0, false
        // or null.
        pluginClass.addElement("resultCount", true)
        pluginClass.addElement("subscriberCount", true)
        pluginClass.addElement("version", true)
        pluginClass.addElement("cancelRequested", true)
        pluginClass.addElement("error", true)
        descriptor = pluginClass
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = j1_2
        val int = g0_2
        // Index 6 uses g_2, and index 7 makes ErrorDetailSerializer nullable. This matches the
        // Boolean cancelRequested and the nullable error.
        return arrayOf<KSerializer<*>>(
            string,
            string,
            string,
            int,
            int,
            int,
            g_2,
            ErrorDetailSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): Submission {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var error: ErrorDetail?
        var submissionId: String?
        var messageId: String?
        var status: String?
        var resultCount = 0
        // These locals start at the same defaults serialize compares against. An element left out
        // on writing therefore comes back with the same value on reading.
        var subscriberCount = 0
        var cancelRequested = false
        var version = 0
        // n has bit k set when element k is read. For example, input with only submissionId,
        // messageId, status and version gives 1 + 2 + 4 + 32 = 39. Then 39 and 7 is 7, so decoding
        // succeeds and resultCount stays 0.
        var n = 0

        // c stays nonzero until decodeElementIndex reports the end of the structure.
        var c = 1
        // These are declared without initialisers above and set to null here, before the loop
        // reads any element.
        error = null
        submissionId = null
        messageId = null
        status = null
        // The loop ends only when decodeElementIndex returns -1. Any index outside 0 to 7 throws i_2.
        while (c != 0) {
            val v = compositeDecoder.decodeElementIndex(descriptor)
            when (v) {
                -1 -> c = 0
                0 -> {
                    submissionId = compositeDecoder.decodeStringElement(descriptor, 0)
                    n = n or 1
                }

                1 -> {
                    messageId = compositeDecoder.decodeStringElement(descriptor, 1)
                    n = n or 2
                }

                2 -> {
                    status = compositeDecoder.decodeStringElement(descriptor, 2)
                    n = n or 4
                }

                3 -> {
                    resultCount = compositeDecoder.decodeIntElement(descriptor, 3)
                    n = n or 8
                }

                4 -> {
                    subscriberCount = compositeDecoder.decodeIntElement(descriptor, 4)
                    n = n or 16
                }

                5 -> {
                    version = compositeDecoder.decodeIntElement(descriptor, 5)
                    n = n or 32
                }

                6 -> {
                    cancelRequested = compositeDecoder.decodeBooleanElement(descriptor, 6)
                    n = n or 64
                }

                7 -> {
                    // The nullable ErrorDetail serializer lets an explicit null element be read;
                    // it still sets bit 128. The current error is passed as the previous value.
                    error =
                        compositeDecoder.decodeSerializableElement(descriptor, 7, ErrorDetailSerializer.nullable, error)
                    n = n or 128
                }

                else -> throw i_2(v)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A mask without bits 0 to 2 means a required element was missing.
        if ((n and 7) != 7) throwMissingFieldException(n, 7, descriptor)
        // Each !! follows one of the three bits the mask check confirmed, so its variable was
        // assigned.
        return Submission(
            submissionId!!, messageId!!, status!!, resultCount, subscriberCount, version,
            cancelRequested, error,
        )
    }

    override fun serialize(encoder: Encoder, value: Submission) {
        val descriptor = descriptor
        val structuredEncoder = encoder.beginStructure(descriptor)
        val submissionId = value.submissionId
        val error = value.error
        val cancelRequested = value.cancelRequested
        val version = value.version
        val subscriberCount = value.subscriberCount
        val resultCount = value.resultCount
        // Required elements 0 to 2 are written unconditionally, in index order.
        structuredEncoder.encodeStringElement(descriptor, 0, submissionId)
        structuredEncoder.encodeStringElement(descriptor, 1, value.messageId)
        structuredEncoder.encodeStringElement(descriptor, 2, value.status)
        // Each optional element is written only when shouldEncodeElementDefault returns true or the value
        // differs from its default of 0, false or null.
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 3) || resultCount != 0) {
            structuredEncoder.encodeIntElement(descriptor, 3, resultCount)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 4) || subscriberCount != 0) {
            structuredEncoder.encodeIntElement(descriptor, 4, subscriberCount)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 5) || version != 0) {
            structuredEncoder.encodeIntElement(descriptor, 5, version)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 6) || cancelRequested) {
            structuredEncoder.encodeBooleanElement(descriptor, 6, cancelRequested)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 7) || error != null) {
            // The nullable encode call lets a null error be written as an explicit null when the
            // format encodes defaults.
            structuredEncoder.encodeNullableSerializableElement(
                descriptor,
                7,
                ErrorDetailSerializer,
                error,
            )
        }
        // endStructure closes the structure opened by beginStructure, after every element that is
        // written.
        structuredEncoder.endStructure(descriptor)
    }
}
