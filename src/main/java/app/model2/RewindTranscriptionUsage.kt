/*
 * Holds serializable counts of transcription audio and requests for a Rewind and turns them into
 * one readable summary line. describe checks coverage first: "unavailable" returns a fixed
 * sentence. Otherwise the confirmed minutes lead, each further part is added only when its count
 * or list is non-empty, and the parts are joined with " · ". The companion keeps a lazily built
 * serializer for each property in declaration order, next to the minute formatter.
 */
package app.model2

import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class RewindTranscriptionUsage(
    val version: Int = 1,
    val coverage: String = "unavailable",
    val confirmedMilliseconds: Long = 0,
    val realtimeMilliseconds: Long = 0,
    val speakerMilliseconds: Long = 0,
    val confirmedRequests: Int = 0,
    val unconfirmedMilliseconds: Long = 0,
    val unconfirmedRequests: Int = 0,
    val rejectedRequests: Int = 0,
    val unmeasuredRequests: Int = 0,
    val models: List<String> = emptyList(),
) {
    fun describe(): String {
        if (coverage == "unavailable") return "Transcription audio: unavailable for this Rewind."
        // The split note appears only when speakerMilliseconds is positive. For example, realtime
        // 90000 and speaker 30000 put "1.50 transcription + 0.50 earlier speaker pass; " inside
        // the parentheses.
        val split = if (speakerMilliseconds > 0) {
            "${formatMinutes(realtimeMilliseconds)} transcription + ${formatMinutes(speakerMilliseconds)} earlier speaker pass; "
        } else {
            ""
        }
        val parts = buildList {
            add("Transcription audio: ${formatMinutes(confirmedMilliseconds)} min confirmed ($split$confirmedRequests requests, including retries)")
            // Any coverage other than "unavailable" or "partial" adds no coverage note.
            if (coverage == "partial") add("Partial history")
            if (unconfirmedRequests > 0) add("${formatMinutes(unconfirmedMilliseconds)} min unconfirmed ($unconfirmedRequests requests)")
            if (unmeasuredRequests > 0) add("$unmeasuredRequests requests with unknown audio length")
            if (rejectedRequests > 0) add("$rejectedRequests rejected requests")
            if (models.isNotEmpty()) add(models.joinToString(", "))
        }
        return parts.joinToString(" · ")
    }

    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }
        )

        /**
         * Divides by 60000 to get minutes and rounds to two decimals. Locale.ROOT keeps the
         * decimal point a dot whatever the default locale, so 90000 ms gives "1.50".
         */
        private fun formatMinutes(milliseconds: Long): String =
            String.format(Locale.ROOT, "%.2f", milliseconds / 60_000.0)
    }
}
