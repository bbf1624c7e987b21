package app.core

import android.location.Location
import android.location.LocationListener
import app.model2.haversineDistance
import app.model2.toLocationPoint
import java.time.Duration

class LocationTrackListener(private val owner: LocationTracker) : LocationListener {
    override fun onLocationChanged(location: Location) {
        if (owner.session == null) return // Not tracking.
        val point = location.toLocationPoint() ?: return
        val track = owner.track
        val points = track.points
        // Record the point only if it is much more accurate than the last one, or enough time
        // (or time and distance) has passed since it.
        val last = track.lastSent
        if (last != null) {
            // Elapsed seconds; for example, 90,000 ms gives 90.0.
            val dt = (Duration.between(last.at, point.at).toMillis()) / 1000.0
            val distance = haversineDistance(last.latitude, last.longitude, point.latitude, point.longitude)
            // Accept when accuracy more than halves, after 300 s, or after both 50 of distance and
            // 60 s.
            val accept = point.accuracy < last.accuracy / 2 || dt >= 300 || (distance >= 50 && dt >= 60)
            if (!accept) return
        }
        track.lastSent = point
        points.add(point)
        // Keep only the newest 500 points. At 503 points, the oldest 3 are dropped.
        if (points.size > 500) points.subList(0, points.size - 500).clear()
        owner.processNext()
    }
}
