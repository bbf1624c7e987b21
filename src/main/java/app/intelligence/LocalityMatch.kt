package app.intelligence

/**
 * Pairs a place with a distance, in kilometres as the name states.
 */
internal data class LocalityMatch(
  val place: GazetteerPlace,
  val distanceKilometers: Double,
)
