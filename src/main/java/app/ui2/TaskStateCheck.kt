/*
 * Checks a captured task id and session against the view model's current UI state, then, by
 * variant, either opens the task or chat or reports whether they match.
 */
package app.ui2

import app.core.AppViewModel
import app.model2.ConversationSession

class TaskStateCheck(
    val viewModel: AppViewModel,
    val taskId: String,
    val task: ConversationSession,
    val variant: Int
) : () -> Any {
    override fun invoke(): Any {
        // A match needs storageKey to equal taskId and the task session (variant 0 and any other
        // value) or the chat (1 and 2) to be the same object; 0 and 1 then call openTaskOrChat and
        // return Unit, while the others return the match.
        return when (variant) {
            0 -> {
                val state = viewModel.uiStateHolder.state.value
                val account = state.account
                if (account?.storageKey == taskId && state.taskSession === task) viewModel.openTaskOrChat(true)
                Unit
            }
            1 -> {
                val state = viewModel.uiStateHolder.state.value
                val account = state.account
                if (account?.storageKey == taskId && state.chat === task) viewModel.openTaskOrChat(false)
                Unit
            }
            2 -> {
                val state = viewModel.uiStateHolder.state.value
                val account = state.account
                account?.storageKey == taskId && state.chat === task
            }
            else -> {
                val state = viewModel.uiStateHolder.state.value
                val account = state.account
                account?.storageKey == taskId && state.taskSession === task
            }
        }
    }
}
