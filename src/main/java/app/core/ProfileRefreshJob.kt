package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import model.ApiClient2
import app.model2.ProfileResearch
import app.model2.ResponseFetcher

/**
 * Refreshes profile research and publishes it into the view model's state.
 *
 * Parameters:
 * - [api] backend API used to load the research.
 * - [browserPlan] awaited once the research has been loaded.
 * - [scope] view model whose state receives the research.
 * - [revision] passed through to the fetch task.
 *
 * Behavior:
 * - Fetches research on [Dispatchers.IO], then atomically updates the state.
 */
suspend fun refreshProfile(
    api: ApiClient2,
    browserPlan: BrowserPlan,
    scope: MainViewModel,
    revision: Int,
) {
    val research: ProfileResearch = withContext(
        Dispatchers.IO,
        ResponseFetcher(api, listOf("profile", "research"), null, revision),
    )
    // Research is published only after browserPlan completes. A failed fetch or await leaves the
    // state untouched.
    browserPlan.await()
    // update reruns the lambda on contention, so fields changed concurrently by others are kept.
    scope.state.update { it.copy(research = research) }
}
