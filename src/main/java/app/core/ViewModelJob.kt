package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * The connect of a catalog app (kind 3, ActionRunner's connector row): asks for [toolkit]'s OAuth
 * address (MainViewModel.connectConnector) and hands it to [callback], which opens it.
 */
class ViewModelJob(
    private val toolkit: String,
    private val callback: (String) -> Unit,
    private val viewModel: MainViewModel,
    completion: kotlin.coroutines.Continuation<Unit>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(viewModel.connectConnector(toolkit))
    }
}
