package location

import app.model2.FamilyLocation
import app.model2.Timed
import app.model2.haversineMetres
import java.time.Instant
import kotlin.math.max

/**
 * When the person arrived where [point] is: walking back from the newest of [points], the time of
 * the earliest point of the unbroken run that lies within max(150 m, both accuracies) of [point];
 * [at] when none does. Same nearness rule as the stays in app.model2.FeedHelpers.
 */
internal fun arrivalTime(points: ArrayList<Timed>, point: FamilyLocation, at: Instant): Instant {
    var arrived = at
    for (timed in points.asReversed()) {
        val other = timed.point
        val near = haversineMetres(point.latitude, point.longitude, other.latitude, other.longitude) <=
            max(150.0, point.accuracy + other.accuracy)
        if (!near) break
        if (timed.at < arrived) arrived = timed.at
    }
    return arrived
}

