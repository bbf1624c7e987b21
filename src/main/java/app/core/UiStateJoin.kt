package app.core

/**
 * A copy of the state with [loadingKeys] running (TaskLoadRetry's form): keys that are only writes
 * ([AppState.busy]) stay writes, the others are reads ([AppState.loading]); [loadErrors] are the requests' errors.
 */
fun AppState.copy(loadingKeys: Set<String>, loadErrors: Map<String, String> = this.loadErrors): AppState =
    copy(loading = loadingKeys - (busy - loading), busy = busy.intersect(loadingKeys), errors = loadErrors)

/** A copy of the state with [loadErrors] as the requests' errors ([AppState.errors]). */
fun AppState.copy(loadErrors: Map<String, String>): AppState = copy(errors = loadErrors)
