/*
 * Runs one of several session-related view-model actions on invocation, chosen by kind. Kind 0
 * answers whether the current account's name equals the stored id. Kinds 1 and 9 return a lookup
 * result or null. The others open screens, launch a job, or tear down messaging state, and return
 * Unit.
 */
package app.ui2

import app.core.GadgetTaskContinuation
import app.core.MainViewModel
import mathutil.StringUtils

class SessionCallback(
    private val kind: Int,
    private val viewModel: MainViewModel,
    private val sessionId: String?
) : () -> Any? {
    /**
     * This constructor fixes kind 9, which looks up the stored id directly.
     */
    constructor(viewModel: MainViewModel, sessionId: String?) : this(9, viewModel, sessionId)

    override fun invoke(): Any? {
        val clear = kind
        if (kind != 0) {
            return when (clear) {
                1 -> {
                    // Returns null when there is no account or its name differs; otherwise the
                    // lookup uses the account's session key, not the stored id.
                    val sessionId = viewModel.state.value.account ?: return null
                    if (sessionId.name != this.sessionId) return null
                    viewModel.contextUtils.lookup(sessionId.sessionKey)
                }
                2 -> {
                    val holder = viewModel.messagingStateHolder
                    val canonicalSessionId = StringUtils.normalizeKey(sessionId)
                    // The same normalized key is used for both removals; when no job is present,
                    // the safe call skips the cancel.
                    holder.jobs.remove(canonicalSessionId)?.cancel(null)
                    holder.sessions.remove(canonicalSessionId)
                    Unit
                }
                3 -> {
                    val displaySessionId = viewModel.echoSessionFor(sessionId)
                    // With no echo session for this id, nothing is launched.
                    if (displaySessionId == null) return Unit
                    val continuation = GadgetTaskContinuation(displaySessionId, sessionId, viewModel)
                    viewModel.launchJob("echoQuestions", continuation)
                    Unit
                }
                4, 5, 11, 12 -> {
                    viewModel.openEchoNote(sessionId)
                    Unit
                }
                6, 10 -> {
                    viewModel.openTaskDraft(sessionId)
                    Unit
                }
                7, 8 -> {
                    viewModel.openEchoSession(sessionId)
                    Unit
                }
                // A null id returns null without a lookup.
                9 -> sessionId?.let { viewModel.contextUtils.lookup(it) }
                13 -> {
                    viewModel.openScheduleHistory(sessionId, false)
                    Unit
                }
                else -> {
                    viewModel.openScheduleHistory(sessionId, false)
                    Unit
                }
            }
        } else {
            val sessionId = viewModel.state.value.account
            // With no account, null is compared with the stored id, so the result is true only if
            // that id is also null.
            return sessionId?.name == this.sessionId
        }
    }
}
