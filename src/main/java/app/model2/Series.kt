package app.model2

import kotlinx.serialization.Serializable

/** One time series. `name` is optional. */
@Serializable
data class Series(
  val name: String? = null,
  val data: List<Point2>
)
