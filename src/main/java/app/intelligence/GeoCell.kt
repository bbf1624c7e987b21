/*
 * Grid cell key built from coordinates scaled by 100 and floored, ordered by latitude and then
 * longitude.
 */
package app.intelligence

import kotlinx.serialization.Serializable
import kotlin.math.floor

@Serializable
data class GeoCell(
    val lat: Int,
    val lon: Int
) : Comparable<GeoCell> {
    /**
     * Floor rounds toward negative infinity, so -0.001 maps to -1 while 0.009 maps to 0.
     */
    constructor(lat: Double, lon: Double) : this(floor(lat * 100f).toInt(), floor(lon * 100f).toInt())

    fun toList(): List<Int> = listOf(lat, lon)
    
    override fun compareTo(other: GeoCell): Int {
        if (lat != other.lat) return lat.compareTo(other.lat)
        return lon.compareTo(other.lon)
    }
}
