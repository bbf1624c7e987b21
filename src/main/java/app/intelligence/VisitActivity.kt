package app.intelligence

import kotlinx.serialization.Serializable

/** An activity matched at a visit, with its source and confidence. */
@Serializable
internal data class VisitActivity(
    var activityID: String,
    var source: String,
    var confidence: Double)
