package app.ui2

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import app.lists.ChatMessageList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The message a dropdown menu (MessageMenuItems) is open on: its reply action, when it takes
 * replies, and the id its feedback is sent under (null: the menu offers no feedback).
 */
class MessageMenuState(val onReply: (() -> Unit)?, val feedbackMessageId: String?)

/** Sends a reply's feedback ([value] is a FeedbackOption's key) for the message [messageId]. */
fun interface ChatController {
    suspend fun sendFeedback(messageId: String, value: String)
}

/** A message menu item's tap ([kind] 4 reply, 5 select text): the menu closes, then [action] runs. */
class MenuAction(
    private val action: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        action()
    }
}

/** One entry of a message's dropdown menu, tagged `message.menu.<label>`. */
@Composable
fun MessageMenuItem(label: String, icon: ImageVector, onClick: () -> Unit) {
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        modifier = Modifier.testTag("message.menu.$label"),
        leadingIcon = { Icon(icon, null) },
    )
}

val ReplyIcon = ChatMessageList.placeholder("reply", 2)
val SelectTextIcon = ChatMessageList.placeholder("selectText", 3)

/** A feedback choice of a message menu: its [key] (the value sent), the [emoji] shown and the [label] read out. */
class FeedbackOption(val key: String, val emoji: String, val label: String)

/** The feedback choices, with the keys ReplyActions' feedback uses. */
val FeedbackOptions = listOf(
    FeedbackOption("positive", "\uD83D\uDC4D", "Good response"),
    FeedbackOption("negative", "\uD83D\uDC4E", "Bad response"),
)

/**
 * A feedback choice's tap: while nothing is being sent, the choice shows as selected and is sent
 * through [controller]; success closes the menu, a failure restores the earlier choice (the one
 * picked here, else the loaded one) and keeps the error for the menu.
 */
class FeedbackClick(
    private val option: FeedbackOption,
    private val menuExpanded: MutableState<Boolean>,
    private val message: MessageMenuState,
    private val controller: ChatController,
    private val scope: CoroutineScope,
    private val sendingFeedback: MutableState<Boolean>,
    private val selectedFeedback: MutableState<String?>,
    private val feedbackByMessage: Map<String, String>,
    private val feedbackError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val id = message.feedbackMessageId ?: return
        if (sendingFeedback.value) return
        val previous = selectedFeedback.value ?: feedbackByMessage[id]
        selectedFeedback.value = option.key
        sendingFeedback.value = true
        feedbackError.value = null
        scope.launch {
            try {
                controller.sendFeedback(id, option.key)
                menuExpanded.value = false
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                selectedFeedback.value = previous
                feedbackError.value = failure.message ?: "Couldn't send feedback. Please try again."
            } finally {
                sendingFeedback.value = false
            }
        }
    }
}

/** A feedback choice's semantics ([kind] 4): read out by its label, selected while it is the chosen one. */
class SelectionSemantics(
    private val option: FeedbackOption,
    private val isSelected: Boolean,
    private val kind: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.selected = isSelected
        receiver.contentDescription = option.label
    }
}
