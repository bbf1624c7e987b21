package app.ui2

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.action.IndexedContentLambda
import app.core.MainViewModel
import kotlinx.coroutines.launch

/** The first commit's "Retry message" label: IndexedContentLambda kind 22. */
private val retryMessageContent = IndexedContentLambda(22)

/**
 * Shown while a message of the conversation on screen failed to send: sends the failed messages
 * again from the outbox ([app.model2.ConversationSession.retry]), on the view model's scope so
 * the retry outlives the screen.
 */
@Composable
fun RetryMessageButton(vm: MainViewModel) {
    val session = vm.activeSession.collectAsState().value ?: return
    val failed = session.uiState.collectAsState().value.messages.any { it.status == "failed" }
    if (!failed) return
    TextButton(
        onClick = { vm.backgroundScope.launch { session.retry() } },
        modifier = Modifier.testTag("composer.retry"),
    ) { retryMessageContent(this, currentComposer, 0) }
}
