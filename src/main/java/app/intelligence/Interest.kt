package app.intelligence

import kotlinx.serialization.Serializable

/**
 * An interest in one activity, with how often and how strongly it was seen.
 */
@Serializable
data class Interest(
    var activityID: String,
    var label: String,
    var iab: List<String>,
    var days: Int,
    var daysLastYear: Int,
    var firstSeen: String,
    var lastSeen: String,
    var timesTypical: Double,
    var lifetimeTimesTypical: Double,
    var strength: Double,
    var lifetimeStrength: Double,
    var status: PlaceStatus)
