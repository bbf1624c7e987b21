package app.model2

import kotlinx.serialization.Serializable

/** A location span: its time range, capture time, accuracy and place. */
@Serializable
data class EchoLocationSpan(
    val from: String,
    val to: String,
    val capturedAt: String,
    val accuracyMeters: Double,
    val source: String = "device",
    val granularity: String,
    val city: String,
    val country: String,
    val district: String? = null,
) {
    /**
     * Arguments are positional, so reordering or adding constructor parameters must be matched
     * here, or values land in the wrong fields.
     */
    companion object {
        /** A copy of [base] with new [from], [to] and [capturedAt] values. */
        fun withTimes(
            base: EchoLocationSpan,
            from: String,
            to: String,
            capturedAt: String,
        ): EchoLocationSpan = EchoLocationSpan(
            from,
            to,
            capturedAt,
            base.accuracyMeters,
            base.source,
            base.granularity,
            base.city,
            base.country,
            base.district,
        )
    }
}
