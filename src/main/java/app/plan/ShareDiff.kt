package app.plan

import app.model.PhotoRef

/** What a sync pass does: photos to upload, and shared ids no longer on the device to unshare. */
data class SharePlan(val toUpload: List<PhotoRef>, val toRemove: List<String>)

/**
 * Compares the device's photos with the ids the server shares: device photos not yet shared are
 * uploaded (oldest first), shared ids that are no longer among them are unshared.
 */
fun planShare(found: List<PhotoRef>, shared: Set<String>): SharePlan {
    val local = found.mapTo(HashSet()) { it.id }
    val toUpload = found.filter { it.id !in shared }.sortedWith(compareBy(nullsLast()) { it.takenAt })
    val toRemove = shared.filter { it !in local }
    return SharePlan(toUpload, toRemove)
}
