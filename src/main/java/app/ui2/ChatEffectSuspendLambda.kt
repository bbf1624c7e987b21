/*
 * Runs Compose side effects as one coroutine body class, where kind selects among five effects:
 * recording seen chat messages and reporting the highest counted number, selecting a session
 * client, consuming a pending refresh flag, turning a pending alert into navigation or a context
 * switch, and syncing input visibility. The constructors store captured values in untyped slots.
 * create copies them into a fresh instance with the new completion, and invoke builds that copy
 * and runs its invokeSuspend directly. Each branch rethrows a failed result first, then reads or
 * writes the MutableState and view-model objects it captured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.AuthState
import app.core.MainViewModel
import app.core.ReminderRouteLambda
import app.model2.SessionController
import app.core.UiState
import app.core.ViewModelTaskLambda
import app.model2.AlertDestination
import app.model2.ApiClient2
import app.model2.ChatInputState
import app.model2.ChatMessage
import app.model2.DismissDecision
import app.model2.IgnoreDecision
import app.model2.Merge
import app.model2.NavigateDecision
import app.model2.SwitchContextDecision
import app.model2.navigateWithId
import app.nav.NavigationLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ChatEffectSuspendLambda : SuspendLambda,
        Function2<CoroutineScope, Continuation<Any?>, Any?> {
    val kind: Int
    val scope: Any?
    val label: Any?
    val enabled: Boolean
    val primary: Any?
    val secondary: Any?

    constructor(
        scope: SessionController,
        label: String?,
        enabled: Boolean,
        primary: ApiClient2?,
        secondary: String?,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        this.kind = 1
        this.scope = scope
        this.label = label
        this.enabled = enabled
        this.primary = primary
        this.secondary = secondary
    }

    constructor(
        scope: MutableState<AlertDestination?>,
        label: UiState,
        primary: MainViewModel,
        enabled: Boolean,
        secondary: (String) -> Unit,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        this.kind = 3
        this.scope = scope
        this.label = label
        this.primary = primary
        this.enabled = enabled
        this.secondary = secondary
    }

    /**
     * Generic constructor for kinds 0, 2 and 4, where create passes the kind explicitly; kinds 1
     * and 3 use the constructors above, which fix it.
     */
    constructor(
        enabled: Boolean,
        scope: Any?,
        label: Any?,
        primary: Any?,
        secondary: State<*>,
        continuation: Continuation<Any?>?,
        kind: Int,
    ) : super(2, continuation) {
        this.kind = kind
        this.enabled = enabled
        this.scope = scope
        this.label = label
        this.primary = primary
        this.secondary = secondary
    }

    override fun invoke(coroutineScope: CoroutineScope, completion: Continuation<Any?>): Any? {
        // The value invokeSuspend returns is discarded and invoke always reports Unit.
        val instance = create(coroutineScope, completion) as ChatEffectSuspendLambda
        instance.invokeSuspend(Result.success(Unit))
        return Unit
    }

    /**
     * The value argument is not used; the copy keeps every captured field, and only the completion
     * changes.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val instance = when (kind) {
            0 -> ChatEffectSuspendLambda(enabled, scope as Set<*>, label as MessageSeenReporter?, primary as List<*>, secondary as State<*>, continuation, 0)
            1 -> ChatEffectSuspendLambda(scope as SessionController, label as String?, enabled, primary as ApiClient2?, secondary as String?, continuation)
            2 -> ChatEffectSuspendLambda(enabled, scope as MutableState<*>, label as Function0<*>, primary as MainViewModel, secondary as MutableState<*>, continuation, 2)
            3 -> ChatEffectSuspendLambda(scope as MutableState<AlertDestination?>, label as UiState, primary as MainViewModel, enabled, secondary as (String) -> Unit, continuation)
            else -> ChatEffectSuspendLambda(enabled, scope as ChatInputState, label as MutableState<*>, primary as MutableState<*>, secondary as MutableState<*>, continuation, 4)
        }
        return instance as Continuation<Unit>
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val seenIds = scope as MutableSet<Any?>
                // getOrThrow rethrows any failure the body was resumed with before state is
                // touched; every branch starts with this call.
                result.getOrThrow()
                if (enabled) {
                    val seen = secondary as State<Set<Any?>>
                    // seenIds only grows: ids from the latest seen snapshot are added and none are
                    // removed, so the maximum below covers every id this set has collected.
                    seenIds.addAll(seen.value)
                    val reporter = label as MessageSeenReporter?
                    if (reporter != null) {
                        val onMaxSeen = reporter.onMaxSeen
                        val messages = primary as List<ChatMessage>
                        // Highest number among the seen messages whose status counts.
                        val maxNumber = messages
                            .filter { seenIds.contains(it.id) && Merge.countedStatuses.contains(it.status) }
                            .maxOfOrNull { it.number }
                        // Example: messages numbered 3 (seen, counted status), 5 (seen, uncounted
                        // status) and 7 (not seen) report 3; with no qualifying message, 0 is
                        // reported.
                        onMaxSeen.invoke(maxNumber ?: 0)
                    }
                }
            }

            1 -> {
                result.getOrThrow()
                val controller = scope as SessionController
                // The client goes to select only when text is non-null and enabled is true;
                // otherwise null takes its place, while secondary and text are passed unchanged.
                val text = label as String?
                controller.select(if (text != null && enabled) primary as ApiClient2? else null, secondary as String?, text)
            }

            2 -> {
                val pending = scope as MutableState<Boolean>
                result.getOrThrow()
                if (enabled) {
                    if (pending.value) {
                        // The flag is cleared before handlePendingRefresh runs, so a rerun with
                        // the flag already false does nothing and each set of the flag triggers
                        // one call.
                        pending.value = false
                        handlePendingRefresh(label as () -> Unit, primary as MainViewModel, secondary as MutableState<*>, null)
                    }
                }
            }

            3 -> {
                result.getOrThrow()
                val alert = scope as MutableState<AlertDestination?>
                // Nothing happens while no alert is pending.
                val value = alert.value
                if (value != null) {
                    val state = label as UiState
                    val viewModel = primary as MainViewModel
                    val allowed = enabled
                    val navigate = secondary as (String) -> Unit
                    val account = state.account
                    val accountId = account?.id()
                    val signedIn = (viewModel.repository.authState.value as AuthState).account
                    // The alert is processed only when the screen's account matches the signed-in
                    // one; both ids being null also counts as a match.
                    if (accountId == signedIn?.id()) {
                        if (state.isGuest()) {
                            // A guest with allowed false leaves the alert pending untouched, and a
                            // guest alert routed to "family" is handled at once without any
                            // context checks.
                            if (!allowed) {
                                return Unit
                            }
                            if (value.route == "family") {
                                navigate.invoke("family")
                                viewModel.session.current().pendingAlert.update(null)
                                return Unit
                            }
                        }
                        // null means the settings are not loaded yet, which is treated differently
                        // from an explicit false.
                        val switchAllowed: Boolean? = if (state.settingsLoaded) {
                            state.settings.contextSwitchAllowed
                        } else {
                            null
                        }
                        // A null token never counts as the same token.
                        val sameToken = value.token != null && viewModel.session.current().lastAlertToken == value.token
                        val contextName = value.contextName
                        val currentContext = state.currentContext()
                        val currentName = currentContext?.name
                        val contexts = state.contexts
                        val contextsLoaded = state.contextsLoaded
                        val guest = state.isGuest()
                        // Decide whether the alert navigates, switches context first, is dismissed or ignored.
                        val decision: Any = if (contextName != null && !contextName.equals(currentName, ignoreCase = true)) {
                            // With switching disallowed, the alert still navigates when there is
                            // no current context; otherwise it is ignored and stays pending.
                            if (switchAllowed == false) {
                                if (currentName == null) NavigateDecision else IgnoreDecision
                            } else if (switchAllowed != null && contextsLoaded) {
                                val match = contexts.firstOrNull { it.name.equals(contextName, ignoreCase = true) }
                                // A context name with no match, or a non-shared context seen by a
                                // guest, dismisses the alert.
                                if (match != null && (match.isShared() || !guest)) {
                                    if (!match.isShared() && currentName == null) {
                                        NavigateDecision
                                    } else if (!sameToken) {
                                        SwitchContextDecision(match)
                                    } else {
                                        DismissDecision
                                    }
                                } else {
                                    DismissDecision
                                }
                            } else {
                                IgnoreDecision
                            }
                        } else {
                            NavigateDecision
                        }
                        // IgnoreDecision changes nothing, so the alert remains in pendingAlert.
                        if (decision != IgnoreDecision) {
                            if (decision == DismissDecision) {
                                viewModel.session.current().pendingAlert.update(null)
                            } else if (decision is SwitchContextDecision) {
                                // The token is recorded before switching and the alert is not
                                // cleared. A later run after the switch finds the names equal and
                                // navigates, while the same token arriving again without a name
                                // match is dismissed instead of switching again.
                                viewModel.session.current().lastAlertToken = value.token
                                viewModel.switchContext(decision.context)
                            } else {
                                if (decision != NavigateDecision) {
                                    throw NoWhenBranchMatchedException()
                                }
                                // Unknown routes navigate nowhere, but the alert is still cleared
                                // below; "tasks" and "scheduledTasks" both use the "task/" path.
                                when (value.route) {
                                    "family" -> {
                                        navigate.invoke("family")
                                    }
                                    "gadgets" -> {
                                        viewModel.gadgetSelection.update(value.targetId)
                                        navigate.invoke("gadgets")
                                    }
                                    "chat" -> {
                                        navigate.invoke("chat")
                                    }
                                    "brief" -> {
                                        val id = value.targetId
                                        // The briefs task is launched with the target id before
                                        // navigating to the brief screen.
                                        viewModel.launchNamed("briefs", ViewModelTaskLambda(6, viewModel, id, null))
                                        navigate.invoke("brief")
                                    }
                                    "tasks" -> navigateWithId("task/", value.targetId, navigate)
                                    "scheduledTasks" -> navigateWithId("task/", value.targetId, navigate)
                                    "reminders" -> {
                                        // The list screen is navigated to first; the reminderRoute
                                        // task then gets the target id and a NavigationLambda
                                        // wrapping the same navigate callback.
                                        navigate.invoke("scheduled-tasks")
                                        val id = value.targetId
                                        val callback = NavigationLambda(navigate, 6)
                                        viewModel.launchNamed("reminderRoute", ReminderRouteLambda(viewModel, callback, id, null))
                                    }
                                    else -> {
                                    }
                                }
                                // Cleared after every navigate route, including unknown ones.
                                viewModel.session.current().pendingAlert.update(null)
                            }
                        }
                    }
                }
            }

            else -> {
                val visible = label as MutableState<Boolean>
                result.getOrThrow()
                // Enabled only sets visibility. Disabling resets the text, the flag and the input
                // state only while it is visible, so repeated disabled runs after the first do
                // nothing.
                if (enabled) {
                    visible.value = true
                } else if (visible.value) {
                    (primary as MutableState<String>).value = ""
                    (secondary as MutableState<Boolean>).value = false
                    (scope as ChatInputState).dismiss()
                }
            }
        }
        return Unit
    }
}
