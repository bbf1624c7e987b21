/*
 * Runs many unrelated suspend operations through one function object. The constructor captures up
 * to two values and an integer kind, and invoke casts those values to the types that kind expects,
 * then forwards them to one private method. Each kind must be paired with values of the matching
 * types, because a mismatch only fails, with a ClassCastException, when invoke runs. Most methods
 * hand straight off to a view model, session, store or client. The rest check their input, update
 * a state flow, or move work onto Dispatchers.IO through withContext.
 */
package app.action

import ai.impo.ImpoApplication
import ai.impo.MainActivity
import androidx.health.connect.client.HealthConnectClient
import android.os.Build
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
import app.model2.Repository
import androidx.datastore.core.DataStore
import filters.MessageFilter
import flows.ChangeSource
import flows.FilteredQuery
import flows.ValueReader
import flows.collectChanges
import handlers.ChangeHandler
import androidx.health.connect.client.records.Record
import app.ui2.DispatchTask
import labels.factorLabel
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider
import queries.FullQuery
import androidx.health.connect.client.request.ReadRecordsRequest
import task.dispatch.Reducer
import androidx.navigation.NavBackStackEntry
import androidx.datastore.core.ReadScope
import sync.Synchronizer
import app.tasks.Factory
import app.core.MainViewModel
import ui.PasswordReset
import app.core.PhoneVerifier
import app.core.SessionManager3
import ui.SessionCheck
import ui.SettingsUpdate
import ui.TaskAction
import app.core.VerifyStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/** Runs one of several suspend tasks, chosen by [kind], on the two captured values. */
class ImpoSuspendTask(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend () -> Any? {

    /**
     * Leaves first null, so it only suits kinds whose method reads second alone, such as 1 and 2;
     * any kind that casts first to a non-null type fails with this constructor.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    /**
     * kind is fixed at construction, so one instance always takes the same branch. Any kind not
     * listed, negative ones included, falls to the content load. Methods without a declared result
     * return Unit. For example, kind 7 with an IntRef holding 3 fetches page 3.
     */
    override suspend fun invoke(): Any? = when (kind) {
        0 -> runTelemetryPrompt(first as ImpoApplication, second as MainActivity)
        1 -> readStoreState(second as DataStore<*>)
        2 -> readFileSafely(second as ReadScope<*>)
        3 -> checkStoreWrite(first as Synchronizer, second as List<*>)
        4 -> runPendingDisplay(first as TextContextMenuProvider, second as TextContextMenuDataProvider)
        5 -> syncConversation(first as ConversationSession, second as String)
        6 -> selectConversationIndex(first as ConversationSession, second as Int)
        7 -> syncConversationOnce(first as ConversationSession, second as Ref.IntRef)
        8 -> runScheduledUpdate(first as ModeDispatcher, second as List<*>)
        9 -> runPhoneSignIn(first as PhoneVerifier, second as String)
        10 -> runSessionCheck(first as SessionCheck, second as ConversationSession?)
        11 -> runPasswordReset(first as PasswordReset, second as Factor)
        12 -> startPasswordReset(first as String, second as PasswordReset)
        13 -> runConnectorSignIn(first as SessionManager3, second as String)
        14 -> showMenu(first as TextContextMenuProvider, second as TextContextMenuDataProvider)
        15 -> runGadget(first as MainViewModel, second as Gadget)
        16 -> loadTask(first as MainViewModel, second as NavBackStackEntry)
        17 -> openBrief(first as MainViewModel, second as Brief)
        18 -> runExport(first as MainViewModel, second as String)
        19 -> observeSource(first as ChangeSource, second as suspend (Any?, Any?) -> Any?)
        20 -> runRecordsQuery(first as HealthConnectClient, second as ReadRecordsRequest<Record>)
        21 -> selectEntry(first as ContentController, second as ContentEntry)
        22 -> applySettings(first as SettingsStore, second as ContentItem)
        23 -> insertEntries(first as ContentController, second as ArrayList<*>)
        else -> loadContent(first as ContentQuery, second as ContentItem)
    }

    private suspend fun runTelemetryPrompt(app: ImpoApplication, activity: MainActivity): AppRelease? {
        // If this value is null, the remote check is skipped and the release lookup below still
        // runs.
        val remoteConfig = app.notifier.secondValue as FirebaseRemoteConfig?
        if (remoteConfig != null) {
            val value = remoteConfig.getValue("impo_optional_update_prompt_enabled")
            // Only a value that came from the remote fetch can turn the prompt off; default and
            // static values never do. A remote "FALSE" lowercases to "false" and returns null,
            // while a remote "no" lets the lookup go ahead.
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                // A remote "false" or "0" turns the prompt off
                if (value.asString().lowercase(Locale.ROOT) in setOf("false", "0")) {
                    return null
                }
            }
        }
        // The factory and the device API level are passed to the block that runs on the IO
        // dispatcher. Its result is cast to AppRelease?, so a null result passes through
        // unchanged.
        val factory = Factory(20)
        val sdkInt = Build.VERSION.SDK_INT
        return withContext(Dispatchers.IO, o0_2(factory, sdkInt, null)) as AppRelease?
    }

    /**
     * Kind 1 (DataStore's read of its current state): the store's readState is private to the
     * library, so the store's public data flow gives the current value.
     */
    private suspend fun readStoreState(store: DataStore<*>): Any? = store.data.first()

    /**
     * Kind 2 (DataStore's file read scope, with its retry and direct-boot diagnosis): the scope
     * class is internal to the library, so its public ReadScope.readData does the read.
     */
    private suspend fun readFileSafely(source: ReadScope<*>): Any? = source.readData()

    /**
     * The open check comes first, so if ensureOpen throws, no items are written.
     */
    private suspend fun checkStoreWrite(synchronizer: Synchronizer, items: List<*>) {
        synchronizer.ensureOpen()
        synchronizer.writeItems(items, true)
    }

    /**
     * Kind 4 (the platform floating toolbar's text context menu): the toolbar provider's fields
     * and action-mode callback are internal to Compose foundation, so the provider's own
     * showTextContextMenu, the library's copy of this code, shows the menu and suspends until it
     * is dismissed.
     */
    private suspend fun runPendingDisplay(toolbar: TextContextMenuProvider, request: TextContextMenuDataProvider) {
        toolbar.showTextContextMenu(request)
    }

    /**
     * The session is readied before any messages are mapped. The mapped result is cast to List
     * before setMessages runs, so a result that is not a list fails without changing the messages.
     */
    private suspend fun syncConversation(session: ConversationSession, id: String) {
        session.ensureReady()
        session.setMessages(null, session.mapMessages(MessageFilter(id, 21)) as List<*>)
    }

    private suspend fun selectConversationIndex(session: ConversationSession, index: Int) {
        session.selectIndex(index)
    }

    /**
     * The ref's element is read when invoke runs, not at construction, so changes made to the ref
     * in the meantime are seen.
     */
    private suspend fun syncConversationOnce(session: ConversationSession, pageRef: Ref.IntRef): Any? =
        session.fetchPage(pageRef.element)

    /**
     * The dispatcher's primary target must be a Repository, or the cast throws before any item is
     * added.
     */
    private suspend fun runScheduledUpdate(dispatcher: ModeDispatcher, items: List<*>) {
        (dispatcher.primary as Repository).addAll(items)
    }

    /**
     * The code-sent check runs before the blank-code check, so with no code sent the first error
     * wins even when the code is blank. Trimming makes a whitespace-only code count as empty.
     */
    private suspend fun runPhoneSignIn(verifier: PhoneVerifier, code: String) {
        if (!verifier.sessionFlow.value.codeSent) {
            throw IllegalStateException("Send a verification code first.")
        }
        if (code.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your verification code.")
        }
        verifier.dataSource.verifyPhoneCode(code.trim())
        // The step becomes Complete only when verifyPhoneCode returns normally; if it throws, the
        // state is left as it was.
        verifier.mutableState.update { it.copy(step = VerifyStep.Complete) }
    }

    /**
     * A false check aborts before any retry. A null session means there is nothing to retry, and
     * the call just returns.
     */
    private suspend fun runSessionCheck(check: SessionCheck, session: ConversationSession?) {
        if (!check()) {
            throw AbortException()
        }
        session?.retry()
    }

    private suspend fun runPasswordReset(reset: PasswordReset, factor: Factor) {
        reset.sendResetCode(factor)
    }

    /**
     * The trimmed email is checked here and also used for the sign-in, so surrounding spaces never
     * reach createSignIn.
     */
    private suspend fun startPasswordReset(email: String, reset: PasswordReset) {
        if (email.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your account email.")
        }
        val signIn: SignIn = reset.clerk.createSignIn(email.trim(), null)
        // The sign-in is stored before its factors are checked, so it stays on reset even when no
        // reset factor is found and the method throws.
        reset.signIn = signIn
        val supportedFirstFactors = signIn.supportedFirstFactors
        if (supportedFirstFactors != null) {
            // Only the first factor with this strategy is used. A null factor list and a list with
            // no match both fall through to the error below.
            val factor = supportedFirstFactors.firstOrNull { it.strategy == "reset_password_email_code" }
            if (factor != null) {
                // The flag is cleared and the state shows the factor's label with loading off
                // before the code is sent. If sendResetCode throws, the state already shows that
                // label.
                reset.codeRequested = false
                reset.mutableState.update { it.copy(destination = factorLabel(factor), isLoading = false) }
                reset.sendResetCode(factor)
                return
            }
        }
        throw IllegalStateException("This account has no password to reset. Continue with Apple or Google.")
    }

    /**
     * This follows the same order as the phone sign-in, but the trimmed code goes to the client,
     * which returns a session token.
     */
    private suspend fun runConnectorSignIn(verifier: SessionManager3, code: String) {
        val authManager = verifier.client
        if (!verifier.state.value.codeSent) {
            throw IllegalStateException("Send a verification code first.")
        }
        if (code.trim().isEmpty()) {
            throw IllegalArgumentException("Enter your verification code.")
        }
        val token: String = authManager.verifyCode(code.trim())
        // If the coroutine was cancelled while verifyCode ran, this throws before the token
        // becomes the active session and before the step is set.
        coroutineContext.ensureActive()
        authManager.setActiveSession(token)
        verifier.mutableState.update { it.copy(step = VerifyStep.Complete) }
    }

    /**
     * Kind 14 (the dropdown text context menu): its session state is internal to Compose
     * foundation, so the provider's own showTextContextMenu keeps the menu shown until dismissed.
     */
    private suspend fun showMenu(menuState: TextContextMenuProvider, menu: TextContextMenuDataProvider) {
        menuState.showTextContextMenu(menu)
    }

    private suspend fun runGadget(viewModel: MainViewModel, gadget: Gadget): Any? =
        viewModel.handleGadget(gadget)

    private suspend fun loadTask(viewModel: MainViewModel, entry: NavBackStackEntry): Any? {
        // taskId is null when the entry has no arguments or no such key, and that null is passed
        // on to fetchCalls.
        val taskId = entry.arguments?.getString("taskId")
        val ticket: CallTicket = viewModel.fetchCalls(taskId)
        // The ticket's url and ticket fields are reduced together into this method's result.
        return Reducer.reduce(ticket.url, ticket.ticket)
    }

    /**
     * The brief's id is the only value taken from it for the action.
     */
    private suspend fun openBrief(viewModel: MainViewModel, brief: Brief): Any? =
        viewModel.runAction(TaskAction(brief.id, null, 0))

    private suspend fun runExport(viewModel: MainViewModel, text: String): Any? =
        viewModel.submit(text)

    private suspend fun observeSource(source: ChangeSource, onChange: suspend (Any?, Any?) -> Any?) {
        // Changes read from the source are passed, through the handler, to onChange.
        collectChanges(ValueReader(source, 3), ChangeHandler(onChange, source, null, 29))
    }

    /**
     * Kind 20 (Health Connect's platform read of one page of records): the platform request
     * builders and record-class tables are internal to connect-client, so the client's public
     * readRecords builds and sends the same request.
     */
    private suspend fun runRecordsQuery(client: HealthConnectClient, request: ReadRecordsRequest<Record>): Any? =
        client.readRecords(request)

    private suspend fun selectEntry(controller: ContentController, entry: ContentEntry) {
        // The tracker is reset, its selection cleared and reloaded, all before the entry is
        // selected.
        val tracker = controller.tracker
        tracker.reset()
        tracker.clearSelection()
        tracker.reload(true)
        // controller.tracker is read again rather than reusing the local, so if the earlier calls
        // replaced the tracker, the task and the selection go to the current one.
        val current = controller.tracker
        (current.host.scheduler as ContentScheduler).schedule(DispatchTask(current, 23))
        controller.tracker.select(entry)
    }

    /**
     * The enabled flag is read on the calling context before the switch to IO. The update then
     * runs on the IO dispatcher with the store, that flag and a callback tied to the item.
     */
    private suspend fun applySettings(store: SettingsStore, item: ContentItem) {
        val enabled = item.config().enabled
        val callback = ItemCallback(item, 27)
        withContext(Dispatchers.IO, SettingsUpdate(store, enabled, callback, null))
    }

    private suspend fun insertEntries(controller: ContentController, entries: ArrayList<*>): Any? =
        controller.tracker.insertAll(entries)

    /**
     * A source that is an IdFilter with a non-null id set gets a filtered query. Any other source,
     * or an IdFilter whose ids are null, gets the full query. Both paths turn the default kinds
     * into a set, which drops duplicates, and run on the IO dispatcher.
     */
    private suspend fun loadContent(query: ContentQuery, item: ContentItem): List<*> {
        val filter = query.source
        val ids = (filter as? IdFilter)?.ids
        if (ids != null) {
            val repository = item.repository
            val kinds = ContentKind.defaultKinds.toSet()
            return withContext(Dispatchers.IO, FilteredQuery(repository, ids, kinds, null, 12)) as List<*>
        }
        val repository = item.repository
        val kinds = ContentKind.defaultKinds.toSet()
        return withContext(Dispatchers.IO, FullQuery(repository, kinds, null, 19)) as List<*>
    }
}
