package app.model2

import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(
    val mode: Int,
    val store: ConversationSession?,
) : suspend (CoroutineScope) -> Unit {
    // Mode 1 refreshes the session; every other mode reloads the chat history.
    override suspend fun invoke(scope: CoroutineScope) {
        when (this.mode) {
            // Reload modes need a non-null store and throw without one, while mode 1 just skips.
            0 -> store!!.runExclusive(ChatHistoryLoader(store!!, true, false, null))
            1 -> store?.refresh()
            else -> store!!.runExclusive(ChatHistoryLoader(store!!, true, false, null))
        }
    }
}
