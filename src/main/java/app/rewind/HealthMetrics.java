/*
 * Static tables of health metric names: the full list of 30 names, a map from name to unit string,
 * and a set of 8 names marked uncommon. The class is abstract and holds only static fields, so it
 * cannot be instantiated directly.
 */
package app.rewind;

import java.util.List;
import java.util.Set;

public abstract class HealthMetrics {
    public static final List metricNames;
    /**
     * Declared as Object, so callers cast it to a Map before a lookup.
     */
    public static final Object unitsByMetric;
    public static final Set uncommonMetricNames;

    static {
        // Order follows the array given here; asList wraps the array, so the list has a fixed
        // size.
        List names = kotlin.collections.ArraysKt.asList(new String[]{"steps", "active_energy", "basal_energy", "distance", "flights_climbed", "exercise_minutes", "stand_minutes", "water", "dietary_energy", "heart_rate", "resting_heart_rate", "walking_heart_rate_average", "heart_rate_variability", "respiratory_rate", "oxygen_saturation", "body_temperature", "wrist_temperature", "walking_speed", "environmental_audio_exposure", "headphone_audio_exposure", "blood_pressure", "blood_glucose", "body_mass", "body_fat_percentage", "vo2_max", "cardio_recovery", "sleep", "workouts", "mindful_sessions", "heart_rate_events"});
        metricNames = names;
        // There are 26 pairs, so sleep, workouts, mindful_sessions and heart_rate_events have no
        // unit and a lookup for them gives null. The two temperature units use the escaped degree
        // sign.
        kotlin.Pair[] pairs = {new kotlin.Pair("steps", "count"), new kotlin.Pair("active_energy", "kcal"), new kotlin.Pair("basal_energy", "kcal/day"), new kotlin.Pair("distance", "m"), new kotlin.Pair("flights_climbed", "count"), new kotlin.Pair("exercise_minutes", "min"), new kotlin.Pair("stand_minutes", "min"), new kotlin.Pair("water", "mL"), new kotlin.Pair("dietary_energy", "kcal"), new kotlin.Pair("heart_rate", "beats/min"), new kotlin.Pair("resting_heart_rate", "beats/min"), new kotlin.Pair("walking_heart_rate_average", "beats/min"), new kotlin.Pair("heart_rate_variability", "ms"), new kotlin.Pair("respiratory_rate", "breaths/min"), new kotlin.Pair("oxygen_saturation", "%"), new kotlin.Pair("body_temperature", "\u00B0C"), new kotlin.Pair("wrist_temperature", "\u00B0C"), new kotlin.Pair("walking_speed", "m/s"), new kotlin.Pair("environmental_audio_exposure", "dBASPL"), new kotlin.Pair("headphone_audio_exposure", "dBASPL"), new kotlin.Pair("blood_pressure", "mmHg"), new kotlin.Pair("blood_glucose", "mg/dL"), new kotlin.Pair("body_mass", "kg"), new kotlin.Pair("body_fat_percentage", "%"), new kotlin.Pair("vo2_max", "mL/kg/min"), new kotlin.Pair("cardio_recovery", "beats/min")};
        unitsByMetric = kotlin.collections.MapsKt.mapOf(pairs);
        // Every name here also appears in metricNames; mindful_sessions and heart_rate_events are
        // included even though they have no unit.
        uncommonMetricNames = kotlin.collections.ArraysKt.toSet(new String[]{"stand_minutes", "walking_heart_rate_average", "wrist_temperature", "environmental_audio_exposure", "headphone_audio_exposure", "cardio_recovery", "mindful_sessions", "heart_rate_events"});
    }
}
