package app.model2

import dl.a0_2
import dl.g_2
import dl.j1_2
import dl.w0_2
import mathutil.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model3.i_2

object PersonalBrowserStatusSerializer : a0_2<PersonalBrowserStatus> {
    override val descriptor: SerialDescriptor = w0_2(
        "ai.impo.client.PersonalBrowserStatus",
        this,
        10
    ).apply {
        // Names are listed in index order; deserialize, serialize and childSerializers all rely on
        // the same positions 0 to 9, and the 10 above must equal their count.
        k("enabled", false)
        k("status", false)
        k("generation", true)
        k("controllerId", true)
        k("controlMode", true)
        k("title", true)
        k("submissionId", true)
        k("conversationId", true)
        k("expiresAt", true)
        k("error", true)
    }

    /**
     * Entries follow index order; only entries 0 and 1, enabled and status, are not passed through
     * b_2.T.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        g_2.a,
        j1_2.a,
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a),
        b_2.T(j1_2.a)
    )

    override fun deserialize(decoder: Decoder): PersonalBrowserStatus {
        val input = decoder.c(descriptor)
        // enabled starts false and status null; if either index is never read, those values reach
        // the constructor along with seen.
        var enabled = false
        // one bit per field read from the input
        var seen = 0
        var reading = true
        var status: String? = null
        var generation: String? = null
        var controllerId: String? = null
        var controlMode: String? = null
        var title: String? = null
        var submissionId: String? = null
        var conversationId: String? = null
        var expiresAt: String? = null
        var error: String? = null
        while (reading) {
            // Index -1 ends the loop; any index outside 0 to 9 throws.
            when (val index = input.r(descriptor)) {
                -1 -> reading = false
                0 -> {
                    enabled = input.n(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    status = input.p(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    generation = input.v(descriptor, 2, j1_2.a, generation) as String?
                    seen = seen or 0x4
                }
                3 -> {
                    controllerId = input.v(descriptor, 3, j1_2.a, controllerId) as String?
                    seen = seen or 0x8
                }
                4 -> {
                    controlMode = input.v(descriptor, 4, j1_2.a, controlMode) as String?
                    seen = seen or 0x10
                }
                5 -> {
                    title = input.v(descriptor, 5, j1_2.a, title) as String?
                    seen = seen or 0x20
                }
                6 -> {
                    submissionId = input.v(descriptor, 6, j1_2.a, submissionId) as String?
                    seen = seen or 0x40
                }
                7 -> {
                    conversationId = input.v(descriptor, 7, j1_2.a, conversationId) as String?
                    seen = seen or 0x80
                }
                8 -> {
                    expiresAt = input.v(descriptor, 8, j1_2.a, expiresAt) as String?
                    seen = seen or 0x100
                }
                9 -> {
                    error = input.v(descriptor, 9, j1_2.a, error) as String?
                    seen = seen or 0x200
                }
                else -> throw i_2(index)
            }
        }
        input.a(descriptor)
        // seen has bit i set for each index i read, e.g. enabled, status and error give 0x1 | 0x2
        // | 0x200 = 0x203; it is passed first to the constructor.
        return PersonalBrowserStatus(
            seen,
            enabled,
            status,
            generation,
            controllerId,
            controlMode,
            title,
            submissionId,
            conversationId,
            expiresAt,
            error
        )
    }

    override fun serialize(encoder: Encoder, value: PersonalBrowserStatus) {
        val enabled = value.enabled
        val error = value.error
        val expiresAt = value.expiresAt
        val conversationId = value.conversationId
        val submissionId = value.submissionId
        val title = value.title
        val controlMode = value.controlMode
        val controllerId = value.controllerId
        val generation = value.generation
        val output = encoder.c(descriptor)
        // enabled and status are always written; the eight other fields are written only when
        // D(descriptor) is true or the value is not null.
        output.p(descriptor, 0, enabled)
        output.r(descriptor, 1, value.status)
        if (output.D(descriptor) || generation != null) {
            output.s(descriptor, 2, j1_2.a, generation)
        }
        if (output.D(descriptor) || controllerId != null) {
            output.s(descriptor, 3, j1_2.a, controllerId)
        }
        if (output.D(descriptor) || controlMode != null) {
            output.s(descriptor, 4, j1_2.a, controlMode)
        }
        if (output.D(descriptor) || title != null) {
            output.s(descriptor, 5, j1_2.a, title)
        }
        if (output.D(descriptor) || submissionId != null) {
            output.s(descriptor, 6, j1_2.a, submissionId)
        }
        if (output.D(descriptor) || conversationId != null) {
            output.s(descriptor, 7, j1_2.a, conversationId)
        }
        if (output.D(descriptor) || expiresAt != null) {
            output.s(descriptor, 8, j1_2.a, expiresAt)
        }
        if (output.D(descriptor) || error != null) {
            output.s(descriptor, 9, j1_2.a, error)
        }
        output.a(descriptor)
    }
}
