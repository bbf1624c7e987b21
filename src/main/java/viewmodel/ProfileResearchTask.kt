package viewmodel

import app.core.MainViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The profile research task MainViewModel starts once research is enabled (SuspendTaskRunner kind
 * 4): kind 0 reloads the profile, so the research state the server now holds is shown.
 */
class ProfileResearchTask(
    private val kind: Int,
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.syncProfile()
    }
}
