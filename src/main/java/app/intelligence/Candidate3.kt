/*
 * Pairs a point of interest with its distance in meters.
 */
package app.intelligence

data class Candidate3(
    val poi: PointOfInterest,
    val distanceMeters: Double)
