package app.action

import ai.impo.ImpoApplication
import ai.impo.MainActivity
import android.health.connect.HealthConnectManager
import android.os.Build
import android.os.Looper
import androidx.lifecycle.o0_2
import callbacks.ItemCallback
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import content.ContentController
import content.ContentEntry
import content.ContentItem
import content.ContentKind
import content.ContentQuery
import content.ContentScheduler
import content.IdFilter
import content.SettingsStore
import core.AbortException
import app.model2.AppRelease
import app.model2.Brief
import app.model2.CallTicket
import app.model2.ConversationSession
import app.model2.Gadget
import app.model2.ModeDispatcher
import core.Repository
import errors.diagnoseDirectBootException
import filters.MessageFilter
import flows.ChangeSource
import flows.FilteredQuery
import flows.ValueReader
import flows.collectChanges
import handlers.ChangeHandler
import healthconnect.PlatformHealthClient
import app.ui2.DispatchTask
import labels.factorLabel
import menu.MenuRequest
import menu.MenuState
import menu.PendingMenu
import platform.OriginApi
import platform.RecordClasses
import platform.RequestApi
import platformext.RequestFilters
import queries.FullQuery
import receivers.ContinuationReceiver
import requests.ReadRequest
import results.ticketResult
import routes.RouteEntry
import sdk.ExtensionLevels
import store.FileReadSource
import store.LocalStore
import androidx.datastore.core.ReadException as ReadFailure
import store.StoreState
import sync.Synchronizer
import app.tasks.Factory
import toolbar.ActionModeCallback
import toolbar.FloatingToolbar
import toolbar.MenuAction
import toolbar.ToolbarCallback
import toolbar.ToolbarSession
import app.core.MainViewModel
import ui.PasswordReset
import app.core.PhoneVerifier
import app.core.PhoneVerifier2
import ui.SessionCheck
import ui.SettingsUpdate
import ui.TaskAction
import app.core.VerifyStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/** Runs one of several suspend tasks, chosen by [kind], on the two captured values. */
class ImpoSuspendTask(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend () -> Any? {

    /**
     * Only kinds 1 and 2 never read first. Every other kind casts first to a non-null type and
     * fails when it is null.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    /**
     * Each kind casts first and second to fixed types, so a mismatched pair throws
     * ClassCastException. Any kind outside 0 to 23 runs loadContent.
     */
    override suspend fun invoke(): Any? = when (kind) {
        0 -> runTelemetryPrompt(first as ImpoApplication, second as MainActivity)
        1 -> readStoreState(second as LocalStore)
        2 -> readFileSafely(second as FileReadSource)
        3 -> checkStoreWrite(first as Synchronizer, second as List<*>)
        4 -> runPendingDisplay(first as FloatingToolbar, second as MenuRequest)
        5 -> syncConversation(first as ConversationSession, second as String)
        6 -> selectConversationIndex(first as ConversationSession, second as Int)
        7 -> syncConversationOnce(first as ConversationSession, second as Ref.IntRef)
        8 -> runScheduledUpdate(first as ModeDispatcher, second as List<*>)
        9 -> runPhoneSignIn(first as PhoneVerifier, second as String)
        10 -> runSessionCheck(first as SessionCheck, second as ConversationSession?)
        11 -> runPasswordReset(first as PasswordReset, second as Factor)
        12 -> startPasswordReset(first as String, second as PasswordReset)
        13 -> runConnectorSignIn(first as PhoneVerifier2, second as String)
        14 -> showMenu(first as MenuState, second as PendingMenu)
        15 -> runGadget(first as MainViewModel, second as Gadget)
        16 -> loadTask(first as MainViewModel, second as RouteEntry)
        17 -> openBrief(first as MainViewModel, second as Brief)
        18 -> runExport(first as MainViewModel, second as String)
        19 -> observeSource(first as ChangeSource, second as dk.f_2)
        20 -> runRecordsQuery(first as PlatformHealthClient, second as ReadRequest)
        21 -> selectEntry(first as ContentController, second as ContentEntry)
        22 -> applySettings(first as SettingsStore, second as ContentItem)
        23 -> insertEntries(first as ContentController, second as ArrayList<*>)
        else -> loadContent(first as ContentQuery, second as ContentItem)
    }

    private suspend fun runTelemetryPrompt(app: ImpoApplication, activity: MainActivity): AppRelease? {
        val remoteConfig = app.notifier.secondValue as FirebaseRemoteConfig?
        if (remoteConfig != null) {
            val value = remoteConfig.getValue("impo_optional_update_prompt_enabled")
            // Only a value fetched from the remote side can disable the prompt. Default and static
            // values fall through to the release lookup.
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                // A remote "false" or "0" turns the prompt off
                if (value.asString().lowercase(Locale.ROOT) in setOf("false", "0")) {
                    return null
                }
            }
        }
        val factory = Factory(20)
        val sdkInt = Build.VERSION.SDK_INT
        return withContext(Dispatchers.IO, o0_2(factory, sdkInt, null)) as AppRelease?
    }

    private suspend fun readStoreState(store: LocalStore): Pair<StoreState, Boolean> {
        val state: StoreState = try {
            store.readState(true)
        } catch (throwable: Throwable) {
            // Any throwable, cancellation included, becomes a ReadFailure carrying the
            // coordinator's current version. The Boolean in the pair is always true.
            ReadFailure(store.coordinator.getVersion(), throwable)
        }
        return Pair(state, true)
    }

    private suspend fun readFileSafely(source: FileReadSource): Any? =
        try {
            FileInputStream(source.file).use { stream ->
                source.serializer.readFrom(stream)
            }
        } catch (exception: FileNotFoundException) {
            // Opening can raise FileNotFoundException for a file that does exist, so one retry is
            // made. A missing file yields the serializer's default value instead.
            if (source.file.exists()) {
                // Read once more when the file exists after the first attempt failed
                try {
                    FileInputStream(source.file).use { stream ->
                        source.serializer.readFrom(stream)
                    }
                } catch (e: Exception) {
                    // A second FileNotFoundException goes to diagnoseDirectBootException with the
                    // parent directory, and the result is thrown. Other exceptions are rethrown
                    // unchanged.
                    throw if (e is FileNotFoundException) diagnoseDirectBootException(source.file.parent, e) else e
                }
            } else {
                source.serializer.defaultValue
            }
        }

    private suspend fun checkStoreWrite(synchronizer: Synchronizer, items: List<*>) {
        synchronizer.ensureOpen()
        synchronizer.writeItems(items, true)
    }

    private suspend fun runPendingDisplay(toolbar: FloatingToolbar, request: MenuRequest) {
        val dismissListener = toolbar.dismissListener
        val view = toolbar.view
        val session = ToolbarSession()
        var callback = ToolbarCallback(session, MenuAction(toolbar, request, 0), MenuAction(toolbar, request, 1), view)
        toolbar.callbackTransform?.invoke(callback)?.let { callback = it }
        // The looper check decides the path: off the view's looper the show runs through
        // view.post, otherwise the floating action mode (type 1) starts here and its handle is
        // kept on the toolbar.
        if (Looper.myLooper() != view.handler?.looper) {
            // Off the view's thread: show the toolbar through the view's handler
            val show = toolbar.showRunnable
                ?: androidx.fragment.app.e_2(toolbar, callback, session, 4).also { toolbar.showRunnable = it }
            view.post(show)
        } else {
            // A null action mode returns before the try block, so the dismiss listener is not
            // called and nothing waits in that case.
            val mode = view.startActionMode(ActionModeCallback(callback), 1) ?: return
            toolbar.actionMode = mode
        }
        try {
            // This suspends until the session completes. The finally block also runs on
            // cancellation, so dismissal, hiding and clearing the mode always follow.
            session.done.join()
        } finally {
            dismissListener.onDismiss()
            if (Looper.myLooper() != view.handler?.looper) {
                val hide = toolbar.hideRunnable
                    ?: androidx.lifecycle.k0_2(toolbar, 2).also { toolbar.hideRunnable = it }
                view.post(hide)
            } else {
                toolbar.actionMode?.finish()
            }
            // This removes a show that is still queued, so it cannot run after the toolbar has
            // been torn down.
            toolbar.showRunnable?.let { view.removeCallbacks(it) }
            toolbar.actionMode = null
        }
    }

    private suspend fun syncConversation(session: ConversationSession, id: String) {
        session.ensureReady()
        session.setMessages(null, session.mapMessages(MessageFilter(id, 21)) as List<*>)
    }

    private suspend fun selectConversationIndex(session: ConversationSession, index: Int) {
        session.selectIndex(index)
    }

    private suspend fun syncConversationOnce(session: ConversationSession, pageRef: Ref.IntRef): Any? =
        session.fetchPage(pageRef.element)

    private suspend fun runScheduledUpdate(dispatcher: ModeDispatcher, items: List<*>) {
        (dispatcher.repository as Repository).addAll(items)
    }

    private suspend fun runPhoneSignIn(verifier: PhoneVerifier, code: String) {
        // The code must already have been sent, and the trimmed code must not be blank. Only the
        // trimmed value reaches the auth manager.
        if (!verifier.state.value.codeSent) {
            throw IllegalStateException("Send a verification code first.")
        }
        if (code.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your verification code.")
        }
        verifier.authManager.verifyCode(code.trim())
        verifier.mutableState.update { it.copy(step = VerifyStep.Complete) }
    }

    private suspend fun runSessionCheck(check: SessionCheck, session: ConversationSession?) {
        if (!check()) {
            throw AbortException()
        }
        session?.retry()
    }

    private suspend fun runPasswordReset(reset: PasswordReset, factor: Factor) {
        reset.sendResetCode(factor)
    }

    private suspend fun startPasswordReset(email: String, reset: PasswordReset) {
        if (email.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your account email.")
        }
        val signIn: SignIn = reset.clerk.createSignIn(email.trim(), null)
        // The sign-in is stored before the factor check, so it stays on the reset even when no
        // reset factor is found and the method throws.
        reset.signIn = signIn
        val supportedFirstFactors = signIn.supportedFirstFactors
        if (supportedFirstFactors != null) {
            // Only the email-code reset strategy qualifies. The first matching factor wins, and
            // codeRequested is cleared before the code is sent.
            val factor = supportedFirstFactors.firstOrNull { it.strategy == "reset_password_email_code" }
            if (factor != null) {
                reset.codeRequested = false
                reset.mutableState.update { it.copy(destination = factorLabel(factor), isLoading = false) }
                reset.sendResetCode(factor)
                return
            }
        }
        throw IllegalStateException("This account has no password to reset. Continue with Apple or Google.")
    }

    private suspend fun runConnectorSignIn(verifier: PhoneVerifier2, code: String) {
        val authManager = verifier.authManager
        if (!verifier.state.value.codeSent) {
            throw IllegalStateException("Send a verification code first.")
        }
        if (code.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your verification code.")
        }
        val token: String = authManager.verifyCode(code.trim())
        // If cancellation arrives after the code was verified, this stops before the token is used
        // to sign in.
        coroutineContext.ensureActive()
        authManager.signIn(token)
        verifier.mutableState.update { it.copy(step = VerifyStep.Complete) }
    }

    private suspend fun showMenu(menuState: MenuState, menu: PendingMenu) {
        val activeMenu = menuState.activeMenu
        try {
            // The menu stays in activeMenu only while waiting for its dismissal. The finally block
            // clears it even when the coroutine is cancelled.
            activeMenu.value = menu
            menu.dismissed.join()
        } finally {
            activeMenu.value = null
        }
    }

    private suspend fun runGadget(viewModel: MainViewModel, gadget: Gadget): Any? =
        viewModel.handleGadget(gadget)

    private suspend fun loadTask(viewModel: MainViewModel, entry: RouteEntry): Any? {
        // taskId is null when the route has no arguments or no "taskId" key.
        val taskId = entry.state.arguments?.getString("taskId")
        val ticket: CallTicket = viewModel.loadTask(taskId)
        return ticketResult(ticket.id, ticket.token)
    }

    private suspend fun openBrief(viewModel: MainViewModel, brief: Brief): Any? =
        viewModel.runAction(TaskAction(brief.id, null, 0))

    private suspend fun runExport(viewModel: MainViewModel, text: String): Any? =
        viewModel.submit(text)

    private suspend fun observeSource(source: ChangeSource, onChange: dk.f_2) {
        collectChanges(ValueReader(source, 3), ChangeHandler(onChange, source, null, 29))
    }

    private suspend fun runRecordsQuery(client: PlatformHealthClient, request: ReadRequest): Any? =
        suspendCancellableCoroutine<Any?> { continuation ->
            val manager = client.manager as HealthConnectManager
            val pageToken = request.pageToken
            RequestApi.ensureSupported()
            val recordType = request.recordType
            // Class lookup order is: the latest table when that extension level is present, then
            // the recent table, then the base table. An unknown type throws from inside the
            // coroutine block and reaches the caller.
            var recordClass: Class<*>? = if (!ExtensionLevels.hasLatest()) null else RecordClasses.latest[recordType]
            if (recordClass == null) {
                var recentClass: Class<*>? = null
                if (ExtensionLevels.hasRecent()) {
                    recentClass = RecordClasses.recent[recordType]
                }
                recordClass = recentClass
                    ?: RecordClasses.base[recordType]
                    ?: throw IllegalArgumentException("Unsupported record type $recordType")
            }
            val builder = RequestApi.readRecordsBuilder(recordClass)
            val timeRange = request.timeRange
            val filter = RequestApi.timeRangeBuilder()
                .setStartTime(timeRange.start)
                .setEndTime(timeRange.end)
                .build()
            val requestBuilder = RequestApi.configure(builder.setTimeRangeFilter(filter))
            for (origin in request.dataOrigins) {
                val originBuilder = OriginApi.newBuilder()
                OriginApi.setPackageName(originBuilder, origin.packageName)
                RequestFilters.addDataOrigin(requestBuilder, originBuilder.build())
            }
            // A page token is parsed as a Long, so a non-numeric token throws
            // NumberFormatException. Default ordering is set only on the first page, when no token
            // is given.
            if (pageToken != null) {
                RequestFilters.setPageToken(requestBuilder, pageToken.toLong())
            }
            if (pageToken == null) {
                RequestFilters.setDefaultOrder(requestBuilder)
            }
            // ContinuationReceiver resumes the suspended call. The result is delivered on the
            // client's executor.
            manager.readRecords(requestBuilder.build(), client.executor as Executor, ContinuationReceiver(continuation))
        }

    private suspend fun selectEntry(controller: ContentController, entry: ContentEntry) {
        val tracker = controller.tracker
        // Reset, clear selection and reload run before the dispatch task is scheduled and the
        // entry is selected. The tracker is then read again from the controller.
        tracker.reset()
        tracker.clearSelection()
        tracker.reload(true)
        val current = controller.tracker
        (current.host.scheduler as ContentScheduler).schedule(DispatchTask(current, 23))
        controller.tracker.select(entry)
    }

    private suspend fun applySettings(store: SettingsStore, item: ContentItem) {
        val enabled = item.config().enabled
        val callback = ItemCallback(item, 27)
        withContext(Dispatchers.IO, SettingsUpdate(store, enabled, callback, null))
    }

    private suspend fun insertEntries(controller: ContentController, entries: ArrayList<*>): Any? =
        controller.tracker.insertAll(entries)

    private suspend fun loadContent(query: ContentQuery, item: ContentItem): List<*> {
        val filter = query.source
        // An IdFilter with ids narrows the query to those ids. Any other source, or null ids,
        // loads everything of the default kinds.
        val ids = (filter as? IdFilter)?.ids
        if (ids != null) {
            val repository = item.repository
            // Converting the kinds to a set drops duplicate kinds before the query.
            val kinds = ContentKind.defaultKinds.toSet()
            return withContext(Dispatchers.IO, FilteredQuery(repository, ids, kinds, null, 12)) as List<*>
        }
        val repository = item.repository
        val kinds = ContentKind.defaultKinds.toSet()
        return withContext(Dispatchers.IO, FullQuery(repository, kinds, null, 19)) as List<*>
    }
}
