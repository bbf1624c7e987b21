/*
 * Acts as a one-argument function whose behaviour is fixed by the type each constructor sets. Type
 * 0 fills a session overview list, 1 forwards to ActionHandler.submit, and 2 handles a permission
 * result map and may start EchoRecordingService. Type 3 fills the gadget screen list, and 4 stores
 * new coordinates on a text field state and forwards its layout. The untyped fields are cast back
 * per branch, so each branch relies on its matching constructor having filled them.
 */
package app.ui2

import ai.impo.nativebridge.EchoRecordingService
import android.content.Context
import android.content.Intent
import app.actions.ActionLambda
import app.data.SessionOverview
import app.data.SessionRequest
import app.data.ShareTarget
import app.keys.ItemFactory
import app.lambdas.ItemsLambda
import app.rewind.EchoSessionManager
import app.rewind.RewindUiState
import app.rewind.SharedState
import app.state.AccountState
import app.state.StartRelayRequest
import app.state.ViewState
import kotlinx.coroutines.flow.update

/**
 * Values are stored unchecked; any type other than 0 to 3 runs the last branch, so its fields must
 * hold the types that branch casts to.
 */
class SessionScreenBuilder private constructor(
    val type: Int,
    val flag: Boolean,
    val model: Any?,
    val source: Any?,
    val state: Any?,
    val extra: Any?,
    val target: Any?
) : (Any?) -> Any? {

    /**
     * Type 1: target becomes the onDone argument of ActionHandler.submit.
     */
    constructor(
        target: () -> Any?,
        source: ShareTarget,
        model: StartRelayRequest,
        extra: String,
        state: p1.t0_2,
        flag: Boolean
    ) : this(1, flag, model, source, state, extra, target)

    /**
     * Type 0: source may be null, which leaves only the header and the empty entry.
     */
    constructor(
        source: SessionOverview?,
        extra: (Any?) -> Any?,
        target: ViewState,
        model: StartRelayRequest,
        flag: Boolean,
        state: p1.t0_2
    ) : this(0, flag, model, source, state, extra, target)

    /**
     * Type 3: state feeds the empty-devices entry, while source and extra go to the device
     * renderer.
     */
    constructor(
        target: ViewState,
        model: StartRelayRequest,
        state: p1.t0_2,
        source: p1.t0_2,
        extra: p1.t0_2,
        flag: Boolean
    ) : this(3, flag, model, source, state, extra, target)

    /**
     * Type 4: the receiver given to invoke must be a b3.u_2 value.
     */
    constructor(
        source: y0.r0_2,
        flag: Boolean,
        extra: e3.z2,
        target: j1.n1_2,
        model: t3.w_2,
        state: t3.p_2
    ) : this(4, flag, model, source, state, extra, target)

    /**
     * Type 2: flag must be false, or the permission result is ignored entirely.
     */
    constructor(
        flag: Boolean,
        target: ViewState,
        model: StartRelayRequest,
        source: Context,
        state: p1.t0_2,
        extra: p1.t0_2
    ) : this(2, flag, model, source, state, extra, target)

    override fun invoke(receiver: Any?): Any? {
        when (type) {
            0 -> {
                val overview = source as SessionOverview?
                val onHeaderAction = extra as (Any?) -> Any?
                val viewState = target as ViewState
                val viewModel = model as StartRelayRequest
                val enabled = flag
                val dialogState = state as p1.t0_2
                val scope = receiver as r0.f_2
                // The header entry is always passed first, before the overview is checked for null
                // or emptiness.
                r0.f_2.r(scope, null, x1.d_2(HeaderLambda(onHeaderAction, 0), true, -677672394), 3)
                // A null overview stops after EmptyLambda, so no section is built.
                if (overview == null) {
                    r0.f_2.r(scope, null, x1.d_2(EmptyLambda(viewState, viewModel, 1), true, -1807247685), 3)
                } else {
                    val denied = overview.denied
                    val participants = overview.participants
                    val listeners = overview.listeners
                    // When denied, participants and listeners are all empty, ActionLambda(4) is
                    // the only entry after the header, and even the section headers are skipped.
                    if (listeners.isEmpty() && denied.isEmpty() && participants.isEmpty()) {
                        r0.f_2.r(scope, null, x1.d_2(ActionLambda(4), true, -2060640860), 3)
                    } else {
                        r0.f_2.r(scope, null, x1.d_2(ListHeaderLambda(viewState, 1), true, 1129455199), 3)
                        r0.f_2.r(scope, null, SessionSections.activeHeader, 3)
                        // ActionLambda(5) is added when there are no active items; the active list
                        // is still passed below with size 0.
                        if (overview.activeItems().isEmpty()) {
                            r0.f_2.r(scope, null, x1.d_2(ActionLambda(5), true, -1010771645), 3)
                        }
                        // activeItems() is called a second time, and the size and all three
                        // lambdas use this second result.
                        val active = overview.activeItems()
                        scope.s(
                            active.size,
                            ItemsLambda(5, ItemFactory(26), active),
                            ItemIndexCallback(1, active),
                            x1.d_2(ActiveItemContent(active, enabled, viewModel), true, 802480018)
                        )
                        // Requests that are still open are not listed here.
                        val visibleDenied = denied.filter { (it as SessionRequest).status != "open" }
                        // Example: denied statuses "open" and "declined" leave one entry, so size
                        // 1 is passed with lambdas built on that same filtered list, keeping count
                        // and contents in step.
                        scope.s(
                            visibleDenied.size,
                            ItemsLambda(6, ItemFactory(27), visibleDenied),
                            ItemIndexCallback(2, visibleDenied),
                            x1.d_2(
                                ItemContentLambda(visibleDenied, enabled, viewModel, dialogState, 2),
                                true,
                                802480018
                            )
                        )
                        // Listeners, then participants, each get a header, an empty entry only
                        // when their list is empty, then their items. Both use ItemLookup and
                        // ItemContentLambda with selector 0 or 1, where denied rows use 2.
                        r0.f_2.r(scope, null, SessionSections.listenersHeader, 3)
                        if (listeners.isEmpty()) {
                            r0.f_2.r(scope, null, SessionSections.listenersEmpty, 3)
                        }
                        scope.s(
                            listeners.size,
                            ItemsLambda(3, ItemFactory(28), listeners),
                            ItemLookup(listeners, 0),
                            x1.d_2(
                                ItemContentLambda(listeners, enabled, viewModel, dialogState, 0),
                                true,
                                802480018
                            )
                        )
                        r0.f_2.r(scope, null, SessionSections.participantsHeader, 3)
                        if (participants.isEmpty()) {
                            r0.f_2.r(scope, null, SessionSections.participantsEmpty, 3)
                        }
                        scope.s(
                            participants.size,
                            ItemsLambda(4, ItemFactory(29), participants),
                            ItemLookup(participants, 1),
                            x1.d_2(
                                ItemContentLambda(participants, enabled, viewModel, dialogState, 1),
                                true,
                                802480018
                            )
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // The receiver is ignored; every input comes from the constructor fields, and the
                // branch ends at the shared return.
                val enabled = flag
                val viewModel = model as StartRelayRequest
                val shareTarget = source as ShareTarget
                val dialogState = state as p1.t0_2
                val text = extra as String
                val onDone = target as () -> Any?
                ActionHandler.submit(onDone, shareTarget, viewModel, text, dialogState, enabled)
            }
            2 -> {
                val enabled = flag
                val viewState = target as ViewState
                val viewModel = model as StartRelayRequest
                val context = source as Context
                val dialogState = state as p1.t0_2
                val lengthState = extra as p1.t0_2
                // A missing RECORD_AUDIO key, or any value other than true, counts as not granted.
                val grants = receiver as Map<*, *>

                // Permission result: starts Rewind once microphone access is granted.
                if (!enabled) {
                    // The result is handled only when the viewed user's storageKey equals the
                    // account state's aboutUser key, and two null keys also count as equal. A
                    // result for another user changes nothing, not even the dialog.
                    val currentKey = viewState.user?.storageKey()
                    val account = (viewModel.store.state as rk.j0_2).a.value as AccountState
                    if (currentKey == account.aboutUser?.storageKey()) {
                        val granted = grants["android.permission.RECORD_AUDIO"]
                        if (granted == true) {
                            // Granting closes the dialog before any Rewind check, so later
                            // refusals show only through uiState messages.
                            dialogState.value = false
                            // Without allowLongSessions the length is capped at 3600: a stored
                            // 7200 becomes 3600, while 1800 stays 1800.
                            val sessionLength = if (viewState.settings.allowLongSessions) {
                                (lengthState.value as Number).toLong()
                            } else {
                                minOf((lengthState.value as Number).toLong(), 3600L)
                            }
                            val includeLocation = viewState.settings.includeLocation
                            // With Rewind disabled nothing more happens after the dialog closes.
                            if (EchoSessionManager.isEnabled.invoke() as Boolean) {
                                // When EchoRecordingService.instanceRef holds an instance that is
                                // starting, recording, stopping or saving, the branch returns
                                // early without any message, so no second start is attempted.
                                if (EchoRecordingService.instanceRef?.get() != null) {
                                    val current = EchoSessionManager.state.value as RewindUiState
                                    if (current.isStarting() || current.isRecording() || current.isStopping() || current.isSaving()) {
                                        return Unit
                                    }
                                }
                                // The checks run in order, and the first that fails replaces
                                // uiState with a new RewindUiState carrying only its message.
                                if (EchoSessionManager.currentSession() == null) {
                                    EchoSessionManager.uiState.value = RewindUiState(message = "Sign in to use Rewind.")
                                } else if (h4.b_2.a(context, "android.permission.RECORD_AUDIO") != 0) {
                                    EchoSessionManager.uiState.value = RewindUiState(
                                        message = "Microphone access is off. Enable it in Android settings to start Rewind."
                                    )
                                } else if (EchoSessionManager.allowedLengths.contains(sessionLength)) {
                                    EchoSessionManager.prepareSession(context, sessionLength)
                                    // The session is read again after prepareSession, and a null
                                    // result stops without starting anything.
                                    val session = EchoSessionManager.currentSession()
                                    if (session != null) {
                                        if (SharedState.voiceInput.active.value as Boolean) {
                                            // Unlike the other messages, update with copy keeps
                                            // the rest of the current state.
                                            EchoSessionManager.uiState.update {
                                                (it as RewindUiState).copy(message = "Finish voice input before starting Rewind.")
                                            }
                                        } else {
                                            // runCatching covers building the Intent and
                                            // startForegroundService, so a thrown error is logged
                                            // instead of leaving the callback.
                                            val result = runCatching {
                                                val intent = Intent(context, EchoRecordingService::class.java)
                                                    .setAction("ai.impo.echo.START")
                                                    .putExtra("recordingSession", session.recording.id)
                                                    .putExtra("includeLocation", includeLocation)
                                                    .putExtra("sessionLengthSeconds", sessionLength)
                                                context.startForegroundService(intent)
                                            }
                                            val error = result.exceptionOrNull()
                                            if (error != null) {
                                                EchoSessionManager.log(4, "rewind_service_start_refused", null, error)
                                                // The identity check shows the failure only if the
                                                // same session is still current, so a newer
                                                // session's state is not overwritten.
                                                if (EchoSessionManager.currentSession() === session) {
                                                    EchoSessionManager.uiState.value = RewindUiState(
                                                        message = "Couldn't start the microphone. Close other apps that use the microphone and try again."
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A denied or missing grant reopens the dialog.
                            dialogState.value = true
                        }
                    }
                }
                return Unit
            }
            3 -> {
                val viewState = target as ViewState
                val viewModel = model as StartRelayRequest
                val emptyState = state as p1.t0_2
                val sourceState = source as p1.t0_2
                val extraState = extra as p1.t0_2
                val enabled = flag
                val scope = receiver as r0.f_2
                // The title is always first; the other entries depend on invitations, errors and
                // the selected tab.
                r0.f_2.r(scope, null, GadgetScreen.title, 3)
                val invitations = viewState.invitations
                val devices = viewState.devices
                val gadgetsTabSelected = viewState.gadgetsTabSelected
                val errors = viewState.errors
                if (invitations.isNotEmpty()) {
                    // Invitations add one keyed entry whenever the list is non-empty, whatever the
                    // tab or errors.
                    r0.f_2.r(
                        scope,
                        "invites",
                        x1.d_2(EmptyLambda(viewModel, viewState, 5), true, -1483396072),
                        2
                    )
                }
                val gadgetsError = errors["gadgets"] as String?
                if (gadgetsError != null) {
                    // A gadgets error adds an entry carrying its text and also suppresses the
                    // hints below, which need no error.
                    r0.f_2.r(scope, null, x1.d_2(GadgetMember(1, viewModel, gadgetsError), true, 894975517), 3)
                }
                // Example: with the tab unselected and no error, the list holds title, emptyHint,
                // stickyHint and the devices. With the tab selected and no devices,
                // SettingsComposables(10, emptyState) appears instead of the hints.
                if (!gadgetsTabSelected && errors["gadgets"] == null) {
                    r0.f_2.r(scope, null, GadgetScreen.emptyHint, 3)
                    r0.f_2.t(scope, 3, GadgetScreen.stickyHint)
                }
                if (gadgetsTabSelected && devices.isEmpty()) {
                    r0.f_2.r(scope, null, x1.d_2(SettingsComposables(10, emptyState), true, 1754122384), 3)
                }
                // Devices are always passed, so an empty list still comes through with size 0.
                scope.s(
                    devices.size,
                    ItemsLambda(22, UiCallbackSwitch(25), devices),
                    ItemLookup(devices, 15),
                    x1.d_2(
                        GadgetItemRenderer(devices, viewModel, sourceState, extraState, viewState, enabled),
                        true,
                        802480018
                    )
                )
            }
            else -> {
                val textState = source as y0.r0_2
                val showCursorHandle = textState.o
                val hasFocus = flag
                val windowInfo = extra as e3.z2
                val manager = target as j1.n1_2
                val value = model as t3.w_2
                val offsetMapping = state as t3.p_2
                val coordinates = receiver as b3.u_2
                // The coordinates are stored before any focus check, so they update even without
                // focus, and the layout result receives them when one exists.
                textState.h = coordinates
                val layoutResult = textState.d()
                if (layoutResult != null) {
                    layoutResult.b = coordinates
                }
                // Without focus the branch ends after storing the coordinates.
                if (hasFocus) {
                    // In Selection, textState.l together with the e3.c2_2 cast of windowInfo
                    // chooses manager.r() or manager.o(), then both handle values are refreshed.
                    // In Cursor, only showCursorHandle is set from j1.w0_2.x with true. Other
                    // states change none of these.
                    if (textState.a() == y0.g0_2.Selection) {
                        if ((textState.l.value as Boolean) && (windowInfo as e3.c2_2).a()) {
                            manager.r()
                        } else {
                            manager.o()
                        }
                        val startHandle = j1.w0_2.x(manager, true)
                        textState.m.value = startHandle
                        val endHandle = j1.w0_2.x(manager, false)
                        textState.n.value = endHandle
                        showCursorHandle.value = o3.o0_2.c(value.b)
                    } else if (textState.a() == y0.g0_2.Cursor) {
                        showCursorHandle.value = j1.w0_2.x(manager, true)
                    }
                    // y0.r_2.x runs for every focused state, and textState.d() is read again
                    // afterward for the checks below.
                    y0.r_2.x(textState, value, offsetMapping)
                    val currentLayout = textState.d()
                    if (currentLayout != null) {
                        val inputSession = textState.e
                        // The update is skipped silently unless every condition holds: an input
                        // session exists, textState.b() is true, inner coordinates exist with j()
                        // true, and decoration coordinates exist.
                        if (inputSession != null && textState.b()) {
                            val innerCoordinates = currentLayout.b
                            if (innerCoordinates != null && innerCoordinates.j()) {
                                val decorationCoordinates = currentLayout.c
                                if (decorationCoordinates != null) {
                                    val layout = currentLayout.a
                                    val transform = b.j_2(innerCoordinates, 9)
                                    val visibleBounds = j1.w0_2.B(innerCoordinates)
                                    val decorationBounds = innerCoordinates.M(decorationCoordinates, false)
                                    // Only the active input session receives layout updates.
                                    if (inputSession.a.b.get() == inputSession) {
                                        inputSession.b.f(
                                            value,
                                            offsetMapping,
                                            layout,
                                            transform,
                                            visibleBounds,
                                            decorationBounds
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
        // Types 1 and 3 reach this shared return.
        return Unit
    }
}
