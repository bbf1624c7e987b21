package app.model2

import kotlinx.serialization.Serializable

/** Answer to a today-read request: the today state and the app badge count. */
@Serializable
data class TodayReadAnswer(
    val today: TodayReadState,
    val appBadge: Int? = null,
)
