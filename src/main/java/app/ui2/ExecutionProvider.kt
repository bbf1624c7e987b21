package app.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.MainViewModel
import app.model2.EchoSession
import app.model2.EchoSessionPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The "echoTimeline" view model of the recordings page (NavEntryContent): the account's Rewind
 * sessions (`listening/sessions`, newest first), page by page through the server's cursor.
 */
class ExecutionProvider(private val viewModel: MainViewModel) : ViewModel() {
    val sessions = MutableStateFlow<List<EchoSession>>(emptyList())
    val error = MutableStateFlow<String?>(null)
    val loading = MutableStateFlow(false)
    private var cursor: String? = null

    init {
        load(false)
    }

    /** Loads the first page again, or with [more] the next one; a failure keeps what is shown. */
    fun load(more: Boolean) {
        val api = viewModel.api ?: return
        if (loading.value || (more && cursor == null)) return
        loading.value = true
        viewModelScope.launch {
            runCatching {
                api.get<EchoSessionPage>(listOf("listening", "sessions"), mapOf("cursor" to if (more) cursor else null))
            }.onSuccess { page ->
                sessions.value = if (more) (sessions.value + page.sessions).distinctBy { it.id } else page.sessions
                cursor = page.nextCursor
                error.value = null
            }.onFailure { error.value = it.message ?: "Couldn't load your Rewinds." }
            loading.value = false
        }
    }
}
