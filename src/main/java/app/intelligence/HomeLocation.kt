/*
 * A mutable, serializable record pairing a GeoCell with latitude, longitude and a day count.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class HomeLocation(var cell: GeoCell,
  var latitude: Double, var longitude: Double, var days: Int)
