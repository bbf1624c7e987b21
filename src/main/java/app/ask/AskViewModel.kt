package app.ask

import androidx.compose.runtime.mutableStateOf
import app.core.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The "Ask about your life" card's model (ComposeLambda2.renderAskCard; sendPhotoAsk): a question about
 * the photos goes to the account's own Main Chat, where Impo answers it. Before sending, the account is
 * checked ("Checking your account…": its profile loaded, AI processing allowed, as sendPhotoAsk's
 * awaitReady and consentError); a question that could not be delivered shows its error and is retried
 * as the Main Chat retries failed messages (under the same client id).
 */
class AskViewModel(private val viewModel: MainViewModel, private val scope: CoroutineScope) {
    private val checking = mutableStateOf(false)
    val uiState = mutableStateOf<AskUiState?>(null)

    fun isChecking(): Boolean = checking.value

    /** Sends [question] (trimmed; blank is ignored); [onSent] runs once the Main Chat took it. */
    fun send(question: String, onSent: () -> Unit) {
        val text = question.trim()
        if (text.isEmpty() || checking.value || uiState.value?.sending == true) return
        scope.launch {
            checking.value = true
            // The profile loads after sign-in; a question waits for it a little, then goes on with what is known.
            val consent = try {
                withTimeoutOrNull(CHECK_MILLIS) { viewModel.state.first { it.account != null } }
                viewModel.state.value.profile.aiConsent
            } finally {
                checking.value = false
            }
            if (consent == false) {
                uiState.value = AskUiState(error = "Allow AI processing in Settings > AI data sharing first.")
                return@launch
            }
            val session = viewModel.activeSession.value
            if (session == null) {
                uiState.value = AskUiState(error = "Main Chat isn't open yet. Try again in a moment.")
                return@launch
            }
            uiState.value = AskUiState(sending = true)
            session.sendMessage(text)
            val failed = session.uiState.value.sendError != null
            uiState.value = if (failed) AskUiState(error = "Couldn't send your question. Check your connection and try again.") else null
            if (!failed) onSent()
        }
    }

    /** Sends the questions that failed again. */
    fun retry() {
        val session = viewModel.activeSession.value ?: return
        scope.launch {
            uiState.value = AskUiState(sending = true)
            session.retry()
            uiState.value = if (session.uiState.value.sendError != null) {
                AskUiState(error = "Couldn't send your question. Check your connection and try again.")
            } else null
        }
    }

    private companion object {
        const val CHECK_MILLIS = 5_000L
    }
}
