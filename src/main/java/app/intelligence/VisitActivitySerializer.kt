package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An activity label with the source that produced it and its confidence. */
@Serializable
@SerialName("com.cyvidex.intelligence.VisitActivity")
data class VisitActivity(
    var activityID: String,
    var source: String,
    var confidence: Double,
)
