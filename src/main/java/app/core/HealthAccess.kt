/*
 * Turns a fixed list of Health Connect record classes into the read-permission strings that go
 * with them. The class keeps no other state, and readPermissions is built once per instance, when
 * it is constructed.
 */
package app.core

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord

/**
 * The Health connector's access (J44): the read permissions of the record types the app reads
 * (rewind/RecordMapper's kinds). Any one of them granted turns the connector on.
 */
class HealthAccess {
    /**
     * Each record class goes through HealthPermission.getReadPermission to get its read-permission
     * string, so the set holds nineteen entries, one per listed class, in the listed order. A
     * record type left out of this list has no permission in the set.
     */
    val readPermissions: Set<String> = listOf(
        StepsRecord::class, DistanceRecord::class, FloorsClimbedRecord::class, ActiveCaloriesBurnedRecord::class,
        BasalMetabolicRateRecord::class, ExerciseSessionRecord::class, SpeedRecord::class, HeartRateRecord::class,
        RestingHeartRateRecord::class, HeartRateVariabilityRmssdRecord::class, OxygenSaturationRecord::class,
        RespiratoryRateRecord::class, BloodPressureRecord::class, BloodGlucoseRecord::class, BodyFatRecord::class,
        BodyTemperatureRecord::class, WeightRecord::class, HydrationRecord::class, NutritionRecord::class,
    ).map { HealthPermission.getReadPermission(it) }.toSet()
}
