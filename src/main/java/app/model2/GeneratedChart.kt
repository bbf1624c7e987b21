/*
 * Serializable chart data made of optional x-axis labels and a list of series, with label
 * fallbacks and a Json that ignores unknown keys.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class GeneratedChart(
    val xAxis: List<String>? = null,
    val series: List<Series>
) {
    /**
     * Counts only the first series' points; this is 0 when there are no series.
     */
    val pointCount: Int
        get() = series.firstOrNull()?.data.orEmpty().size

    /**
     * Uses xAxis first, then the first series' point label, then the 1-based position; for
     * example, index 0 gives "1".
     */
    fun xLabel(index: Int): String =
        xAxis?.get(index)
            ?: series.firstOrNull()?.data?.get(index)?.label
            ?: "${index + 1}"

    fun seriesName(index: Int): String =
        series[index].name?.takeIf { it.isNotEmpty() } ?: "Series ${index + 1}"

    companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
