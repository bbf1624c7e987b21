package app.rewind;

import java.util.List;
import java.util.Set;

/**
 * Names, units and the uncommon subset of the health metrics, built once when the class loads.
 */
public abstract class HealthMetrics {
    public static final List metricNames;
    public static final Object unitsByMetric;
    public static final Set uncommonMetricNames;

    static {
        // Thirty metric names. Metrics with a unit, and the uncommon subset, use these same
        // strings.
        List names = qj.l_2.U(new String[]{"steps", "active_energy", "basal_energy", "distance", "flights_climbed", "exercise_minutes", "stand_minutes", "water", "dietary_energy", "heart_rate", "resting_heart_rate", "walking_heart_rate_average", "heart_rate_variability", "respiratory_rate", "oxygen_saturation", "body_temperature", "wrist_temperature", "walking_speed", "environmental_audio_exposure", "headphone_audio_exposure", "blood_pressure", "blood_glucose", "body_mass", "body_fat_percentage", "vo2_max", "cardio_recovery", "sleep", "workouts", "mindful_sessions", "heart_rate_events"});
        metricNames = names;
        // Twenty-six pairs: sleep, workouts, mindful_sessions and heart_rate_events have no unit,
        // so a lookup for them finds nothing.
        pj.k_2[] pairs = {new pj.k_2("steps", "count"), new pj.k_2("active_energy", "kcal"), new pj.k_2("basal_energy", "kcal/day"), new pj.k_2("distance", "m"), new pj.k_2("flights_climbed", "count"), new pj.k_2("exercise_minutes", "min"), new pj.k_2("stand_minutes", "min"), new pj.k_2("water", "mL"), new pj.k_2("dietary_energy", "kcal"), new pj.k_2("heart_rate", "beats/min"), new pj.k_2("resting_heart_rate", "beats/min"), new pj.k_2("walking_heart_rate_average", "beats/min"), new pj.k_2("heart_rate_variability", "ms"), new pj.k_2("respiratory_rate", "breaths/min"), new pj.k_2("oxygen_saturation", "%"), new pj.k_2("body_temperature", "\u00B0C"), new pj.k_2("wrist_temperature", "\u00B0C"), new pj.k_2("walking_speed", "m/s"), new pj.k_2("environmental_audio_exposure", "dBASPL"), new pj.k_2("headphone_audio_exposure", "dBASPL"), new pj.k_2("blood_pressure", "mmHg"), new pj.k_2("blood_glucose", "mg/dL"), new pj.k_2("body_mass", "kg"), new pj.k_2("body_fat_percentage", "%"), new pj.k_2("vo2_max", "mL/kg/min"), new pj.k_2("cardio_recovery", "beats/min")};
        unitsByMetric = qj.x_2.d0(pairs);
        // All eight names also appear in metricNames; adding one here without adding it there
        // leaves the two out of step.
        uncommonMetricNames = qj.l_2.J0(new String[]{"stand_minutes", "walking_heart_rate_average", "wrist_temperature", "environmental_audio_exposure", "headphone_audio_exposure", "cardio_recovery", "mindful_sessions", "heart_rate_events"});
    }
}
