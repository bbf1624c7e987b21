/*
 * Converts one Health Connect record per call into rows appended to a shared list, and acts as a
 * function value so it can be passed wherever an (Any) -> Unit callback is expected. The integer
 * kind fixed at construction picks which record type the argument is cast to and which field
 * becomes the row's value. Each row is built by owner.buildRow from the source name, the record, a
 * start and end instant, and a value. Interval records pass their own start and end times, instant
 * records pass the same time twice, and sampled records yield one row per sample.
 */
package app.rewind

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord as a_2
import androidx.health.connect.client.records.BasalMetabolicRateRecord as c_2
import androidx.health.connect.client.records.BloodGlucoseRecord as d_2
import androidx.health.connect.client.records.BloodPressureRecord as f_2
import androidx.health.connect.client.records.BodyFatRecord as i_2
import androidx.health.connect.client.records.BodyTemperatureRecord as g_2
import androidx.health.connect.client.records.DistanceRecord as o_2
import androidx.health.connect.client.records.ExerciseSessionRecord as p0_2
import androidx.health.connect.client.records.FloorsClimbedRecord as q0_2
import androidx.health.connect.client.records.HeartRateRecord as s0_2
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord as t0_2
import androidx.health.connect.client.records.HydrationRecord as v0_2
import androidx.health.connect.client.records.NutritionRecord as d1_2
import androidx.health.connect.client.records.OxygenSaturationRecord as f1_2
import androidx.health.connect.client.records.RespiratoryRateRecord as m1_2
import androidx.health.connect.client.records.RestingHeartRateRecord as n1_2
import androidx.health.connect.client.records.SpeedRecord as w1_2
import androidx.health.connect.client.records.StepsRecord as z1_2
import androidx.health.connect.client.records.Vo2MaxRecord as b2_2
import androidx.health.connect.client.records.WeightRecord as c2_2
import java.time.Duration

/** Turns one health record into [MetricRow]s appended to [rows]; [kind] selects the record type. */
internal class RecordMapper(
    private val rows: ArrayList<HealthCsvRow>,
    private val owner: ChunkStartedEvent,
    private val sourceName: String,
    private val kind: Int,
) : (Any) -> Unit {

    /**
     * The caller must pass a record that matches kind. Otherwise the `as` cast throws
     * ClassCastException before anything is added to rows.
     */
    override fun invoke(record: Any) {
        when (kind) {
            0 -> {
                val item = record as z1_2
                // The step count is widened from Long to Double to fit the numeric value slot.
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, item.count.toDouble()))
            }
            1 -> {
                val item = record as b2_2
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.vo2MillilitersPerMinuteKilogram))
            }
            2 -> {
                val item = record as a_2
                val energy = item.energy
                // In kilocalories, whatever unit the record holds.
                val value = energy.inKilocalories
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, value))
            }
            3 -> {
                val item = record as p0_2
                // Unknown exercise type codes fall back to "other_workout". This row carries no
                // numeric value and an empty unit, and passes the type and duration instead.
                val type = p0_2.EXERCISE_TYPE_INT_TO_STRING_MAP[item.exerciseType] ?: "other_workout"
                // Duration.seconds drops the fractional part, so a 90.7-second session gives 90.
                val seconds = Duration.between(item.startTime, item.endTime).seconds
                rows.add(
                    owner.buildRow(
                        sourceName, item, item.startTime, item.endTime, null,
                        valUnit = "",
                        type = type,
                        exerciseSeconds = seconds,
                    ),
                )
            }
            4 -> {
                val item = record as c_2
                val power = item.basalMetabolicRate
                // The basal rate is expressed as kilocalories per day.
                val value = power.inKilocaloriesPerDay
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, value))
            }
            5 -> {
                val item = record as o_2
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, item.distance.inMeters))
            }
            6 -> {
                val item = record as q0_2
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, item.floors))
            }
            7 -> {
                val item = record as p0_2
                // This is the same session record type as kind 3, but here the duration itself is
                // the value, in fractional minutes: 45 min 30 s is 2 730 000 ms, which gives 45.5.
                val minutes = Duration.between(item.startTime, item.endTime).toMillis() / 60000.0
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, minutes))
            }
            8 -> {
                val item = record as v0_2
                // In millilitres.
                rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, item.volume.inMilliliters))
            }
            9 -> {
                val item = record as d1_2
                val energy = item.energy
                // Nutrition energy is nullable, and a record without it adds no row at all.
                if (energy != null) {
                    val value = energy.inKilocalories
                    rows.add(owner.buildRow(sourceName, item, item.startTime, item.endTime, value))
                }
            }
            10 -> {
                val item = record as s0_2
                // Each sample gets its own row, using the sample's instant as both start and end.
                // Sorting by time makes the rows come out in chronological order even if the
                // record's samples are not.
                for (sample in item.samples.sortedBy { it.time }) {
                    rows.add(
                        owner.buildRow(sourceName, item, sample.time, sample.time, sample.beatsPerMinute.toDouble()),
                    )
                }
            }
            11 -> {
                val item = record as t0_2
                // Unlike the other cases, this one passes the unit label explicitly as the sixth
                // argument.
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.heartRateVariabilityMillis, "ms (rmssd)"))
            }
            12 -> {
                val item = record as n1_2
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.beatsPerMinute.toDouble()))
            }
            13 -> {
                val item = record as m1_2
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.rate))
            }
            14 -> {
                val item = record as f1_2
                // The raw number held by the percentage is passed unscaled.
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.percentage.value))
            }
            15 -> {
                val item = record as i_2
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.percentage.value))
            }
            16 -> {
                val item = record as w1_2
                // Speed samples are handled like heart-rate samples: sorted by time, one row each,
                // in metres per second.
                for (sample in item.samples.sortedBy { it.time }) {
                    rows.add(owner.buildRow(sourceName, item, sample.time, sample.time, sample.speed.inMetersPerSecond))
                }
            }
            17 -> {
                val item = record as f_2
                // Blood pressure has no single value, so value is null and each reading goes in
                // its own named argument, in millimetres of mercury.
                rows.add(
                    owner.buildRow(
                        sourceName, item, item.time, item.time, null,
                        systolic = item.systolic.inMillimetersOfMercury,
                        diastolic = item.diastolic.inMillimetersOfMercury,
                    ),
                )
            }
            18 -> {
                val item = record as d_2
                // In mg/dL.
                rows.add(
                    owner.buildRow(sourceName, item, item.time, item.time, item.level.inMilligramsPerDeciliter),
                )
            }
            19 -> {
                val item = record as c2_2
                val mass = item.weight
                val value = mass.inKilograms
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, value))
            }
            else -> {
                // Every kind outside 0–19, including negative ones, lands here and is cast to the
                // body temperature record, reported in degrees Celsius.
                val item = record as g_2
                rows.add(owner.buildRow(sourceName, item, item.time, item.time, item.temperature.inCelsius))
            }
        }
    }
}
