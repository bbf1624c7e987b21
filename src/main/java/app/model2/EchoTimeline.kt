/*
 * Declares a serializable timeline of days tagged with a time zone name, plus lazily created
 * serializers for its two properties.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoTimeline(
    val timeZone: String,
    val days: List<EchoTimelineDay>,
) {
    companion object {
        /**
         * Ordered as the properties are declared: timeZone, then days.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoTimelineDaySerializer) }
        )
    }
}
