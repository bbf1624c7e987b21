package app.model2

import dl.a0_2
import dl.g0_2
import dl.g_2
import dl.j1_2
import dl.w0_2
import mathutil.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model3.i_2

/**
 * Elements 0 to 2 are registered as required. Elements 3 to 7 are registered with true and fall
 * back to the defaults set in deserialize.
 */
object SubmissionSerializer : a0_2<Submission> {
    override val descriptor: SerialDescriptor

    init {
        // The count 8 must match the eight k calls and the branches 0 to 7 below.
        val pluginClass = w0_2("ai.impo.client.Submission", this, 8)
        pluginClass.k("submissionId", false)
        pluginClass.k("messageId", false)
        pluginClass.k("status", false)
        pluginClass.k("resultCount", true)
        pluginClass.k("subscriberCount", true)
        pluginClass.k("version", true)
        pluginClass.k("cancelRequested", true)
        pluginClass.k("error", true)
        descriptor = pluginClass
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = j1_2.a
        val int = g0_2.a
        // Index 6 uses g_2.a, and index 7 wraps ErrorDetailSerializer in b_2.T. This matches the
        // Boolean cancelRequested and the nullable error.
        return arrayOf<KSerializer<*>>(
            string,
            string,
            string,
            int,
            int,
            int,
            g_2.a,
            b_2.T(
                ErrorDetailSerializer,
            ),
        )
    }

    override fun deserialize(decoder: Decoder): Submission {
        val compositeDecoder = decoder.c(descriptor)
        var error: ErrorDetail?
        var submissionId: String?
        var messageId: String?
        var status: String?
        var resultCount = 0
        // These values are kept when elements are absent: resultCount, subscriberCount and version
        // stay 0, cancelRequested stays false, and error stays null.
        var subscriberCount = 0
        var cancelRequested = false
        var version = 0
        // Bit k is set when element k is read. Reading only the three required elements gives 7;
        // reading all eight gives 255.
        var n = 0

        var c = 1
        error = null
        submissionId = null
        messageId = null
        status = null
        // The loop ends only when r returns -1. Any index outside 0 to 7 throws i_2.
        while (c != 0) {
            val v = compositeDecoder.r(descriptor)
            when (v) {
                -1 -> c = 0
                0 -> {
                    submissionId = compositeDecoder.p(descriptor, 0)
                    n = n or 1
                }

                1 -> {
                    messageId = compositeDecoder.p(descriptor, 1)
                    n = n or 2
                }

                2 -> {
                    status = compositeDecoder.p(descriptor, 2)
                    n = n or 4
                }

                3 -> {
                    resultCount = compositeDecoder.k(descriptor, 3)
                    n = n or 8
                }

                4 -> {
                    subscriberCount = compositeDecoder.k(descriptor, 4)
                    n = n or 16
                }

                5 -> {
                    version = compositeDecoder.k(descriptor, 5)
                    n = n or 32
                }

                6 -> {
                    cancelRequested = compositeDecoder.n(descriptor, 6)
                    n = n or 64
                }

                7 -> {
                    error =
                        compositeDecoder.v(descriptor, 7, ErrorDetailSerializer, error) as ErrorDetail?
                    n = n or 128
                }

                else -> throw i_2(v)
            }
        }
        compositeDecoder.a(descriptor)
        // The mask n is the first constructor argument, ahead of the eight field values.
        return Submission(
            n, submissionId, messageId, status, resultCount, subscriberCount, version,
            cancelRequested, error,
        )
    }

    override fun serialize(encoder: Encoder, value: Submission) {
        val descriptor = descriptor
        val structuredEncoder = encoder.c(descriptor)
        val submissionId = value.submissionId
        val error = value.error
        val cancelRequested = value.cancelRequested
        val version = value.version
        val subscriberCount = value.subscriberCount
        val resultCount = value.resultCount
        structuredEncoder.r(descriptor, 0, submissionId)
        structuredEncoder.r(descriptor, 1, value.messageId)
        structuredEncoder.r(descriptor, 2, value.status)
        // Each optional element is written only when D(descriptor) returns true or the value
        // differs from its default of 0, false or null.
        if (structuredEncoder.D(descriptor) || resultCount != 0) {
            structuredEncoder.l(3, resultCount, descriptor)
        }
        if (structuredEncoder.D(descriptor) || subscriberCount != 0) {
            structuredEncoder.l(4, subscriberCount, descriptor)
        }
        if (structuredEncoder.D(descriptor) || version != 0) {
            structuredEncoder.l(5, version, descriptor)
        }
        if (structuredEncoder.D(descriptor) || cancelRequested) {
            structuredEncoder.p(descriptor, 6, cancelRequested)
        }
        if (structuredEncoder.D(descriptor) || error != null) {
            structuredEncoder.s(
                descriptor,
                7,
                ErrorDetailSerializer,
                error,
            )
        }
        structuredEncoder.a(descriptor)
    }
}
