package app.action

import app.core.LocationTracker
import app.model2.FamilyLocationPoint
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The merged coroutine bodies callers launch, [kind] picking one. Kind 21 (LocationTracker.processNext)
 * names one point of the track: its place is looked up with the tracker's geocoder, the name (empty
 * when none was found or the lookup failed) is given to the point and kept as the last resolved
 * location, and the tracker goes on with its next point. A lookup started for another device id
 * than the tracker's current one is dropped.
 */
class LocationFetcher(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> namePoint(first as LocationTracker, second as FamilyLocationPoint, third as String?)
            else -> throw IllegalStateException("LocationFetcher kind $kind is not in the build")
        }
    }

    private suspend fun namePoint(tracker: LocationTracker, point: FamilyLocationPoint, deviceId: String?) {
        val name = try {
            tracker.fetcher.reverseGeocode(point.latitude, point.longitude)
        } catch (e: CancellationException) {
            tracker.searching = false
            throw e
        } catch (e: Exception) {
            null
        }
        tracker.searching = false
        if (tracker.deviceId != deviceId) return
        val label = name ?: ""
        tracker.queue.assignName(point.id, label)
        tracker.lastLocation = Triple(point.latitude, point.longitude, label)
        tracker.processNext()
    }
}
