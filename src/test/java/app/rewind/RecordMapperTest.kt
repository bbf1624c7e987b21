/*
 * Feeds steps, heart-rate and blood-pressure records through RecordMapper into one shared row
 * list, then checks the units, the values, the device label and one finished CSV line from
 * CsvExporter.rowLine. Each mapper is built with the list to append to, a ChunkStartedEvent naming
 * the metric, a source label and an integer, and invoke maps one record.
 */
package app.rewind

import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Pressure
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Health Connect records become the rows of the health CSV a device invocation uploads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecordMapperTest {
    /**
     * The device is given both a manufacturer and a model, so the label can be checked as the two
     * joined by a space.
     */
    private val meta = Metadata.activelyRecorded(Device(type = Device.TYPE_WATCH, manufacturer = "Acme", model = "W1"))
    private val t0 = Instant.parse("2026-01-01T08:00:00Z")
    private val t1 = Instant.parse("2026-01-01T09:00:00Z")

    @Test
    fun recordsBecomeRowsWithTheMetricsUnit() {
        val rows = ArrayList<HealthCsvRow>()
        RecordMapper(rows, ChunkStartedEvent("steps"), "Fit", 0).invoke(StepsRecord(t0, null, t1, null, 1200, meta))
        // The later sample (70) comes first in the list, so getting 61 before 70 out shows the
        // rows are reordered and not copied in list order.
        val bpm = listOf(HeartRateRecord.Sample(t1, 70), HeartRateRecord.Sample(t0, 61))
        RecordMapper(rows, ChunkStartedEvent("heart_rate"), "Fit", 10).invoke(HeartRateRecord(t0, null, t1, null, bpm, meta))
        RecordMapper(rows, ChunkStartedEvent("blood_pressure"), "Fit", 17)
            .invoke(BloodPressureRecord(t0, null, meta, Pressure.millimetersOfMercury(120.0), Pressure.millimetersOfMercury(80.0)))

        assertEquals(listOf("count", "beats/min", "beats/min", "mmHg"), rows.map { it.unit })
        // Heart-rate samples come out in time order, each as a point.
        assertEquals(listOf(61.0, 70.0), rows.subList(1, 3).map { it.value })
        assertEquals("Acme W1", rows[0].device)
        val line = CsvExporter.rowLine(rows[3], DeviceDataInput(t0, t1, "UTC"))
        // Blood pressure is an instant reading, so start and end are the same time; the two
        // pressures fill their own columns as 120 and 80 with no decimal part, and the value
        // column stays empty.
        assertEquals("blood_pressure,2026-01-01T08:00:00.000Z,2026-01-01T08:00:00.000Z,,mmHg,,120,80,,,,,Fit,,Acme W1\r\n", line)
    }
}
