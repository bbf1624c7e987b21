package app.model2

import android.location.Location
import java.time.Instant
import java.util.UUID

/**
 * A platform fix as a family location point (LocationTracker's listener, BestFixListener): a fresh
 * id, the coordinate, the accuracy in metres (NaN when the fix has none) and the fix time; null
 * when the coordinate is not a finite number.
 */
fun Location.toLocationPoint(): FamilyLocationPoint? {
    if (!latitude.isFinite() || !longitude.isFinite()) return null
    val accuracy = if (hasAccuracy()) accuracy.toDouble() else Double.NaN
    return FamilyLocationPoint(UUID.randomUUID().toString(), latitude, longitude, accuracy, Instant.ofEpochMilli(time))
}

/** Great-circle distance in metres between two coordinates (FeedHelpers.haversineDistance). */
fun haversineDistance(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double = haversineMetres(aLat, aLng, bLat, bLng)
