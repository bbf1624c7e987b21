/*
 * A latitude and longitude tagged with a day string.
 */
package app.intelligence

internal data class Point(
  val latitude: Double,
  val longitude: Double,
  val day: String,
)
