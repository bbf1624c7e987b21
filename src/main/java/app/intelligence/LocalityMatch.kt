/*
 * Pairs a gazetteer place with its distance in kilometres.
 */
package app.intelligence

data class LocalityMatch(
  val place: GazetteerPlace,
  val distanceKilometers: Double,
)
