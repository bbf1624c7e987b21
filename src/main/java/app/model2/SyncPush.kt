package app.model2

/**
 * Pushes one batch of queued items (SuspendTaskRunner kind 8, which LocationTracker.submitPending
 * launches): the tracker's pending location points go to the group with POST `locations`
 * (FamilyApi.uploadLocationPoints; an accuracy the fix lacked is sent as 0). A refused batch
 * (400 or 409) throws [HttpStatusException] with its status, so the caller can drop it.
 */
suspend fun pushChanges(client: ApiClient, items: List<*>) {
    val points = items.filterIsInstance<FamilyLocationPoint>()
        .map { if (it.accuracy.isFinite()) it else it.copy(accuracy = 0.0) }
    try {
        FamilyApi.uploadLocationPoints(client as ApiClient2, points)
    } catch (e: ApiException) {
        if (e.statusCode == 400 || e.statusCode == 409) throw HttpStatusException(e.statusCode, e.message ?: "Location push refused")
        throw e
    }
}
