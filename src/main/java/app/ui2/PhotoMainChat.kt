package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ask.AskViewModel
import app.core.MainViewModel

/**
 * `photo-main-chat` (Api 4): the Main Chat opened for questions about the photos (ChatNavAction's
 * route while the account acts in a group's space: MainViewModel.openMainChat): the "Ask about your
 * life" card over the account's own Main Chat, where the question goes and Impo's answer streams in.
 */
@Composable
internal fun PhotoMainChatScreen(viewModel: MainViewModel) {
    val scope = rememberCoroutineScope()
    val askModel = remember(viewModel) { AskViewModel(viewModel, scope) }
    // The account's own Main Chat, opened beside a group's (MainViewModel.openMainChat), leaves the
    // screen with the page: the space's chat is the one on screen again.
    DisposableEffect(viewModel) {
        onDispose {
            val own = viewModel.state.value.secondarySession
            if (own != null) viewModel.activeSession.compareAndSet(own, viewModel.state.value.primarySession)
        }
    }
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Main Chat", Modifier.semantics { heading() }, style = MaterialTheme.typography.headlineSmall)
        AskCard(askModel)
        ChatPane(viewModel)
    }
}

/**
 * The ask card (ComposeLambda2.renderAskCard, written as composable calls): the question field
 * (`mine.ask.field`, sent by the keyboard's send action or the send button, enabled for a non-blank
 * question while nothing is being sent or checked), then one status line: the account check
 * (`mine.ask.checking`), the error with its retry (`mine.ask.failed`, `mine.ask.retry`),
 * "Sending to Main Chat…", or the hint.
 */
@Composable
internal fun AskCard(askModel: AskViewModel) {
    val question = remember(askModel) { mutableStateOf("") }
    val uiState = askModel.uiState.value
    val send = { askModel.send(question.value) { question.value = "" } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Ask about your life", style = MaterialTheme.typography.titleMedium)
        Row(
            Modifier.fillMaxWidth().background(tileColor(), RoundedCornerShape(14.dp)).padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextField(
                question.value, { question.value = it }, Modifier.weight(1f).testTag("mine.ask.field"),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { send() }),
            )
            TextButton(
                { send() }, Modifier.testTag("mine.ask.send"),
                enabled = question.value.isNotBlank() && uiState?.sending != true && !askModel.isChecking(),
            ) { Text("Send") }
        }
        when {
            askModel.isChecking() -> Row(
                Modifier.testTag("mine.ask.checking"), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(14.dp), color = accentColor(), strokeWidth = 2.dp)
                CardNote("Checking your account\u2026")
            }
            uiState?.error != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                CardNote(uiState.error, Modifier.weight(1f).testTag("mine.ask.failed"))
                TextButton({ askModel.retry() }, Modifier.testTag("mine.ask.retry"), enabled = !askModel.isChecking()) { Text("Try again") }
            }
            uiState != null && uiState.sending -> CardNote("Sending to Main Chat\u2026", Modifier.testTag("mine.ask.sending"))
            else -> CardNote("Impo answers in your own Main Chat, using the photos indexed on this phone.")
        }
    }
}
