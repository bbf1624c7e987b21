/*
 * One CSV row: a metric over a start-to-end interval with an optional value and a unit. It also
 * carries stage, systolic and diastolic readings, activity, duration and source fields.
 * activeEnergyKcal and distanceM default to null.
 */
package app.rewind

import java.time.Instant

internal data class HealthCsvRow(
    val metric: String,
    val start: Instant,
    val end: Instant,
    val value: Double?,
    val unit: String,
    val stage: String,
    val systolic: Double?,
    val diastolic: Double?,
    val activity: String,
    val durationS: Long?,
    val activeEnergyKcal: Double? = null,
    val distanceM: Double? = null,
    val sourceName: String,
    val sourceId: String,
    val device: String,
)
