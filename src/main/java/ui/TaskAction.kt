package ui

import app.model2.ApiClient2
import app.model2.Brief
import kotlin.coroutines.Continuation

/**
 * A screen's request run by MainViewModel.runAction against the account's client, on [id]; the
 * continuation slot of the merged lambda is unused. Kind 0 (ImpoSuspendTask kind 17, opening a
 * brief) loads the brief; it is the only kind callers build.
 */
class TaskAction(
    val id: String,
    @Suppress("unused") private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (ApiClient2) -> Any? {
    override suspend fun invoke(client: ApiClient2): Any? = when (kind) {
        else -> client.get<Brief>(listOf("today", "briefs", id))
    }
}
