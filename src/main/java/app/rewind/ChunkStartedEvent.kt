package app.rewind

import androidx.health.connect.client.records.Record
import java.time.Instant

/**
 * The health metric being read from Health Connect ([metric], one of HealthMetrics.metricNames):
 * RecordMapper hands it each record's time span and value, and it makes the CSV row, with the
 * metric's unit unless the caller names another, and the source app and device from the
 * record's metadata.
 */
internal class ChunkStartedEvent(val metric: String) {

    fun buildRow(
        sourceName: String,
        record: Record,
        start: Instant,
        end: Instant,
        value: Double?,
        valUnit: String = (HealthMetrics.unitsByMetric as Map<*, *>)[metric] as String? ?: "",
        type: String = "",
        exerciseSeconds: Long? = null,
        systolic: Double? = null,
        diastolic: Double? = null,
    ): HealthCsvRow {
        val device = record.metadata.device
        return HealthCsvRow(
            metric = metric,
            start = start,
            end = end,
            value = value,
            unit = valUnit,
            stage = "",
            systolic = systolic,
            diastolic = diastolic,
            activity = type,
            durationS = exerciseSeconds,
            sourceName = sourceName,
            sourceId = record.metadata.dataOrigin.packageName,
            device = listOfNotNull(device?.manufacturer, device?.model).joinToString(" "),
        )
    }
}
