package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The unit of a TimeSpan, counted back on local calendar fields. */
@Serializable
@SerialName("com.cyvidex.intelligence.TimeSpan.Unit")
enum class DurationUnit {
    days,
    months,
    years,
}
