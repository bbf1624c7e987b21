package app.rewind

import e6.a0_2
import e6.g0_2
import e6.j_2
import java.time.Duration
import z5.a_2
import z5.b2_2
import z5.c2_2
import z5.c_2
import z5.d1_2
import z5.d_2
import z5.f1_2
import z5.f_2
import z5.g_2
import z5.i_2
import z5.m1_2
import z5.n1_2
import z5.o_2
import z5.p0_2
import z5.q0_2
import z5.s0_2
import z5.t0_2
import z5.v0_2
import z5.w1_2
import z5.z1_2

/** Turns one health record into [MetricRow]s appended to [rows]; [kind] selects the record type. */
internal class RecordMapper(
    private val rows: ArrayList<MetricRow>,
    private val owner: ChunkStartedEvent,
    private val sourceName: String,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(record: Any) {
        // The record must match the class cast for its kind. A mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                val item = record as z1_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, item.e.toDouble()))
            }
            1 -> {
                val item = record as b2_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.d))
            }
            2 -> {
                val item = record as a_2
                val energy = item.e
                // Only j_2.KILOCALORIES uses a directly. Any other unit is a() divided by 1000.
                val value = if (energy.b === j_2.KILOCALORIES) energy.a else energy.a() / 1000.0
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, value))
            }
            3 -> {
                val item = record as p0_2
                // Exercise types not found in the map fall back to "other_workout".
                val type = ChunkStartedEvent.exerciseTypeNames[item.f] ?: "other_workout"
                // Whole seconds only, because the fraction is dropped.
                val seconds = Duration.between(item.a, item.c).seconds
                rows.add(
                    owner.buildRow(
                        sourceName, item, item.a, item.c, null,
                        valUnit = "",
                        type = type,
                        exerciseSeconds = seconds,
                    ),
                )
            }
            4 -> {
                val item = record as c_2
                val power = item.c
                val value =
                    if (power.b === g0_2.KILOCALORIES_PER_DAY) power.a else power.a() / 0.0484259259
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, value))
            }
            5 -> {
                val item = record as o_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, item.e.a()))
            }
            6 -> {
                val item = record as q0_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, item.e))
            }
            7 -> {
                val item = record as p0_2
                // Fractional minutes. Example: 90 000 ms gives 1.5.
                val minutes = Duration.between(item.a, item.c).toMillis() / 60000.0
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, minutes))
            }
            8 -> {
                val item = record as v0_2
                // Dividing by 0.001 is the same as multiplying by 1000.
                rows.add(owner.buildRow(sourceName, item, item.a, item.c, item.e.a() / 0.001))
            }
            9 -> {
                val item = record as d1_2
                val energy = item.i
                // A record with null energy adds no row.
                if (energy != null) {
                    val value = if (energy.b === j_2.KILOCALORIES) energy.a else energy.a() / 1000.0
                    rows.add(owner.buildRow(sourceName, item, item.a, item.c, value))
                }
            }
            10 -> {
                val item = record as s0_2
                // Each sample becomes a point row with equal start and end, added in ascending a
                // order.
                for (sample in item.e.sortedBy { it.a }) {
                    rows.add(
                        owner.buildRow(sourceName, item, sample.a, sample.a, sample.b.toDouble()),
                    )
                }
            }
            11 -> {
                val item = record as t0_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.c, "ms (rmssd)"))
            }
            12 -> {
                val item = record as n1_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.c.toDouble()))
            }
            13 -> {
                val item = record as m1_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.c))
            }
            14 -> {
                val item = record as f1_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.c.a))
            }
            15 -> {
                val item = record as i_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.d.a))
            }
            16 -> {
                val item = record as w1_2
                for (sample in item.e.sortedBy { it.a }) {
                    rows.add(owner.buildRow(sourceName, item, sample.a, sample.a, sample.b.a()))
                }
            }
            17 -> {
                val item = record as f_2
                rows.add(
                    owner.buildRow(
                        sourceName, item, item.a, item.a, null,
                        systolic = item.d.a,
                        diastolic = item.e_3.a,
                    ),
                )
            }
            18 -> {
                val item = record as d_2
                // Dividing by 0.0555… is the same as multiplying by 18.
                rows.add(
                    owner.buildRow(sourceName, item, item.a, item.a, item.d.a() / 0.05555555555555555),
                )
            }
            19 -> {
                val item = record as c2_2
                val mass = item.c
                val value = if (mass.b === a0_2.KILOGRAMS) mass.a else mass.a() / 1000.0
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, value))
            }
            else -> {
                val item = record as g_2
                rows.add(owner.buildRow(sourceName, item, item.a, item.a, item.c.a))
            }
        }
    }
}
