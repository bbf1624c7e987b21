/*
 * Works as a click handler with two behaviours fixed by which constructor built it. The
 * (viewModel, appState, navigate) constructor sets kind 0, which prepares a chat session and then
 * opens a chat route. The (appState, navigate, viewModel) constructor sets kind 1, which switches
 * the plan to Power or opens the Power plan page when switching is not allowed. Only the argument
 * order selects the behaviour, so swapping arguments changes what a click does.
 */
package app.ui2

import app.core.AppState
import chat.ChatClientFactory
import chat.Connection
import app.core.MainViewModel
import chat.Plan
import chat.ReconnectTask
import chat.SessionLoader
import kotlinx.coroutines.launch
import model.ChatSession
import model.ChatStartTask
import model.PlanCallbacks

class ChatNavAction : () -> Unit {
    val kind: Int
    val viewModel: MainViewModel
    val appState: AppState
    val navigate: (String) -> Unit

    constructor(appState: AppState, navigate: (String) -> Unit, viewModel: MainViewModel) {
        kind = 1
        this.appState = appState
        this.navigate = navigate
        this.viewModel = viewModel
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = this.viewModel
                val activeChat = viewModel.activeChat
                val uiState = viewModel.uiState
                // Session setup runs only when uiState holds a connection; without one it is
                // skipped, but navigation below still happens.
                val connection = (uiState.value as AppState).connection
                if (connection != null) {
                    val copy = Connection.copyOf(connection, null)
                    var session: ChatSession?
                    if ((uiState.value as AppState).photoContext() == null) {
                        session = (uiState.value as AppState).chat
                    } else {
                        session = activeChat.value as ChatSession?
                        if (session == null) {
                            // No open photo chat yet: create a client and a session for it.
                            val serverUrl = copy.serverUrl
                            val store = viewModel.store
                            val dataKey = copy.dataKey()
                            val client = ChatClientFactory.create(serverUrl, SessionLoader(connection, store, true, dataKey), null, 12)
                            viewModel.chatClient = client
                            session = ChatSession(
                                client, copy.dataKey(), null, viewModel.config, viewModel.scope,
                                ReconnectTask(1, connection, viewModel, null), viewModel.logger, 4
                            )
                        }
                    }
                    activeChat.k(session)
                    session?.attach(viewModel.listener)
                    // ChatStartTask is launched even when session is null, which happens when
                    // there is no photo context and the state's chat is null.
                    viewModel.scope.launch(block = ChatStartTask(1, session, null))
                }
                // The route is picked from the captured appState, not from uiState.value read
                // above.
                val photoContext = appState.photoContext()
                navigate.invoke(if (photoContext == null) "chat" else "photo-main-chat")
                return
            }

            else -> {
                val plan = appState.plan
                // When canSwitch is false the plan is left unchanged and the user goes to
                // plan/power; otherwise a copy of the plan carrying "Power" is handed to
                // updatePlan with PlanCallbacks(13).
                if (!plan.canSwitch) {
                    navigate.invoke("plan/power")
                } else {
                    val updated = Plan.copyWith(
                        plan, null, 0, "Power", false, null, false, null, null, null, false, false,
                        false, false, false, null, null, false, null, false, null, null, null, null, null, null,
                        false, false, null, null, null, null, 2147483643
                    )
                    val callbacks = PlanCallbacks(13)
                    viewModel.updatePlan(updated, callbacks)
                }
                return
            }
        }
    }

    constructor(viewModel: MainViewModel, appState: AppState, navigate: (String) -> Unit) {
        kind = 0
        this.viewModel = viewModel
        this.appState = appState
        this.navigate = navigate
    }
}
