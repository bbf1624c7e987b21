package app.core

import ai.impo.ImpoApplication
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.echo.EchoService
import app.model2.ApiClient
import app.model2.ApiClient2
import app.api.familyShareStatus
import app.api.setFamilyShareMode
import app.model2.CallTicket
import app.model2.Gadget
import java.io.IOException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import ui.TaskAction
import app.model2.AccountProfile
import app.model2.ConversationSession
import app.model2.JsonHolder2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import app.photos.PhotoViewModel
import app.voice.VoiceRecorder
import core.ShareContent
import core.SharedFile
import sharing.SharedFiles
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * A navigation request from outside the screens (a deep link). serial makes every request a new
 * value, so the same link opened twice navigates twice.
 */
data class RouteRequest(val route: String, val query: String?, val serial: Long)

/** The refresh run while the activity is in front: active between onResume and onStop, pollJob the one running. */
class Poller {
    @Volatile
    var active = false
    var pollJob: Job? = null
}

/**
 * The activity's view model (obtained with viewModels(), so the default factory builds it from the
 * Application). It holds the app state and the scopes the screens' work runs in.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val state = MutableStateFlow(AppState())

    val context: Context
        get() = getApplication<Application>().applicationContext

    /** Work tied to the screens; cancelled when the view model is cleared. */
    val scope: CoroutineScope
        get() = viewModelScope

    /**
     * Off-main work (sync, reconnects) that must not block the UI. Its job is a child of the view
     * model's, so it is cancelled with it, and one failure does not cancel the others.
     */
    val backgroundScope = CoroutineScope(
        SupervisorJob(viewModelScope.coroutineContext[Job]) + Dispatchers.Default,
    )

    /** True between the activity's onResume and onStop. */
    var resumed = false

    /** How many times the activity came to the front while signed in. */
    var resumeCount = 0

    /** The user's presence (in front, channel open), updated on resume and stop. */
    val presenceTracker = PresenceTracker()

    /** The status poll started on resume; cancelled and cleared on stop. */
    var statusJob: Job? = null

    val routeRequest = MutableStateFlow<RouteRequest?>(null)
    private val routeSerial = AtomicLong()

    /** Opens the route of a deep link (see links.TintResources.extractRoute). */
    fun openDeepLink(link: Pair<String, String?>) {
        routeRequest.value = RouteRequest(link.first, link.second, routeSerial.incrementAndGet())
    }

    /**
     * Takes what another app shared (SEND or SEND_MULTIPLE) into [AppState.share] for the chat
     * screen; any other action is ignored. The same steps as the start's share parser
     * (androidx/lifecycle/r_2 case 1): text is read only when no file came, at most eight files
     * are read, and a share with nothing usable still arrives with a message to show.
     */
    suspend fun handleShareIntent(intent: Intent) {
        val action = intent.action
        if (action != "android.intent.action.SEND" && action != "android.intent.action.SEND_MULTIPLE") return
        val share = withContext(Dispatchers.IO) {
            val uris: List<Uri> = if (action == "android.intent.action.SEND_MULTIPLE") {
                (if (Build.VERSION.SDK_INT >= 34) {
                    intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                }) ?: emptyList()
            } else {
                listOfNotNull(
                    if (Build.VERSION.SDK_INT >= 34) {
                        intent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>("android.intent.extra.STREAM") as? Uri
                    }
                )
            }
            val text = if (uris.isEmpty()) {
                intent.getCharSequenceExtra("android.intent.extra.TEXT")?.toString()?.trim() ?: ""
            } else {
                ""
            }
            var error: String? =
                if (uris.size > 8) "Quill sends up to eight files at a time. The first eight were sent." else null
            val files = ArrayList<SharedFile>()
            for (uri in uris.take(8)) {
                try {
                    files.add(SharedFiles.open(context, uri, intent.type.takeIf { uris.size == 1 }))
                } catch (failure: IllegalArgumentException) {
                    error = failure.message
                } catch (_: Exception) {
                    error = "Couldn't open a shared file. Download it to your device and share it again."
                }
            }
            if (text.isEmpty() && files.isEmpty()) {
                ShareContent(24, "", error ?: "There was nothing Quill could send in that share.", null, emptyList())
            } else {
                ShareContent(24, text.take(32768), error, null, files)
            }
        }
        state.update { it.copy(share = share) }
    }

    /** Who is signed in; the sign-in screen's calls go through it. */
    val auth = AuthManager()

    /** The invite being opened, from a link or a typed join code. */
    val invite = MutableStateFlow<Invite?>(null)

    /** A short message to show once (a toast), or null. */
    val toast = MutableStateFlow<String?>(null)

    /** A message to show in a dialog, or null. */
    val dialog = MutableStateFlow<String?>(null)

    /** A notice about the family context (for example, it was switched), or null. */
    val contextNotice = MutableStateFlow<String?>(null)

    /** While not null, the join-code dialog is open with this text filled in. */
    val joinCode = MutableStateFlow<String?>(null)

    /** While not null, the email sign-in form is open; the result goes to this callback. */
    val emailLogin = MutableStateFlow<((InviteResult) -> Unit)?>(null)

    /** Opens the signed-in account's family; null until an account's API is set up. */
    var familyApi: FamilyApi? = null

    val media = HomeMedia()

    var windowFocused = false
        private set
    /** How many home screens and shells are shown; work that follows the screens runs while positive. */
    var homeCount = 0
        private set
    var shellCount = 0
        private set

    /** How many holders each resource (the microphone, the location ...) has. */
    private val leases = HashMap<String, Int>()

    /** The route the shell shows, and the routes already shown once. */
    var currentRoute: String? = null
        private set
    val seenRoutes = LinkedHashSet<String>()

    fun dismissContextNotice() {
        contextNotice.value = null
    }

    fun setWindowFocused(focused: Boolean) {
        windowFocused = focused
    }

    fun attachHome() {
        homeCount++
    }

    fun detachHome() {
        homeCount--
    }

    fun attachShell() {
        shellCount++
    }

    fun detachShell() {
        shellCount--
    }

    fun acquire(resource: String) {
        leases[resource] = (leases[resource] ?: 0) + 1
    }

    /** Releasing more often than acquired leaves the resource unheld. */
    fun release(resource: String) {
        val held = (leases[resource] ?: 0) - 1
        if (held > 0) leases[resource] = held else leases.remove(resource)
    }

    fun stopEcho() {
        EchoService.stop(context)
    }

    /** Opens an invite whose preview has loaded: the invite is taken and its family page shown. */
    fun openInvite(invite: Invite, preview: InvitePreview) {
        if (this.invite.value === invite) this.invite.value = null
        openDeepLink("family-invites" to preview.code)
    }

    /** Clears the family errors, so the opening screen shows its spinner again while the family reloads. */
    fun retryFamily() {
        state.update { it.copy(errors = it.errors - "family" - "familyContexts") }
    }

    /**
     * Clears the profile error and loads the profile again, marked loading meanwhile (J14's Try again);
     * a loaded profile not yet onboarded failed in the opening's setup, which runs again (FamilyGate's Try again).
     */
    fun retryProfile() {
        prepare()
        val setup = familyApi.takeIf { state.value.isLoaded && !state.value.prefs.onboarded }
        if (setup == null) syncProfile() else scope.launch { setup.openFamily(state.value.account?.token.orEmpty(), true) }
    }

    /** Signs out and drops everything the app state held for the account. */
    fun signOut() {
        scope.launch { endSession() }
    }

    /** Ends the account's sign-in and drops its push registration, invite, chat, notification categories, tasks, triggers, Moments, purchase message, group photo sharing mode, location sharing and background location reports, opened invite code and app state (sign-out, a deleted account). */
    private suspend fun endSession() {
        (getApplication<Application>() as? ImpoApplication)?.push?.unregister(api)
        (getApplication<Application>() as? ImpoApplication)?.locationScheduler?.cancel()
        invite.value = null
        notificationPrefs.value = null
        tasks.value = null
        schedules.value = null
        briefs.value = null
        briefCursor.value = null
        briefSettings.value = null
        todayReadState = null
        purchaseMessage.value = null
        familyShareMode.value = null
        familyLocationSharing.value = false
        openedInviteCode.value = null
        closeChat()
        // A profile load still running belongs to the account signed out: it changes nothing.
        profileLoads.incrementAndGet()
        state.value = AppState()
        // Last, as its clearing of the stored settings can fail after the intro shows: the values above are dropped all the same.
        auth.signOut()
    }

    fun onRouteShown(route: String) {
        currentRoute = route
    }

    /** Keeps the signed-in flag of the state in step with the account while a route is shown. */
    fun syncSurface(appState: AppState, route: String) {
        currentRoute = route
        val signedIn = appState.account != null
        if (state.value.isSignedIn != signedIn) {
            state.update { it.copy(isSignedIn = signedIn) }
        }
    }

    fun clearPendingRoute() {
        routeRequest.value = null
    }

    fun markRouteSeen(route: String) {
        seenRoutes.add(route)
    }

    /** Pauses playback once the speaker may not be used. */
    fun refreshPlayback(status: PlaybackStatus, appState: AppState, hasLocation: Boolean) {
        if (status == PlaybackStatus.Playing && !appState.speakerAllowed) {
            media.player().pause()
        }
    }

    /**
     * Keeps Rewinds' audio, or only their transcript and note (J28/J29): saved as the profile's
     * rewindAudio, RetentionPolicy2's "keep" or "delete" (PATCH profile, as TaggedDelegate.setRewindAudio does).
     */
    fun setRewindAudio(enabled: Boolean) {
        patchProfile(buildJsonObject { put("rewindAudio", app.model2.RetentionPolicy2.options[if (enabled) 0 else 1] as String) }) {}
    }

    /** The intro's button: the quick sign-in, whose failure the sign-in screen then shows. */
    fun startQuickSignIn() {
        scope.launch { auth.requestQuickSignIn() }
    }

    /** Returns the error message of a failed sign-in, or null. */
    suspend fun signInWithGoogle(): String? = auth.signIn(SocialProvider.Google)

    suspend fun signInWithApple(): String? = auth.signIn(SocialProvider.Apple)

    /** Opens the email sign-in form; a failed sign-in comes back to [onResult]. */
    fun startEmailLogin(onResult: (InviteResult) -> Unit) {
        emailLogin.value = onResult
    }

    fun submitEmailLogin(email: String, password: String) {
        val onResult = emailLogin.value ?: return
        emailLogin.value = null
        scope.launch {
            val error = auth.signInWithPassword(email.trim(), password)
            if (error != null) onResult(InviteResult.Failed(error))
        }
    }

    /** Opens the join-code dialog, filled with the pending invite's code if there is one. */
    fun openJoinCode(pending: Invite?) {
        joinCode.value = pending?.code ?: ""
    }

    /**
     * Takes a typed join code as the pending invite. Signed out, the invite needs sign-in first;
     * its space is known only once the family service has been asked, after sign-in.
     */
    fun submitJoinCode(code: String) {
        joinCode.value = null
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return
        val needsSignIn = auth.state.value.account == null
        invite.value = Invite(trimmed, MutableStateFlow(InvitePreview(trimmed, needsSignIn, null)))
    }

    /** The signed-in account's backend client; null until [openChat] or an account's API is set up. */
    var api: ApiClient2? = null

    /** The signed-in account's profile store (InviteInfo, made by openChat) that a dismissed family dialog syncs (SuspendCallLambda kind 1); null when signed out. */
    var activeCall: app.model2.SemanticsSource? = null

    /** The signed-in account's client; throws "Sign in to continue." while signed out. */
    fun requireApi(): ApiClient2 = api ?: throw IllegalStateException("Sign in to continue.")

    /** How many group reads ([loadFamily]) have begun; only the latest one stores its group. */
    private val familyLoads = AtomicLong()

    /** The signed-in account's backend client, one for each account and space, that the chat, Rewind and the device tools share. */
    private var accountClient: Pair<String, ApiClient2>? = null

    private fun clientFor(app: ImpoApplication, account: Account): ApiClient2 =
        accountClient?.takeIf { it.first == account.storageKey() }?.second
            ?: ApiClient2(account.baseUrl, app.auth.sessionFor(account), OkHttpClient()).also { accountClient = account.storageKey() to it }

    /** Opens the task of the gadget's pairing (RemoteStateJob kind 5: POST its conversation with an empty body). */
    suspend fun handleGadget(gadget: Gadget): Any? =
        requireApi().request("POST", listOf("gadgets", "pairings", gadget.pairingId, "conversation"), body = JsonObject(emptyMap()))

    /**
     * A ticket for a voice call about the task [taskId] (about the main chat when null): the call
     * screens' loader (ImpoSuspendTask kind 16, ProfileLoader) connects with its url and ticket.
     */
    suspend fun fetchCalls(taskId: String?): CallTicket {
        taskId?.let { ApiClient.checkPathSegment(it) }
        val body = buildJsonObject { if (taskId != null) put("taskId", taskId) }
        return requireApi().call("POST", listOf("calls"), body, emptyMap<String, Any?>(), CallTicket.serializer(), 201)
    }

    /**
     * Runs a screen's request, its id marked busy meanwhile. A failed request shows its message
     * and gives null.
     */
    suspend fun runAction(action: TaskAction): Any? {
        val client = requireApi()
        state.update { it.copy(busy = it.busy + action.id) }
        return try {
            action(client)
        } catch (failure: IOException) {
            toast.value = failure.message ?: "Something went wrong. Please try again."
            null
        } finally {
            state.update { it.copy(busy = it.busy - action.id) }
        }
    }

    /** Sends [text] to the main chat as a new submission; the reply names it. */
    suspend fun submit(text: String): Any? =
        requireApi().request("POST", listOf("submissions"), body = buildJsonObject { put("text", text) })

    /** The conversation on screen: the main chat unless another one was opened. */
    val activeSession = MutableStateFlow<ConversationSession?>(null)

    val poller = Poller()

    /** The dictation recorder; stopped when the activity stops. */
    val recorder = VoiceRecorder(context, null, null)

    /**
     * Sets up the main chat (J16) for the account whose client [api] is: the session replaces any
     * earlier one, becomes the conversation on screen, loads its messages, and the profile and the
     * group load (the opening screen, FamilyOpening, waits on "family").
     */
    fun openChat(api: ApiClient2) {
        closeChat()
        this.api = api
        activeCall = InviteInfo(this)
        val session = ConversationSession(api, backgroundScope)
        state.update { it.copy(primarySession = session, secondarySession = null) }
        activeSession.value = session
        backgroundScope.launch { session.start() }
        syncProfile()
        refreshFamily()
        loadTourSeen()
    }

    /**
     * Registers this install for push under the account signed in (J04, ReadableFlow.register),
     * beside its chat; a failed registration leaves the install unpaired until the next sign-in or
     * a new token. Sign-out drops it ([endSession]).
     */
    private fun registerPush(app: ImpoApplication, account: Account) {
        val client = clientFor(app, account)
        backgroundScope.launch {
            try {
                app.push.register(app.settings, client, account.id)
            } catch (_: IOException) {
            }
        }
    }

    /** Ends the account's conversations; the next account opens its own. */
    private fun closeChat() {
        listOfNotNull(activeSession.value, state.value.primarySession, state.value.secondarySession).forEach { it.cancel() }
        activeSession.value = null
        api = null
        activeCall = null
    }

    /** Sends a message typed in the conversation on screen, with the attachments uploaded for it (J18); false when no conversation is open. */
    fun sendChatMessage(text: String, attachmentIds: List<String> = emptyList()): Boolean {
        val session = activeSession.value ?: return false
        sending = backgroundScope.launch { session.sendMessage(text, attachmentIds) }
        return true
    }

    /** The send still going out from the composer (a message or a sticker) until the server has it; [sendSticker] waits for it. */
    private var sending: Job? = null

    /** Opens again what dropped while the app was away: reply streams and the latest messages of every open conversation. */
    suspend fun reconnect() {
        listOfNotNull(activeSession.value, state.value.primarySession, state.value.secondarySession)
            .distinct()
            .forEach { it.reconnect() }
    }

    /** Reloads the conversation on screen while in front; a reload still running is replaced. */
    fun refresh() {
        if (!poller.active) return
        val session = activeSession.value ?: return
        poller.pollJob?.cancel()
        poller.pollJob = backgroundScope.launch { session.refresh() }
    }

    /** Counts the profile loads ([syncProfile]). */
    private val profileLoads = java.util.concurrent.atomic.AtomicInteger()

    /**
     * Loads the profile into [AppState.profile]; a failed load keeps the one shown. A loaded profile
     * makes the state the signed-in account's ([AppState.account]) and gives its onboarding and its plan
     * (Pro as the backend reports it), and [AppState.needsSetup] for an account that has neither agreed to AI
     * processing nor been set up. A load begun after this one holds a newer profile, and a sign-out
     * ends the account: this one's then changes nothing.
     */
    fun syncProfile(): Job? {
        val client = api ?: return null
        val account = auth.state.value.account
        val load = profileLoads.incrementAndGet()
        return backgroundScope.launch {
            val loaded = runCatching {
                client.call("GET", listOf("profile"), null, emptyMap<String, Any?>(), AccountProfile.serializer())
            }.getOrElse { failure ->
                if (failure is kotlinx.coroutines.CancellationException) throw failure
                if (load != profileLoads.get()) return@launch
                // Before any profile loaded, the failure is the account's (the restore screen's error).
                state.update {
                    it.copy(
                        loading = it.loading - "profile",
                        errors = if (it.isLoaded) it.errors else it.errors + ("profile" to (failure.message ?: "Couldn't load your account.")),
                        account = if (it.isLoaded) it.account else account ?: it.account,
                    )
                }
                return@launch
            }
            if (load != profileLoads.get()) return@launch
            state.update {
                it.copy(
                    loading = it.loading - "profile",
                    profile = it.profile.copy(
                        userId = loaded.accountId ?: it.profile.userId,
                        name = loaded.displayName ?: "",
                        customInstructions = loaded.customInstructions ?: "",
                        aiConsent = loaded.aiConsent ?: it.profile.aiConsent,
                        settings = InviteInfo(this@MainViewModel).merge(it.profile.settings, loaded),
                    ),
                    assistant = it.assistant.copy(avatar = loaded.avatarIndex ?: it.assistant.avatar, name = loaded.assistantName ?: it.assistant.name),
                    account = account ?: it.account,
                    prefs = it.prefs.copy(onboarded = loaded.onboarded, plan = Plan(loaded.plan?.isPro == true)),
                    needsSetup = !loaded.onboarded && loaded.aiConsent == null,
                )
            }
        }
    }
    /**
     * Allows or withdraws AI processing (PATCH profile with aiConsent), "profile" marked busy
     * meanwhile; the saved profile's answer becomes [AppState.profile]'s (and ends the opening's question,
     * [AppState.needsSetup]), a failure is shown under the "profile" key.
     */
    fun setAiConsent(allowed: Boolean) {
        val client = api ?: return
        state.update { it.copy(busy = it.busy + "profile", errors = it.errors - "profile") }
        backgroundScope.launch {
            try {
                val saved = client.call("PATCH", listOf("profile"), buildJsonObject { put("aiConsent", allowed) },
                    emptyMap<String, Any?>(), app.model2.AccountProfile.serializer())
                state.update { it.copy(profile = it.profile.copy(aiConsent = saved.aiConsent ?: allowed), needsSetup = false) }
            } catch (failure: IOException) {
                state.update { it.copy(errors = it.errors + ("profile" to (failure.message ?: "Couldn't save. Try again."))) }
            } finally {
                state.update { it.copy(busy = it.busy - "profile") }
            }
        }
    }

    /**
     * Whether the account finished the welcome tour (J15, AppPrefs.tourSeen): kept under the account's
     * hashed id in the account's stored preferences (ImpoApplication.dataStore, which a sign-out clears).
     */
    private fun tourSeenKey(accountId: String) =
        androidx.datastore.preferences.core.booleanPreferencesKey("tourSeen." + AppSettings.hashId(accountId))

    /** Loads the signed-in account's tour flag into [AppState.prefs] ([openChat]); false until the tour is finished. */
    private fun loadTourSeen() {
        val app = getApplication<Application>() as? ImpoApplication ?: return
        val accountId = auth.state.value.account?.id ?: return
        backgroundScope.launch {
            val seen = app.dataStore.data.first()[tourSeenKey(accountId)] == true
            state.update { if (auth.state.value.account?.id == accountId) it.copy(prefs = it.prefs.copy(tourSeen = seen)) else it }
        }
    }

    /** The welcome tour finished (WelcomeTour): seen now, and kept for the signed-in account (in the app's scope, so closing the screen can't stop it). */
    fun markTourSeen() {
        state.update { it.copy(prefs = it.prefs.copy(tourSeen = true)) }
        val app = getApplication<Application>() as? ImpoApplication ?: return
        val accountId = auth.state.value.account?.id ?: return
        app.appScope.launch { app.dataStore.edit { it[tourSeenKey(accountId)] = true } }
    }

    /** The signed-in account's id; null while signed out. */
    fun currentAccountId(): String? = auth.state.value.account?.id

    /** The on-device photo search that ImpoApplication made; MainActivity resumes it on start. */
    val photoController: PhotoViewModel?
        get() = (getApplication<Application>() as? ImpoApplication)?.widgetBridge

    suspend fun resumePhotos(controller: PhotoViewModel) = controller.resumeSync()

    /**
     * Counts account switches (sign-in, sign-out, another account): work started under an earlier
     * count belongs to an account no longer shown ([AccountGuard]).
     */
    @Volatile
    var switchCount = 0

    /** The sign-in session that account-bound work checks its account against. */
    val session: AuthManager
        get() = auth

    init {
        backgroundScope.launch {
            var shown = auth.state.value.account?.storageKey()
            auth.state.collect {
                val key = it.account?.storageKey()
                if (key != shown) {
                    shown = key
                    switchCount++
                }
            }
        }
    }

    /** The app state under the name the account-bound jobs use. */
    val appState: MutableStateFlow<AppState>
        get() = state

    /**
     * Loads the connectors into [AppState.connectors] (PendingSyncJob); with [pendingOnly] the
     * pending ones are first marked delivered. Nothing is stored when the account changed meanwhile.
     */
    suspend fun loadConnectors(pendingOnly: Boolean = false) {
        val client = requireApi()
        PendingSyncJob(pendingOnly, this).invoke(briefGuard() ?: return, client)
    }

    /**
     * In the app (not a bare Application), follows its sign-in (ImpoApplication.auth): [auth] takes
     * its account, and each account signed in gets its backend client, whose token is the session's,
     * and with it the main chat and the profile ([openChat]).
     */
    init {
        val app = getApplication<Application>() as? ImpoApplication
        if (app != null) {
            auth.follow(app.auth, viewModelScope)
            viewModelScope.launch {
                auth.state.map { it.account }.distinctUntilChangedBy { it?.storageKey() }.collect { account ->
                    if (account != null) openChat(clientFor(app, account))
                }
            }
            // The push registration is the account's, whichever space it acts in.
            viewModelScope.launch {
                auth.state.map { it.account }.distinctUntilChangedBy { it?.identityKey() }.collect { account ->
                    if (account != null) registerPush(app, account)
                }
            }
        }
    }

    /** Whether the live sync stream (`events`, J55) is connected for the signed-in account. */
    val syncConnected = MutableStateFlow(false)

    /** The newest data version a sync event named; 0 until one came. */
    @Volatile
    var syncVersion = 0L

    /**
     * Follows the account's live sync stream while [api] is its client (J55): each event of `events`
     * (StreamCollector.streamEvents) that CacheKeys.parseSyncEvent reads is handled by [onSyncEvent];
     * a dropped stream is opened again with CacheKeys.retryWithBackoff's backoff. Runs until cancelled.
     */
    suspend fun observeSync(api: ApiClient2) {
        app.model2.CacheKeys.retryWithBackoff(
            { api.syncEvents() },
            { event ->
                val message = event as? eventstream.ServerEvent
                message?.let { app.model2.CacheKeys.parseSyncEvent(app.model2.SseMessage(it.event, it.data)) }?.let { onSyncEvent(it) }
            },
            { kotlinx.coroutines.delay(it) },
            { syncConnected.value = it },
        )
    }

    /**
     * A sync event: a version is recorded; changed resources are loaded again by key ([refreshKey]),
     * the read state under its `readState` key; a session's read-marker event changes nothing here.
     */
    suspend fun onSyncEvent(event: app.model2.SyncListener) {
        when (event) {
            is app.model2.Version -> syncVersion = maxOf(syncVersion, event.version)
            is app.model2.Changed -> {
                syncVersion = maxOf(syncVersion, event.version)
                event.resources.forEach { refreshKey(it) }
            }
            is app.model2.SessionChanged -> Unit
        }
    }

    /**
     * Loads again what one sync key names: `mainChat` and `conversation:<taskId>` the open
     * conversation with that id, `profile` the profile, `connectors` the connectors; `tasks`,
     * `schedules`, `gadgets`, `userModel`, `family`, `todaySettings` and `notificationSettings` once loaded here.
     * Keys with no loaded copy here are left alone.
     */
    suspend fun refreshKey(key: String) {
        val sessions = listOfNotNull(activeSession.value, state.value.primarySession, state.value.secondarySession).distinct()
        when {
            key == "mainChat" -> sessions.filter { it.conversationId == null }.forEach { it.refresh() }
            key.startsWith("conversation:") -> sessions.filter {
                it.conversationId != null && app.model2.CacheKeys.normalizeConversationKey("conversation:" + it.conversationId) == key
            }.forEach { it.refresh() }
            key == "profile" -> syncProfile()
            key == "connectors" -> runCatching { loadConnectors() }
            key == "today" || key == "readState" -> loadBriefs()?.join()
            key == "tasks" -> if (tasks.value != null) refreshTasks()
            key == "schedules" -> if (schedules.value != null) refreshSchedules()
            key == "gadgets" -> if (state.value.gadgetsLoaded) refreshGadgets()
            key == "userModel" -> if (state.value.userModel != null) refreshUserModel()
            key == "family" -> if (state.value.family != null) refreshFamily()
            key == "notificationSettings" -> if (notificationPrefs.value != null) loadNotificationPrefs()
            key == "todaySettings" -> if (briefSettings.value != null) loadBriefSettings()
        }
    }

    /**
     * Each conversation opened ([openChat]) follows its account's sync stream; the stream of an
     * account no longer shown ends.
     */
    init {
        viewModelScope.launch {
            var shown: ApiClient2? = null
            var sync: Job? = null
            activeSession.collect { session ->
                val client = session?.api
                if (client !== shown) {
                    shown = client
                    sync?.cancel()
                    syncConnected.value = false
                    sync = client?.let { backgroundScope.launch { observeSync(it) } }
                }
            }
        }
    }

    /**
     * The opening screen's start for a profile not yet onboarded (FamilyGate's [familyApi]): on the
     * account's backend client, a family is made when the account has none (POST family) and loaded, the
     * profile is marked onboarded (PATCH profile) and loaded again, so the shell follows. Unless
     * keepPlaying, the home player pauses first. A failure is shown under the "profile" key (the
     * gate's error and "Try again") and gives false.
     */
    init {
        familyApi = FamilyApi { _, keepPlaying ->
            val client = api ?: return@FamilyApi false
            if (!keepPlaying) media.player().pause()
            try {
                val current = client.request("GET", listOf("family")) as? kotlinx.serialization.json.JsonObject
                if (current?.get("family") !is kotlinx.serialization.json.JsonObject) {
                    client.request("POST", listOf("family"), body = buildJsonObject { })
                    refreshFamily()
                }
                client.request("PATCH", listOf("profile"), body = buildJsonObject { put("onboarded", true) })
                syncProfile()
                true
            } catch (failure: IOException) {
                state.update { it.copy(errors = it.errors + ("profile" to (failure.message ?: "Couldn't open your chat. Try again."))) }
                false
            }
        }
    }

    /**
     * Routes opened outside the shell's panel routes (the side panel's settings, triggers, plan,
     * browser, connections): ShellNavHost navigates to each one sent here.
     */
    val shellRoutes = kotlinx.coroutines.flow.MutableSharedFlow<String>(extraBufferCapacity = 8)

    fun openRoute(route: String) {
        shellRoutes.tryEmit(route)
    }

    /** Health Connect's read permissions that turn the Health connector on (J44). */
    val healthConnect = HealthAccess()

    /**
     * Saves a profile change (J53: the time zone picked; J51: the name): PATCH profile with the update's fields,
     * "profile" busy meanwhile; the saved profile's settings become [AppState.settings], a failure
     * shows under the "profile" key; [done] runs on the main thread once saved.
     */
    fun updateProfile(update: app.model2.ProfileUpdate, done: () -> Unit = {}) =
        patchProfile(JsonHolder2.json.encodeToJsonElement(app.model2.ProfileUpdate.serializer(), update).jsonObject, done)

    /**
     * Saves [settings] as the profile's (J44: calendar, contacts or Health turned on): only the
     * fields that differ from [AppState.settings] are sent; [done] runs on the main thread once saved.
     */
    fun saveSession(settings: UserSettings, done: () -> Unit) {
        val now = JsonHolder2.json.encodeToJsonElement(UserSettings.serializer(), settings).jsonObject
        val was = JsonHolder2.json.encodeToJsonElement(UserSettings.serializer(), state.value.settings).jsonObject
        patchProfile(JsonObject(now.filter { (key, value) -> was[key] != value }), done)
    }

    private fun patchProfile(body: JsonObject, done: () -> Unit) {
        val client = api ?: return
        state.update { it.copy(busy = it.busy + "profile", errors = it.errors - "profile") }
        backgroundScope.launch {
            try {
                val saved = client.call("PATCH", listOf("profile"), body, emptyMap<String, Any?>(), UserSettings.serializer())
                state.update {
                    it.copy(profile = it.profile.copy(settings = saved, aiConsent = saved.aiConsent ?: it.profile.aiConsent,
                        customInstructions = saved.customInstructions ?: it.profile.customInstructions))
                }
                withContext(Dispatchers.Main) { done() }
            } catch (failure: IOException) {
                state.update { it.copy(errors = it.errors + ("profile" to (failure.message ?: "Couldn't save. Try again."))) }
            } finally {
                state.update { it.copy(busy = it.busy - "profile") }
            }
        }
    }

    // ---- Gadgets (J39-J41): the list, details and management of GadgetScreens, and the assistant page.

    /** A gadget to open once it shows in the list (one just paired or shared); null when none. */
    val pendingGadgetId = MutableStateFlow<String?>(null)

    fun clearPendingGadget() {
        pendingGadgetId.value = null
    }

    /**
     * Runs [work] against the backend with [key] among the loading keys; a failure's message is kept
     * under [key] in the errors, which the call clears first.
     */
    private fun gadgetCall(key: String, work: suspend (ApiClient2) -> Unit) {
        state.update { it.copy(loading = it.loading + key, errors = it.errors - key) }
        backgroundScope.launch {
            try {
                work(requireApi())
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                state.update { it.copy(errors = it.errors + (key to (e.message ?: "Something went wrong."))) }
            } finally {
                state.update { it.copy(loading = it.loading - key) }
            }
        }
    }

    private suspend fun loadGadgets(api: ApiClient2) {
        val list = api.call("GET", listOf("gadgets"), null, emptyMap<String, Any?>(), app.model2.GadgetsResponse.serializer()).gadgets
        state.update { it.copy(gadgets = list, gadgetsLoaded = true, errors = it.errors - "gadgets") }
    }

    /** Loads the gadget list (`gadgets`) into [AppState.gadgets]. */
    fun refreshGadgets() = gadgetCall("gadgets") { loadGadgets(it) }

    /** Opens the task of [gadget]'s pairing, then reloads the list, which then carries it. */
    fun openGadgetConversation(gadget: Gadget) = gadgetCall("gadgetConversation") {
        handleGadget(gadget)
        loadGadgets(it)
    }

    /** Renames [gadget] to [name] (trimmed); [onDone] runs on the main thread once the list has it. */
    fun renameGadget(gadget: Gadget, name: String, onDone: () -> Unit) = gadgetCall("gadgetManagement") {
        it.request("PATCH", listOf("gadgets", "pairings", gadget.pairingId), body = buildJsonObject { put("name", name.trim()) })
        loadGadgets(it)
        withContext(Dispatchers.Main) { onDone() }
    }

    /** Removes [gadget] from the account; [onDone] runs on the main thread once it is gone. */
    fun removeGadget(gadget: Gadget, onDone: () -> Unit) = gadgetCall("gadgetManagement") {
        it.request("DELETE", listOf("gadgets", "pairings", gadget.pairingId))
        loadGadgets(it)
        withContext(Dispatchers.Main) { onDone() }
    }

    /** Leaves a gadget shared with this account: its membership is ended. */
    fun leaveGadget(gadget: Gadget) = gadgetCall("gadgetManagement") {
        val membership = gadget.share?.membershipId ?: return@gadgetCall
        it.request("DELETE", listOf("gadgets", "pairings", gadget.pairingId, "members", membership))
        loadGadgets(it)
    }

    fun clearGadgetErrors() {
        state.update { it.copy(errors = it.errors - "gadgets" - "gadgetConversation" - "gadgetManagement") }
    }

    fun clearGadgetManagementError() {
        state.update { it.copy(errors = it.errors - "gadgetManagement") }
    }

    /** Chooses the agent's avatar (assistant page): saved in the profile, then shown. */
    fun selectAvatar(index: Int) = gadgetCall("profile") {
        it.request("PATCH", listOf("profile"), body = buildJsonObject { put("avatarIndex", index) })
        state.update { s -> s.copy(assistant = s.assistant.copy(avatar = index)) }
    }

    /** A conversation came on screen again: streams that dropped meanwhile are opened again. */
    fun resumeConversation() {
        backgroundScope.launch { reconnect() }
    }

    /** The conversation on screen went to the background: no channel is open on screen. */
    fun pauseConversation() {
        state.update { it.copy(currentChannel = null) }
    }

    /** [conversationId] is the conversation on screen, so its messages count as read. */
    fun markConversationRead(conversationId: String) {
        state.update { it.copy(currentChannel = conversationId) }
    }

    /** The account deletion the server accepted (J13), kept for the "deleted" screen; null before. */
    val accountDeletion = MutableStateFlow<SavedAccountDeletion?>(null)

    /** Asks for the challenge that confirms deleting the signed-in account (its token is sent back). */
    suspend fun deleteAccount(): app.model2.AccountDeletionChallenge =
        requireApi().call("POST", listOf("account", "deletion", "challenge"), buildJsonObject { },
            emptyMap<String, Any?>(), app.model2.AccountDeletionChallenge.serializer())

    /**
     * Confirms the deletion with [challenge] and the [token] given for it; the server's receipt is
     * kept in [accountDeletion], then the account signs out as at [signOut] (its stored settings, chat
     * and app state dropped), and the local cleanup is marked done. A refused confirmation throws the reply's error (a 409 when
     * the challenge expired) and keeps the account signed in.
     */
    suspend fun confirmAccountDeletion(challenge: app.model2.AccountDeletionChallenge, token: String) {
        val account = auth.state.value.account ?: throw IllegalStateException("Sign in to continue.")
        val receipt = requireApi().call("POST", listOf("account", "deletion"),
            buildJsonObject { put("challengeId", challenge.challengeId); put("token", token) },
            emptyMap<String, Any?>(), app.model2.AccountDeletionReceipt.serializer())
        accountDeletion.value = SavedAccountDeletion(account.id, account.baseUrl, false, receipt)
        endSession()
        accountDeletion.value = accountDeletion.value?.copy(localCleanupPending = false)
    }

    /** The notification categories (J52, notifications/settings); null until the first read. */
    val notificationPrefs = MutableStateFlow<app.model2.NotificationPreferences?>(null)

    /**
     * Reads the notification categories, "notifications" marked loading; a failure shows under that key.
     * A read that a switch's save overtook is dropped, so it can't undo the saved categories.
     */
    fun loadNotificationPrefs() {
        val client = api ?: return
        state.update { it.copy(loading = it.loading + "notifications", errors = it.errors - "notifications") }
        val before = notificationPrefs.value
        backgroundScope.launch {
            try {
                notificationPrefs.compareAndSet(before, client.call("GET", listOf("notifications", "settings"), null,
                    emptyMap<String, Any?>(), app.model2.NotificationPreferences.serializer()))
            } catch (failure: IOException) {
                state.update { it.copy(errors = it.errors + ("notifications" to (failure.message ?: "Couldn't load. Try again."))) }
            } finally {
                state.update { it.copy(loading = it.loading - "notifications") }
            }
        }
    }

    /**
     * Turns one notification [category] on or off (PATCH notifications/settings, HttpRequestCall
     * kind 8); the saved categories replace [notificationPrefs], a failure shows under "notifications".
     */
    fun setNotificationCategory(category: String, enabled: Boolean) {
        val client = api ?: return
        state.update { it.copy(busy = it.busy + "notifications", errors = it.errors - "notifications") }
        backgroundScope.launch {
            try {
                notificationPrefs.value = app.model2.HttpRequestCall(8, client, listOf("notifications", "settings"),
                    buildJsonObject { put(category, enabled) }, null).invoke(this) as app.model2.NotificationPreferences
            } catch (failure: IOException) {
                state.update { it.copy(errors = it.errors + ("notifications" to (failure.message ?: "Couldn't save. Try again."))) }
            } finally {
                state.update { it.copy(busy = it.busy - "notifications") }
            }
        }
    }

    // ---- Plan and model (J48, J50): the Play purchase client, its offer and the model choice.

    /**
     * The Pro purchase client (ActionLambda5 kind 9's `purchaseClient`): Play Billing's client with
     * the purchases listener, whose Pro purchases are sent as a receipt ([sendPurchaseReceipt]).
     * Without the Play Store (as under Robolectric) its connection fails and the price query says so.
     */
    val purchaseClient: billing.ProPurchaseManager? by lazy {
        val app = getApplication<Application>() as? ai.impo.ImpoApplication ?: return@lazy null
        billing.ProPurchaseManager(app, { update -> sendPurchaseReceipt(update); Unit }, { _: Any?, _: Any? -> Unit })
    }

    /** The monthly offer queried last (ProPurchaseManager.queryMonthlyPrice); null until then. */
    var purchaseOffer: billing.ProOffer? = null

    /** The message of the last purchase step (price query, purchase, receipt), shown on the plan page. */
    val purchaseMessage = MutableStateFlow<String?>(null)

    /**
     * A purchase update from Play: each Pro purchase's token goes to the backend, which answers with
     * the account's plan (SubscriptionReceipt); a response code instead of purchases (cancelled or
     * failed) only clears the busy state. A refused receipt leaves the plan as it is.
     */
    fun sendPurchaseReceipt(update: Any?) {
        val purchases = (update as? List<*>)?.filterIsInstance<billing.PlayPurchase>().orEmpty()
        val client = api ?: return
        for (purchase in purchases) {
            backgroundScope.launch {
                val body = buildJsonObject { put("purchaseToken", purchase.token); put("pending", purchase.pending) }
                purchaseMessage.value = try {
                    val receipt = client.call("POST", listOf("subscriptions", "google"), body, emptyMap<String, Any?>(), app.model2.SubscriptionReceipt.serializer())
                    if (receipt.plan.isPro) "You're on Pro." else "Your purchase is pending."
                } catch (failure: Exception) {
                    failure.message ?: "Couldn't confirm the purchase. Try again."
                }
            }
        }
    }

    /**
     * Saves the Power model [id] as the profile's model (mode Power), or with null goes back to the
     * Balanced mode without a model.
     */
    fun saveModelChoice(id: String?) = patchProfile(buildJsonObject {
        put("mode", if (id == null) "Balanced" else "Power")
        put("model", id)
    }) {}

    /**
     * A ticket for a gadget's Live session (J40): the gadget-live screen connects with its url and
     * ticket (CoroutineStep kind 6). An offline gadget fails with the server's code, which
     * describeLiveFailure puts in plain words.
     */
    suspend fun startGadgetLive(pairingId: String): app.model2.GadgetLiveTicket {
        ApiClient.checkPathSegment(pairingId)
        return requireApi().call(
            "POST", listOf("gadgets", "pairings", pairingId, "live"), buildJsonObject { },
            emptyMap<String, Any?>(), app.model2.GadgetLiveTicket.serializer(), 201,
        )
    }

    /** Clears the error kept under [key], so the form it belongs to starts over. */
    fun updateEchoState(key: String) {
        state.update { it.copy(errors = it.errors - key) }
    }

    /**
     * Runs [task] in the view model's scope as the request [name]: marked busy meanwhile, its
     * error cleared first; a failure (other than cancellation) is kept under [name] in the errors.
     */
    fun launchNamed(name: String, task: suspend CoroutineScope.() -> Unit): Job = scope.launch {
        state.update { it.copy(busy = it.busy + name, errors = it.errors - name) }
        try {
            task()
        } catch (failure: kotlinx.coroutines.CancellationException) {
            throw failure
        } catch (failure: Exception) {
            state.update { it.copy(errors = it.errors + (name to (failure.message ?: "Something went wrong. Please try again."))) }
        } finally {
            state.update { it.copy(busy = it.busy - name) }
        }
    }

    /** [launchNamed] for tasks that call their own completion callback when done. */
    fun launchNamedWithCallback(name: String, task: suspend CoroutineScope.() -> Unit): Job = launchNamed(name, task)

    /**
     * Loads the account's group (GET family) and its members (GET family/members) into
     * [AppState.family], [AppState.familyMembers], [AppState.hasFamily] and [AppState.familyName],
     * with the group's location share ([AppState.locationShare], while the account is in a group);
     * a failure is kept under "family". Only the latest load is stored, so a read begun before a
     * change (the group deleted or left) can't bring the old group back. While the account acts in a
     * group's space that the load no longer gives (deleted, left or another), it goes back to the personal one.
     */
    suspend fun loadFamily() {
        val client = requireApi()
        val load = familyLoads.incrementAndGet()
        val reply = client.request("GET", listOf("family")) as? kotlinx.serialization.json.JsonObject
        val family = (reply?.get("family") as? kotlinx.serialization.json.JsonObject)?.let {
            app.model2.JsonHolder2.json.decodeFromJsonElement(app.model2.Family.serializer(), it)
        }
        val members = if (family == null) emptyList() else {
            val list = (client.request("GET", listOf("family", "members")) as? kotlinx.serialization.json.JsonObject)?.get("members")
            (list as? kotlinx.serialization.json.JsonArray).orEmpty().mapNotNull { element ->
                val item = element as? kotlinx.serialization.json.JsonObject ?: return@mapNotNull null
                val id = (item["id"] as? kotlinx.serialization.json.JsonPrimitive)?.content ?: return@mapNotNull null
                val person = runCatching {
                    app.model2.JsonHolder2.json.decodeFromJsonElement(app.model2.FamilyPerson.serializer(), item)
                }.getOrNull()
                val role = (item["role"] as? kotlinx.serialization.json.JsonPrimitive)?.content ?: "member"
                val status = (item["status"] as? kotlinx.serialization.json.JsonPrimitive)?.content ?: "active"
                app.model2.FamilyMember(id, status, role, person)
            }
        }
        if (load != familyLoads.get()) return
        state.update {
            it.copy(family = family, familyMembers = members, hasFamily = family != null, familyName = family?.name,
                locationShare = family?.let { f -> LocationShare(f.id) },
                errors = it.errors - "family")
        }
        val space = state.value.account?.context
        if (space != null && !space.ownerId.equals(family?.id, ignoreCase = true)) switchContext(null)
    }

    /** [loadFamily] in the view model's scope, as the request "family". */
    fun refreshFamily(): Job = launchNamed("family") { loadFamily() }

    /**
     * Switches the space the signed-in account acts in (J37; ChatEffectSuspendLambda's context
     * decision, the context picker, the spaces page): a group's [context], or the personal space for
     * null. The sign-in keeps it (SessionManager2.updateAccountKey), which changes the account's
     * storage key: its client, main chat, Rewind handle and device tools are made anew for the space
     * (their sessions' tokens are the space's), and the profile and the group load again; the
     * background location reports (J57) of the space left stop.
     */
    fun switchContext(context: ActiveContext?) {
        val sessions = (getApplication<Application>() as? ImpoApplication)?.auth ?: return
        val account = sessions.state.value.account ?: return
        if (!sessions.updateAccountKey(account, context)) return
        (getApplication<Application>() as? ImpoApplication)?.locationScheduler?.cancel()
        val switched = sessions.state.value.account
        state.update { if (it.account != null) it.copy(account = switched) else it }
    }

    /**
     * The chat entry (ChatNavAction kind 0, J33): in the personal space the main chat comes to the
     * screen and [navigate] opens `chat`; while the account acts in a group's space, the account's
     * own Main Chat does, on `photo-main-chat` ("Ask about your life"): a second session beside the
     * group's, whose token is the personal space's (the account's session key without the context).
     */
    fun openMainChat(navigate: (String) -> Unit) {
        val app = getApplication<Application>() as? ImpoApplication
        val account = auth.state.value.account
        if (app == null || account?.context == null) {
            state.value.primarySession?.let { activeSession.value = it }
            navigate("chat")
            return
        }
        val session = state.value.secondarySession ?: ConversationSession(
            ApiClient2(account.baseUrl, app.auth.sessionFor(account, account.withContext(null).sessionKey()), OkHttpClient()),
            backgroundScope,
        ).also { opened ->
            state.update { it.copy(secondarySession = opened) }
            backgroundScope.launch { opened.start() }
        }
        activeSession.value = session
        navigate("photo-main-chat")
    }

    /** Whether this device shares its location with the group (the family map's "Share my location"). */
    val familyLocationSharing = MutableStateFlow(false)

    /** The map's "Share my location" switch: this device's flag, saved for the group as well ([saveFamilyLocationSharing]); off, the background reports (J57) stop too. */
    fun setFamilyLocationSharing(on: Boolean) {
        familyLocationSharing.value = on
        if (!on) (getApplication<Application>() as? ImpoApplication)?.locationScheduler?.cancel()
        saveFamilyLocationSharing(on)
    }

    /** The code of the last invite opened (a `family-invites` route request with a code), for the invites page. */
    val openedInviteCode = MutableStateFlow<String?>(null)

    /** The invite code that [checkClipboard] last found on the clipboard, offered on the join form; null for none. */
    val clipboardInviteCode = MutableStateFlow<String?>(null)

    /** Whether clipboard changes are checked for an invite code (ClipboardChangeListener): on while the join form shows. */
    @JvmField
    var clipboardWatchEnabled = false

    /**
     * Looks for an invite code in the clipboard's first item (ClipboardChangeListener): an invite
     * link (`ai.impo://family-invites?<code>`) or the code alone, read as the join form's paste reads
     * it (ActionDispatcher kind 6: the code alphabet's letters and digits, uppercased); a code has
     * eight of them, dashes and spaces aside. The code goes to [clipboardInviteCode], else null.
     */
    fun checkClipboard() {
        val clip = context.getSystemService(android.content.ClipboardManager::class.java)?.primaryClip
        val text = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString().orEmpty()
        val link = links.TintResources.extractRoute(text)
        val raw = (if (link?.first == "family-invites") link.second.orEmpty() else text).uppercase(java.util.Locale.ROOT)
            .filterNot { it == '-' || it.isWhitespace() }
        clipboardInviteCode.value = raw.takeIf { code -> code.length == 8 && code.all { it in "ABCDEFGHJKMNPQRSTUVWXYZ23456789" } }
    }

    init {
        backgroundScope.launch {
            routeRequest.collect { request ->
                if (request?.route == "family-invites" && !request.query.isNullOrEmpty()) openedInviteCode.value = request.query
            }
        }
        // A join code typed before signing in (submitJoinCode) no longer needs sign-in once an
        // account is signed in, so the opening screen opens it (J11).
        backgroundScope.launch {
            auth.state.collect { signedIn ->
                if (signedIn.account == null) return@collect
                @Suppress("UNCHECKED_CAST")
                val preview = invite.value?.preview as? MutableStateFlow<InvitePreview?> ?: return@collect
                preview.value?.takeIf { it.needsSignIn }?.let { preview.value = it.copy(needsSignIn = false) }
            }
        }
    }

    // ---- Connections, saved logins, shared links and the agent's browser (J42, J45-J47)

    /**
     * ConnectionsPageContent's retry (`refreshConnectors(Z)V`) and StateSyncTask's reload after a
     * connect: the connectors are loaded again ([loadConnectors]); a failure shows under "connectors".
     */
    fun refreshConnectors(pendingOnly: Boolean = false) {
        backgroundScope.launch {
            try {
                loadConnectors(pendingOnly)
                state.update { it.copy(errors = it.errors - "connectors") }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                state.update { it.copy(errors = it.errors + ("connectors" to (e.message ?: "Couldn't load your apps."))) }
            }
        }
    }

    /**
     * Connects the catalog app [toolkit] (StateSyncTask kind 3): POST `connectors/{id}/connect`;
     * the reply's OAuth address (redirectURL) is given back for the browser, then the list reloads.
     */
    suspend fun connectConnector(toolkit: String): String {
        ApiClient2.requireConnectorSegment(toolkit)
        val link = requireApi().request("POST", listOf("connectors", toolkit, "connect"), body = JsonObject(emptyMap())).jsonObject
        refreshConnectors()
        val url = link["redirectURL"] ?: link["url"]
        return (url as? kotlinx.serialization.json.JsonPrimitive)?.content ?: throw app.model2.ApiException("Malformed application response", 0)
    }

    /**
     * Deletes a connection (ClearDataCoroutine kind 1): the id is checked, the connector is marked
     * "disconnected", the account is checked again and the connectors are loaded again.
     */
    suspend fun deleteConnector(id: String) {
        val client = requireApi()
        clearData(1, briefGuard() ?: return, client, id, this)
    }

    /** The saved logins (`vault`), without their passwords. */
    suspend fun fetchVaultLogins(): List<app.model2.VaultLogin> {
        val reply = requireApi().request("GET", listOf("vault")).jsonObject
        val logins = reply["logins"] ?: return emptyList()
        return JsonHolder2.json.decodeFromJsonElement(
            kotlinx.serialization.builtins.ListSerializer(app.model2.VaultLogin.serializer()), logins)
    }

    /** One saved login with its password (`vault/{id}`), for LoginSubmitTask's editor. */
    suspend fun loadVaultLogin(id: String): app.model2.VaultLoginDetail {
        ApiClient.checkPathSegment(id)
        return requireApi().call("GET", listOf("vault", id), null, emptyMap<String, Any?>(), app.model2.VaultLoginDetail.serializer())
    }

    /**
     * Saves a login (`vault.save`): HttpRequestCall's vault PUT (kind 3) of `vault/{id}`, a new
     * login under a new id. The reply is the login as listed.
     */
    suspend fun saveVaultLogin(id: String?, name: String, username: String, password: String, websites: List<String>): app.model2.VaultLogin {
        val key = id ?: java.util.UUID.randomUUID().toString()
        ApiClient.checkPathSegment(key)
        val body = buildJsonObject {
            put("name", name)
            put("username", username)
            if (password.isNotEmpty()) put("password", password)
            put("websites", kotlinx.serialization.json.JsonArray(websites.filter { it.isNotBlank() }.map { kotlinx.serialization.json.JsonPrimitive(it.trim()) }))
        }
        return kotlinx.coroutines.coroutineScope {
            app.model2.HttpRequestCall(3, requireApi(), listOf("vault", key), body, null).invoke(this)
        } as app.model2.VaultLogin
    }

    /** The links this account shared (`shares`). */
    suspend fun fetchSharedLinks(): List<app.model2.ShareLink> {
        val reply = requireApi().request("GET", listOf("shares")).jsonObject
        val shares = reply["shares"] ?: return emptyList()
        return JsonHolder2.json.decodeFromJsonElement(
            kotlinx.serialization.builtins.ListSerializer(app.model2.ShareLink.serializer()), shares)
    }

    /** Stops sharing a link (ShareCoroutine's last kind): the id is checked, then DELETE `shares/{id}`. */
    suspend fun stopSharing(id: String) {
        ApiClient2.validateShareId(id)
        withContext(Dispatchers.IO) { requireApi().delete(listOf("shares", id)) }
    }

    /**
     * Saves a custom MCP connector (J43, ConnectorEditScreen's save, as the first commit's
     * connectCustomConnector makes it): the [draft] goes to `connectors/custom/{id}`, then the saved
     * connector is tested ([testCustomConnector]; OAuth's sign-in address goes to [onRedirect]).
     */
    suspend fun saveCustomConnector(id: String, draft: app.model2.CustomConnectorDraft, onRedirect: (String) -> Unit) {
        ApiClient.checkPathSegment(id)
        val body = JsonHolder2.json.encodeToJsonElement(app.model2.CustomConnectorDraft.serializer(), draft)
        val saved = requireApi().createCustomConnector(listOf("connectors", "custom", id), body)
        testCustomConnector(saved.connector, onRedirect, draft.authType == "oauth")
    }

    /**
     * Tests a saved custom connector (ConnectorEditScreen's "Test saved connection", ConnectorCommand
     * kind 5): its setup, whose OAuth sign-in address goes to [onRedirect]; the connectors load again.
     */
    suspend fun testCustomConnector(connector: app.model2.Connector, onRedirect: (String) -> Unit, oauth: Boolean = connector.authType == "oauth") {
        val id = connector.id ?: connector.toolkit
        val control = try {
            requireApi().startConnectorSetup(id, oauth)
        } finally {
            loadConnectors()
        }
        control.redirectURL?.let(onRedirect)
    }

    /** Notes a user action (LoginSubmitTask's "vaultSave") in the app's log, before it runs. */
    fun logAction(action: String) {
        android.util.Log.i("Impo", "action $action")
    }

    // ---- Tasks (J21) and scheduled tasks, "Triggers" (J22)

    /** The side panel's tasks (`tasks`), newest first; null until loaded. */
    val tasks = MutableStateFlow<List<app.model2.TaskSummary>?>(null)

    /** The scheduled tasks ("Triggers", `scheduled-tasks`); null until loaded. */
    val schedules = MutableStateFlow<List<app.model2.ScheduledTask>?>(null)

    /**
     * Runs [load] for the signed-in account under [key] ([TaskLoadRetry]): the key is in
     * [AppState.loadingKeys] while it runs, a failure's message is kept in [AppState.loadErrors]
     * (tasks, schedules, scheduleSave, newTask), and a load that finds the account
     * changed ([LoadContext.checkCurrent]) leaves no trace. A second call of a running key is not started.
     */
    fun runTaskLoad(key: String, load: suspend (LoadContext, ApiClient2) -> Unit) {
        val client = api ?: return
        val userId = auth.state.value.account?.id ?: return
        // Loads of an account left end without touching their keys or request ids (TaskLoadRetry.isCurrent): they start afresh.
        if (loadSwitch != switchCount) {
            loadSwitch = switchCount
            state.update { it.copy(loadingKeys = it.loadingKeys - activeRequestIds.keys) }
            activeRequestIds.clear()
            latestRequestIds.clear()
        }
        if (key in state.value.loadingKeys) return
        // Undispatched: the key is marked loading before this returns, so a second call while it runs is not started.
        backgroundScope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED, block = TaskLoadRetry(switchCount, this, userId, key, loadRequests.incrementAndGet(), load, client, true))
    }

    /** Counts the loads of [tasks] ([loadTaskList]). */
    private val taskListLoads = java.util.concurrent.atomic.AtomicInteger()

    /** Loads [tasks]: only the newest load started keeps its list, so one begun before a new task can't hide it. */
    private suspend fun loadTaskList(context: LoadContext, client: ApiClient2) {
        val load = taskListLoads.incrementAndGet()
        val list = client.call("GET", listOf("tasks"), null, emptyMap<String, Any?>(), app.model2.TasksResponse.serializer()).tasks
        context.checkCurrent()
        if (load == taskListLoads.get()) tasks.value = list
    }

    /** Loads the side panel's tasks again. */
    fun refreshTasks() = runTaskLoad("tasks", ::loadTaskList)

    /** Loads the triggers again ([reloadTasks] in the background). */
    fun refreshSchedules() = runTaskLoad("schedules") { context, _ ->
        context.checkCurrent()
        reloadTasks()
    }

    /** Reloads the scheduled tasks into [schedules]; a trigger's save (TaskCreateRequest) waits on it. */
    suspend fun reloadTasks() {
        schedules.value = requireApi().fetchScheduledTasks()
    }

    /**
     * Saves a trigger: [existing] is updated against its revision, or a new one is created with
     * [requestId] (TaskCreateRequest kind 0). [onSaved] runs once the list holds it, [onRejected]
     * when the server refused it (a 4xx, e.g. a 409 for an older revision).
     */
    fun saveSchedule(
        existing: app.model2.ScheduledTask?,
        input: app.model2.ScheduledTaskInput,
        requestId: String,
        onSaved: () -> Unit,
        onRejected: () -> Unit,
    ) = runTaskLoad("scheduleSave", TaskCreateRequest(existing, input, requestId, this, { onMain(onSaved) }, { onMain(onRejected) }))

    /** Runs a screen's callback on the main thread. */
    private fun onMain(callback: () -> Unit) {
        backgroundScope.launch(Dispatchers.Main) { callback() }
    }

    /**
     * Deletes a trigger with the revision shown (`DELETE scheduled-tasks/{id}`), then reloads the list; [onDone] follows.
     * It runs under "scheduleSave", the name that SaveScheduleAction checks before a deletion, so a save and a deletion wait for each other.
     */
    fun deleteSchedule(task: app.model2.ScheduledTask, onDone: () -> Unit) = runTaskLoad("scheduleSave") { context, client ->
        client.delete(listOf("scheduled-tasks", task.id), buildJsonObject { put("revision", task.revision) })
        context.checkCurrent()
        reloadTasks()
        withContext(Dispatchers.Main) { onDone() }
    }

    /**
     * Starts a task (`POST tasks`) with [text] as its first message, reloads the task list and
     * hands the new task's id to [onCreated] on the main thread.
     */
    fun createTask(text: String, onCreated: (String) -> Unit) = runTaskLoad("newTask") { context, client ->
        val reply = client.request("POST", listOf("tasks"), body = buildJsonObject { put("text", text) }) as JsonObject
        val id = (reply["taskId"] as? kotlinx.serialization.json.JsonPrimitive)?.content
            ?: throw IllegalStateException("The task could not be created.")
        context.checkCurrent()
        loadTaskList(context, client)
        withContext(Dispatchers.Main) { onCreated(id) }
    }

    /**
     * Opens the chat of the task [taskId] that a reply's Branch made once the task list is loaded again, as
     * [createTask] does, so the page has the task's title.
     */
    fun openNewTask(taskId: String) = runTaskLoad("newTask") { context, client ->
        loadTaskList(context, client)
        withContext(Dispatchers.Main) { openRoute("task/$taskId") }
    }

    /** How many open pages show each task: each opens it ([openTask]), and it stays on screen until the last closes it. */
    private val taskPages = HashMap<String, Int>()

    /** Makes the task [taskId]'s conversation the one on screen (`tasks/{id}/conversation`); the main chat waits. */
    fun openTask(taskId: String) {
        val client = api ?: return
        taskPages.merge(taskId, 1, Int::plus)
        if (activeSession.value?.conversationId == taskId) return
        val session = ConversationSession(client, backgroundScope, taskId)
        activeSession.value?.takeIf { it !== state.value.primarySession }?.cancel()
        activeSession.value = session
        backgroundScope.launch { session.start() }
    }

    /** Leaves the task [taskId]'s conversation when no other page shows it: the main chat is the one on screen again. */
    fun closeTask(taskId: String) {
        if (taskPages.computeIfPresent(taskId) { _, pages -> (pages - 1).takeIf { it > 0 } } != null) return
        val shown = activeSession.value ?: return
        if (shown.conversationId != taskId) return
        shown.cancel()
        activeSession.value = state.value.primarySession
    }

    /**
     * Sends what another app shared (J03, [AppState.share]) into the conversation on screen: each
     * file is uploaded as an attachment (`POST attachments`, its bytes inline), then one message
     * carries the text and the attachments. The share is cleared once sent; a failure keeps it
     * with the reason as its error. False when no conversation is open or nothing was shared.
     */
    fun sendShare(): Boolean {
        val share = state.value.share ?: return false
        val session = activeSession.value ?: return false
        if (share.text.isBlank() && share.files.isEmpty()) return false
        backgroundScope.launch {
            try {
                val ids = share.files.map { file ->
                    val reply = session.api.request("POST", listOf("attachments"), body = buildJsonObject {
                        put("name", file.name)
                        put("mediaType", file.mimeType)
                        put("sizeBytes", file.bytes.size)
                        put("purpose", "chat")
                        put("data", java.util.Base64.getEncoder().encodeToString(file.bytes))
                    }) as JsonObject
                    (reply["id"] as kotlinx.serialization.json.JsonPrimitive).content
                }
                state.update { if (it.share === share) it.copy(share = null) else it }
                session.sendMessage(share.text, ids)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                state.update { if (it.share === share) it.copy(share = share.copy(error = e.message ?: "Couldn't send what was shared.")) else it }
            }
        }
        return true
    }

    /** Drops what another app shared without sending it. */
    fun discardShare() {
        state.update { it.copy(share = null) }
    }

    /**
     * Sends [sticker] into the conversation on screen (J24) when it is idle, as RecentStickerSaver
     * kind 1 does: the sticker first moves to the front of the account's recent stickers (prefs
     * `impo.stickers`, key "recent." + the account's storage key, or "recent.local"; at most 20),
     * whatever the send's outcome. False when nothing was sent.
     */
    fun sendSticker(sticker: app.model2.Sticker): Boolean {
        val session = activeSession.value ?: return false
        if (sending?.isActive == true || session.messages.any { it.status == "pending" || it.status == "streaming" }) return false
        val accountId = auth.state.value.account?.id
        val key = "recent." + (accountId?.let { storageKey(it) } ?: "local")
        val recent = StickerCache.loadRecent(accountId)
        StickerCache.app.getSharedPreferences("impo.stickers", Context.MODE_PRIVATE).edit()
            .putString(key, (listOf(sticker.id) + recent.filter { it != sticker.id }).take(20).joinToString("\n"))
            .apply()
        sending = backgroundScope.launch { session.sendMessage("", emptyList(), sticker.id) }
        return true
    }

    /**
     * Rewind follows the signed-in account (J28/J29): ImpoApplication.cachedSession, which
     * EchoSessionManager reads, is the account's Rewind handle (its id and backend client), and
     * signing out stops a Rewind that is on.
     */
    init {
        val rewindApp = getApplication<Application>() as? ImpoApplication
        if (rewindApp != null) {
            viewModelScope.launch {
                auth.state.map { it.account }.distinctUntilChangedBy { it?.storageKey() }.collect { account ->
                    if (account == null && rewindApp.cachedSession != null) EchoService.stop(rewindApp)
                    rewindApp.cachedSession = account?.let {
                        app.rewind.NativeAccount(it.id, clientFor(rewindApp, it))
                    }
                }
            }
        }
    }

    /** The Rewind the note page shows ([AppState.session]); a speaker saved for another one leaves the state alone. */
    val activeSessionId: String? get() = state.value.session?.id

    /**
     * Names [speaker] of [session] (J30: the speaker dialog, "Did you say this?"): [name], or none;
     * [rejected] when its question was answered No or skipped. NoteSaveSuspend's save runs under
     * "echoSpeakerSave" (busy meanwhile, its failure kept there) against the session's speaker labels;
     * [onDone] runs on the main thread once the server has the change.
     */
    fun saveEchoSpeaker(session: app.model2.EchoSession, speaker: String, name: String?, rejected: Boolean, onDone: () -> Unit) {
        val client = api ?: return
        val labels = session.speakerLabels ?: return
        val guard = accountGuard()
        state.update { it.copy(busy = it.busy + "echoSpeakerSave", errors = it.errors - "echoSpeakerSave") }
        backgroundScope.launch {
            try {
                save(guard, client, session, speaker, name, labels, rejected, this@MainViewModel) { scope.launch { onDone() } }
            } catch (failure: kotlinx.coroutines.CancellationException) {
                throw failure
            } catch (failure: Exception) {
                state.update { it.copy(errors = it.errors + ("echoSpeakerSave" to (failure.message ?: "Couldn't save the name."))) }
            } finally {
                state.update { it.copy(busy = it.busy - "echoSpeakerSave") }
            }
        }
    }

    /** J25: the signed-in account's device-tool bridge (app.rewind.ApiError); null when signed out. */
    val deviceBridge = MutableStateFlow<app.rewind.ApiError?>(null)

    /**
     * The device tools follow the signed-in account (J25): each account gets its bridge, which
     * follows this device's sync stream, runs the invocations the server posts for it and lists
     * its interrupted requests; signing out or switching ends the old one.
     */
    init {
        val bridgeApp = getApplication<Application>() as? ImpoApplication
        if (bridgeApp != null) {
            viewModelScope.launch {
                var following: Job? = null
                auth.state.map { it.account }.distinctUntilChangedBy { it?.storageKey() }.collect { account ->
                    following?.cancel()
                    deviceBridge.value = account?.let {
                        app.rewind.ApiError(
                            bridgeApp,
                            app.rewind.NativeAccount(it.id, clientFor(bridgeApp, it)),
                        ) { state.value.profile.aiConsent == true }
                    }
                    following = deviceBridge.value?.let { bridge -> backgroundScope.launch { bridge.follow() } }
                }
            }
        }
    }

    /**
     * Continues the interrupted device request [id] on this phone (J25 "Recover"), as
     * ReceiverDispatchFunction kind 11 does: FetchCoroutine runs it through the account's
     * RequestTracker, which marks the row busy and keeps its error; without a tracker nothing runs.
     */
    fun continueDeviceRecovery(id: String) {
        fetchSource?.let { source ->
            scope.launch(block = FetchCoroutine(source, id, null, 1) as suspend CoroutineScope.() -> Unit)
        }
    }

    // ---- Moments (J26): the daily brief feed, its cards and its settings ----

    /** The Moments feed as last loaded (`today/briefs`), newest first; null until loaded. */
    val briefs = MutableStateFlow<List<app.model2.Brief>?>(null)

    /** The feed's next page cursor (BriefPage.nextCursor); null when the feed is complete. */
    val briefCursor = MutableStateFlow<String?>(null)

    /** The Moments settings as last loaded or saved (`today/settings`); null until loaded. */
    val briefSettings = MutableStateFlow<app.model2.BriefSettings?>(null)

    /** The Moments read state as the server last gave it (ReadState.today). */
    var todayReadState: app.model2.TodayReadState? = null

    /** How many briefs were opened by id (a push route); each opened brief gets the next number. */
    var briefVersion = 0L

    /** The brief last opened by id, with its [briefVersion]; the feed scrolls to it. */
    var lastBrief: Pair<Long, app.model2.Brief>? = null

    /** The account guard that requests (Moments, connectors) check before they touch the state; null when signed out. */
    private fun briefGuard(): AccountGuard? =
        auth.state.value.account?.let { AccountGuard(switchCount, this, it.storageKey()) }

    /** One Moments request at a time, so a feed read that started before a change can't undo it. */
    private val briefMutex = kotlinx.coroutines.sync.Mutex()

    /** Runs a Moments request as [name] (busy meanwhile, its failure kept under [name]); null when signed out. */
    private fun briefCall(name: String, work: suspend (AccountGuard, ApiClient2) -> Unit): Job? {
        val client = api ?: return null
        val guard = briefGuard() ?: return null
        return launchNamed(name) { withContext(Dispatchers.IO) { briefMutex.lock(); try { work(guard, client) } finally { briefMutex.unlock() } } }
    }

    /**
     * Loads the feed's first page and the read state again; the job ends once both are applied.
     * Null when signed out.
     */
    fun loadBriefs(): Job? = briefCall("briefs") { guard, client -> fetchBriefs(guard, client) }

    /** The feed's first page and the read state, applied once both are read. */
    private suspend fun fetchBriefs(guard: AccountGuard, client: ApiClient2) {
        val page = client.call("GET", listOf("today", "briefs"), null, emptyMap<String, Any?>(), app.model2.BriefPage.serializer())
        val read = client.call("GET", listOf("read-state"), null, emptyMap<String, Any?>(), app.model2.ReadState.serializer())
        guard.checkAccount()
        briefs.value = page.briefs.filter { it.status != "deleted" }
        briefCursor.value = page.nextCursor
        todayReadState = read.today
        onBriefsChanged()
    }

    /** ClearDataCoroutine's reload after a brief is removed; waits for the load. */
    suspend fun reloadBriefs(kind: Int) {
        loadBriefs()?.join()
    }

    /** The feed's next page (`today/briefs?cursor=`), added after the loaded briefs. */
    fun loadMoreBriefs(): Job? {
        val cursor = briefCursor.value ?: return null
        return briefCall("briefsMore") { guard, client ->
            val page = client.call("GET", listOf("today", "briefs"), null, mapOf("cursor" to cursor), app.model2.BriefPage.serializer())
            guard.checkAccount()
            val known = briefs.value.orEmpty()
            briefs.value = known + page.briefs.filter { b -> b.status != "deleted" && known.none { it.id == b.id } }
            briefCursor.value = page.nextCursor
            onBriefsChanged()
        }
    }

    /**
     * Opens the brief [id] (a push route's target, RemoteStateJob kind 6): it is loaded, kept as
     * [lastBrief] with the next [briefVersion], and put in the feed in place of its older copy.
     */
    fun openBrief(id: String): Job? = briefCall("brief") { guard, client ->
        val brief = TaskAction(id, null, 0).invoke(client) as app.model2.Brief
        guard.checkAccount()
        lastBrief = Pair(++briefVersion, brief)
        briefs.value = listOf(brief) + briefs.value.orEmpty().filter { it.id != id }
        onBriefsChanged()
    }

    /**
     * The Moments tab's unread dot (HomeScreens.navBadge): the feed summary is the read state's
     * hasUnread; a brief is unread while that holds and it is not the one last read.
     */
    fun onBriefsChanged() {
        val read = todayReadState ?: app.model2.TodayReadState()
        state.update { current ->
            val familyId = current.account?.family?.id
            current.copy(briefFeed = BriefFeed(
                BriefSummary(read.hasUnread),
                briefs.value.orEmpty().map { BriefItem(it.id, familyId, read.hasUnread && it.id != read.lastReadBriefId) },
            ))
        }
    }

    /** Marks the Moments feed read up to its newest brief (`today/read`), which clears the dot. */
    fun markBriefsRead(): Job? {
        val newest = briefs.value?.firstOrNull() ?: return null
        if (todayReadState?.hasUnread != true) return null
        return briefCall("briefsRead") { guard, client ->
            val answer = client.call("POST", listOf("today", "read"), buildJsonObject { put("briefId", newest.id) },
                emptyMap<String, Any?>(), app.model2.TodayReadAnswer.serializer())
            guard.checkAccount()
            todayReadState = answer.today
            onBriefsChanged()
        }
    }

    /**
     * A card's feedback (StateSyncTask kind 1): "dismiss" hides the suggestion, "snooze" hides it
     * for a week; then the feed is loaded again.
     */
    fun sendCardFeedback(brief: app.model2.Brief, card: app.model2.BriefCard, action: String): Job? {
        require(action in setOf("dismiss", "snooze"))
        val cardId = card.id ?: return null
        return briefCall("briefAction") { guard, client ->
            ApiClient2.requireSegment(brief.id)
            ApiClient2.requireSegment(cardId)
            client.request("POST", listOf("today", "briefs", brief.id, "cards", cardId, "feedback"),
                body = buildJsonObject { put("action", action) })
            guard.checkAccount()
            fetchBriefs(guard, client)
        }
    }

    /**
     * Stars or unstars a card (CacheUpdater2), then loads the feed again; when the save fails, the
     * server's copy of the brief takes the place of the shown one.
     */
    fun starCard(brief: app.model2.Brief, card: app.model2.BriefCard, starred: Boolean): Job? {
        val cardId = card.id ?: return null
        return briefCall("briefAction") { guard, client ->
            try {
                ApiClient2.requireSegment(cardId)
                client.call("PUT", listOf("today", "briefs", brief.id, "cards", cardId, "star"),
                    buildJsonObject { put("starred", starred); put("revision", card.revision) },
                    emptyMap<String, Any?>(), app.model2.BriefStarState.serializer())
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                guard.checkAccount()
                val fresh = TaskAction(brief.id, null, 0).invoke(client) as app.model2.Brief
                guard.checkAccount()
                briefs.value = briefs.value?.map { if (it.id == brief.id) fresh else it }
                throw e
            }
            guard.checkAccount()
            // The save gave the card a new revision, which the reply doesn't carry: the feed is read
            // again, so the next star of this card sends the current one.
            fetchBriefs(guard, client)
        }
    }

    /**
     * Removes a brief from the feed (ClearDataCoroutine kind 0: PATCH its status "deleted"), then
     * reloads it; outside the Moments lock, which the reload takes.
     */
    fun dismissBrief(brief: app.model2.Brief): Job? {
        val client = api ?: return null
        val guard = briefGuard() ?: return null
        return launchNamed("briefs") { clearData(0, guard, client, brief.id, this@MainViewModel) }
    }

    /** "Restore hidden suggestions" (SessionInitializer kind 0: POST `today/topics/reset`), then the feed again. */
    fun restoreHiddenSuggestions(): Job? = briefCall("briefTopics") { guard, client ->
        client.request("POST", listOf("today", "topics", "reset"), body = JsonObject(emptyMap()))
        guard.checkAccount()
        fetchBriefs(guard, client)
    }

    /** The Moments settings (`today/settings`, under "settings"). */
    fun loadBriefSettings(): Job? = briefCall("todaySettings") { guard, client ->
        val reply = client.request("GET", listOf("today", "settings")).jsonObject
        guard.checkAccount()
        briefSettings.value = JsonHolder2.json.decodeFromJsonElement(
            app.model2.BriefSettingsSerializer, reply["settings"] ?: JsonObject(emptyMap()))
    }

    /** Turns the daily Moments on or off (PUT `today/settings`); the saved settings are shown. */
    fun saveBriefSettings(enabled: Boolean): Job? = briefCall("todaySettings") { guard, client ->
        val reply = client.request("PUT", listOf("today", "settings"), body = buildJsonObject { put("enabled", enabled) }).jsonObject
        guard.checkAccount()
        briefSettings.value = JsonHolder2.json.decodeFromJsonElement(
            app.model2.BriefSettingsSerializer, reply["settings"] ?: JsonObject(emptyMap()))
    }

    /** The Moments dot follows the account's read state from the time its chat opens. */
    init {
        viewModelScope.launch {
            activeSession.map { it?.api }.distinctUntilChangedBy { it }.collect { client ->
                if (client != null) loadBriefs()
            }
        }
    }

    // ---- Memories and About you (J27): the memories page, a category's memories and the user model.

    /** The generation of the memories request; a page loaded for an older one is dropped (MemoryFetchLambda). */
    var generation = 0

    /** The account check of a request begun now: the signed-in account must still be this one when it applies. */
    private fun accountScope(): LoadScope {
        val guard = accountGuard()
        return LoadScope { guard.checkAccount() }
    }

    /** The account check of a request begun now; signed out, it fails at its first check. */
    private fun accountGuard() = AccountGuard(switchCount, this, session.state.value.account?.storageKey() ?: "")

    /**
     * Loads the first page of [category]'s memories (every memory for null) and the memory summary
     * (`memories`, `memories/summary`); the memory-category page shows [category].
     */
    fun loadMemories(category: String?) {
        state.update { it.copy(memoryCategory = category, memories = if (it.memoryCategory == category) it.memories else emptyList()) }
        val current = ++generation
        val check = accountScope()
        launchNamed("memories") { app.core.MemoryFetchLambda(category, null, current, this@MainViewModel, false).invoke(check, requireApi()) }
    }

    /** The memories page: the summary, the user model and the Rewinds listed under "Earlier Rewinds". */
    fun openMemories() {
        loadMemories(null)
        refreshUserModel()
        val check = accountScope()
        launchNamed("echo") {
            val page = requireApi().get<app.model2.EchoSessionPage>(listOf("listening", "sessions"))
            check.checkpoint()
            state.update { it.copy(timeline = page.sessions) }
        }
    }

    /** Loads what the agent understands about the user (`user-model`). */
    fun refreshUserModel() {
        val check = accountScope()
        launchNamed("userModel") {
            val model = requireApi().get<app.model2.UserModel>(listOf("user-model"))
            check.checkpoint()
            state.update { it.copy(userModel = model) }
        }
    }

    /** Forgets an item of the user model (StateSyncTask kind 6): marked "deleted", then the model is loaded again. */
    fun forgetUserModelItem(section: app.model2.UserModelSection, itemId: String) {
        val check = accountScope()
        launchNamed("userModel") {
            val api = requireApi()
            ApiClient2.requireSegment(itemId)
            api.setStatus(listOf("user-model", section.path, itemId), "deleted")
            val model = api.get<app.model2.UserModel>(listOf("user-model"))
            check.checkpoint()
            state.update { it.copy(userModel = model) }
        }
    }

    /** Closes or reopens a commitment (StateSyncTask kind 2); the reply is the whole user model. */
    fun updateCommitment(commitmentId: String, status: app.model2.CommitmentStatus) {
        val check = accountScope()
        launchNamed("userModel") {
            ApiClient2.requireSegment(commitmentId)
            val model = requireApi().patch<app.model2.UserModel>(listOf("user-model", "commitments", commitmentId),
                buildJsonObject { put("status", status.value) })
            check.checkpoint()
            state.update { it.copy(userModel = model) }
        }
    }

    /** Forgets a memory (ClearDataCoroutine's memory branch): marked "deleted", then the page is loaded again. */
    fun forgetMemory(memoryId: String) {
        val guard = accountGuard()
        launchNamed("memories") { clearData(2, guard, requireApi(), memoryId, this@MainViewModel) }
    }

    /** The memories page loaded again (ClearDataCoroutine after a forget), for the category shown. */
    fun loadMemories(reason: Int) = loadMemories(state.value.memoryCategory)

    /**
     * Phone sign-in (J10, the sign-in screen's phone form): the number's code through the sign-in
     * SDK (or the China SMS ticket); a new sign-in first ends any SDK session an earlier one left.
     */
    val phoneSignIn: SessionManager3 by lazy {
        SessionManager3(ClerkAuthManager(AuthStore { if (com.dradalin.api.Clerk.session != null) com.dradalin.api.Clerk.auth.signOut() }))
    }

    /** Adding a phone number to the signed-in account (J10, Settings' "Add phone number"). */
    val phoneVerifier: PhoneVerifier by lazy { PhoneVerifier(PhoneVerifier2()) }

    /** An error shown over the opening screen (RestoreScreenContent) until dismissed; null for none. */
    val openingError = MutableStateFlow<ErrorState?>(null)

    /** Drops [error] when it is still the one shown. */
    fun dismissError(error: ErrorState) {
        openingError.compareAndSet(error, null)
    }

    /** The setup sheet's drafts (RestoreScreenContent). */
    val setupDrafts = SetupDrafts()

    /** The chat opening's close in personal setup: as FamilyGate's own "Not now", the account signs out. */
    fun closePersonalSetup() {
        signOut()
    }

    /** Keeps the recording running and opens [route], the Rewind page it resumes, when there is one. */
    fun recover(recording: app.session.RecoveryState, route: String) {
        if (recording.sessionKey != null && route.isNotEmpty()) openRoute(route)
    }

    /** Asks for an account deletion challenge (J13, DeleteAccountChallengeContinuation's suspension): [deleteAccount]. */
    suspend fun deleteAccountChallenge(): app.model2.AccountDeletionChallenge = deleteAccount()

    /** Stops the recording when it is still the one running. */
    fun cancelRecovery(recording: app.session.RecoveryState) {
        if (recording.sessionKey != null && EchoService.state.value.sessionKey == recording.sessionKey) stopEcho()
    }

    // ---- Device recovery cards in the chat (J25): DeviceRecoveryPrompt under each message ----

    /** The device requests' last refresh failure (the tracker's error), shown above the cards. */
    val recoveryNotice: String?
        get() = state.value.deviceRecoveryState.error

    /**
     * "Not now" on a device request's card: its failure notice goes and the card leaves the chat
     * until the request is listed again (the device bridge's next `device-recoveries` read).
     */
    fun cancelDeviceRecovery(id: String) {
        state.update {
            it.copy(
                errors = it.errors - "deviceRecovery",
                deviceRecoveryState = it.deviceRecoveryState.copy(recoveries = it.deviceRecoveryState.recoveries.filter { r -> r.id != id }),
            )
        }
    }

    /** The device bridge's interrupted requests, kept in [AppState.deviceRecoveryState] for the chat's cards. */
    init {
        viewModelScope.launch {
            var following: Job? = null
            deviceBridge.collect { bridge ->
                following?.cancel()
                if (bridge == null) state.update { it.copy(deviceRecoveryState = app.model2.DeviceRecoveryState()) }
                following = bridge?.let { b ->
                    launch {
                        b.recoveries.collect { list ->
                            state.update { it.copy(deviceRecoveryState = it.deviceRecoveryState.copy(recoveries = list, loaded = true)) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server where the saved account deletion ([accountDeletion]) stands and returns its
     * status (null when none is saved). The account is signed out by then, so the request goes to
     * the saved server with the receipt's token instead of a session; the answer replaces the saved
     * receipt. A failure throws and keeps the saved deletion (SuspendTaskRunner kind 20's retry text).
     */
    suspend fun deleteAccountStatus(): String? {
        val saved = accountDeletion.value ?: return null
        val receipt = withContext(Dispatchers.IO) {
            ApiClient2(saved.baseUrl, null, OkHttpClient()).call("GET", listOf("account", "deletion", saved.receipt.requestId), null,
                mapOf<String, Any?>("receiptToken" to saved.receipt.receiptToken), app.model2.AccountDeletionReceipt.serializer())
        }
        accountDeletion.value = saved.copy(receipt = receipt)
        return receipt.status
    }

    /**
     * The account's photo profile (PhotoProfileController) on the photo index ImpoApplication made,
     * following the index's account and runs (PhotoProfileBinding); null without a photo index.
     */
    val photoProfile: app.photos.PhotoProfileController? by lazy { photoController?.let { PhotoProfileBinding.bind(this, it) } }

    init {
        photoProfile
    }

    /** The auth manager under the name SuspendTaskRunner's profile kinds read the account through. */
    val sessionStore: AuthManager get() = auth

    /** Whether the research prompt shows; disabling research hides it (SuspendTaskRunner kind 4). */
    val researchPromptVisible = MutableStateFlow(true)

    private var profileApiHolder: viewmodel.ProfileApi? = null

    /** The profile settings calls on the current client (one per client, so a stale result can be told apart). */
    val profileApi: viewmodel.ProfileApi?
        get() {
            val client = api ?: return null
            profileApiHolder?.takeIf { it.client === client }?.let { return it }
            return viewmodel.ProfileApi(client).also { profileApiHolder = it }
        }

    /** Creates a task (`POST tasks`) titled [title] with [detail] as its first message and returns its id. */
    suspend fun createTask(title: String, detail: String): String {
        val reply = requireApi().request("POST", listOf("tasks"), body = buildJsonObject { put("title", title); put("text", detail) }) as JsonObject
        return (reply["taskId"] as? kotlinx.serialization.json.JsonPrimitive)?.content
            ?: throw IllegalStateException("The task could not be created.")
    }

    /** Shares a Rewind or reply (`POST shares`) and returns its link. */
    suspend fun createShare(request: viewmodel.ShareRequest): app.model2.ShareLink {
        val reply = requireApi().request("POST", listOf("shares"), body = buildJsonObject { put("id", request.id) })
        return JsonHolder2.json.decodeFromJsonElement(app.model2.ShareLink.serializer(), reply)
    }

    /**
     * Uploads a file picked in a chat's composer (FetchSuspendLambda kind 2) as attachment [id] of
     * the signed-in account whose storage key is [key]: the client hashes the bytes and uploads them
     * ([ApiClient2.uploadFile], [key] as the purpose). When another account is signed in before or
     * after the upload, the result is dropped with SignedInAccountChangedException.
     */
    suspend fun uploadAttachment(id: String?, name: String?, type: String?, bytes: ByteArray?, key: String?): app.model2.UploadedAttachment {
        val account = auth.state.value.account
        if (account == null || account.storageKey() != key) throw app.model2.SignedInAccountChangedException()
        val uploaded = requireApi().uploadFile(id!!, name!!, type!!, bytes!!, key)
        account.verify(auth.state.value.account, account.id, account.sessionId, true)
        return uploaded
    }

    /** J35: this device's family photo sharing, one per app (its account and group set by [loadFamilyPhotoSharing]). */
    val familyPhotoSync: FamilyPhotoSync by lazy { FamilyPhotoSync(getApplication()) }

    /** This device's photo share mode as the server last answered it; null until loaded. */
    val familyShareMode = MutableStateFlow<app.model2.ChatTab?>(null)

    /**
     * Points [familyPhotoSync] at the signed-in account in its group (so its picks are kept per
     * group and account; a sync pass starts) and loads this device's share mode (GET library/share).
     */
    suspend fun loadFamilyPhotoSharing() {
        val client = requireApi()
        val family = state.value.family ?: throw IllegalStateException("Join a group to share photos.")
        val account = auth.state.value.account?.id ?: state.value.profile.userId ?: "me"
        familyPhotoSync.setSource(client, family.id, account)
        familyShareMode.value = client.familyShareStatus(deviceId(context)).mode
    }

    /** Sets this device's share mode (PUT library/share) and runs a sync pass for it. */
    suspend fun setFamilyPhotoSharing(mode: app.model2.ChatTab) {
        familyShareMode.value = requireApi().setFamilyShareMode(deviceId(context), mode).mode
        familyPhotoSync.startSync()
    }

    /**
     * Shares the picked photos (their MediaStore ids): stored as pending and uploaded by the next
     * pass. Switching to chosen from another mode ([replace]) unshares what was shared but not picked.
     */
    suspend fun shareChosenPhotos(ids: List<String>, replace: Boolean) {
        val sync = familyPhotoSync
        val client = sync.source ?: requireApi()
        val albumId = sync.albumId ?: return
        val path = sync.relativePath ?: return
        if (familyShareMode.value != app.model2.ChatTab.Chosen) {
            familyShareMode.value = client.setFamilyShareMode(deviceId(context), app.model2.ChatTab.Chosen).mode
        }
        sync.sharePicked(ids, replace, client, albumId, path)
    }

    /**
     * Loads the gadget list (the gadget pages' data) again through [refreshGadgets]; callers that
     * load it only once check [AppState.gadgetsLoaded] first (ConnectorsLoadSuspend), and a taken
     * gadget invite loads it again so the new gadget shows.
     */
    fun openGadgetManagement() = refreshGadgets()

    /**
     * Loads the group and its members ([loadFamily], as the request "family") and marks them
     * loaded ([AppState.familyMembersLoaded]), which the setup page's pending count and
     * ConnectorsLoadSuspend read.
     */
    fun openFamilyMembers(): Job = launchNamed("family") {
        loadFamily()
        state.update { it.copy(familyMembersLoaded = true) }
    }

    /**
     * "Share my location" saved for the group (the first commit's "familyLocationSharing" launch,
     * FamilyLambda kind 4): ToggleStateSuspend sends the flag and keeps the server's answer on the
     * shown family, unless the account changed meanwhile. Nothing is sent signed out or without a group.
     */
    fun saveFamilyLocationSharing(on: Boolean) {
        val client = api ?: return
        val family = state.value.family ?: return
        val guard = auth.state.value.account?.let { AccountGuard(switchCount, this, it.storageKey()) } ?: return
        launchNamedWithCallback("familyLocationSharing") { ToggleStateSuspend(guard, client, family, on, this@MainViewModel) }
    }

    /**
     * Loads the Rewind segments behind timeline rows (`listening/segments/{id}`, SegmentResponse) into
     * [AppState.records]; an id whose load fails goes to [AppState.recordErrors], which shows its
     * retry row. A retry (ActionTask kind 5) loads failed ids again; otherwise only ids neither
     * loaded nor failed are asked for.
     */
    fun loadEchoRecords(ids: Set<String>, retry: Boolean) {
        val current = state.value
        val wanted = ids.filter { it !in current.records && (retry || it !in current.recordErrors) }
        if (wanted.isEmpty()) return
        state.update { it.copy(recordErrors = it.recordErrors - wanted.toSet()) }
        val check = accountScope()
        for (id in wanted) {
            scope.launch {
                val record = try {
                    ApiClient2.requireSegment(id)
                    requireApi().get<app.model2.SegmentResponse>(listOf("listening", "segments", id)).segment
                } catch (failure: kotlinx.coroutines.CancellationException) {
                    throw failure
                } catch (failure: Exception) {
                    null
                }
                check.checkpoint()
                state.update {
                    if (record != null) it.copy(records = it.records + (id to record))
                    else it.copy(recordErrors = it.recordErrors + id)
                }
            }
        }
    }

    // ---- J25: the signed-in account's device-request tracker (RequestTracker) ----

    /** The signed-in account's source (StepDispatcher reads the account from it). */
    val accountStore: AuthManager get() = auth

    /** Bumped for each device bridge; a tracker made under an older one is no longer current (StepDispatcher kind 0). */
    @Volatile
    var currentStepIndex = 0

    /** The device bridge's request tracker: busy rows, per-request errors, refresh state and stale-record cleanup. */
    internal val deviceRequests = MutableStateFlow<app.model2.RequestTracker?>(null)

    /**
     * Each device bridge gets a RequestTracker over its requests and its local records; it is
     * current while its generation and account are (StepDispatcher kind 0), its first refresh is
     * launched at once (StepDispatcher kind 1), and its busy/error/loading state joins
     * [AppState.deviceRecoveryState] (the list itself comes from the bridge).
     */
    init {
        viewModelScope.launch {
            var following: Job? = null
            deviceBridge.collect { bridge ->
                following?.cancel()
                val step = ++currentStepIndex
                val account = auth.state.value.account?.takeIf { bridge != null && it.id == bridge.account.accountId }
                val tracker = if (bridge == null || account == null) null else app.model2.RequestTracker(
                    bridge, account.id, bridge.requestStore, StepDispatcher(step, this@MainViewModel, account, 0),
                    { bridge.deviceId }, { activeSession.value?.refresh() }, { activeSession.value?.refresh() },
                )
                deviceRequests.value = tracker
                if (tracker == null || account == null) return@collect
                following = launch {
                    tracker.stateFlow.collect { tracked ->
                        state.update {
                            it.copy(
                                deviceRecoveryState = it.deviceRecoveryState.copy(
                                    loading = tracked.loading, busy = tracked.busy, error = tracked.error,
                                    actionErrors = tracked.actionErrors, unconfirmed = tracked.unconfirmed,
                                ),
                            )
                        }
                    }
                }
                StepDispatcher(this@MainViewModel, step, account).invoke()
            }
        }
    }

    /** The signed-in account's device-request tracker, under the name its Continue launcher reads (ReceiverDispatchFunction kinds 11/12 launch FetchCoroutine on it). */
    internal val fetchSource: app.model2.RequestTracker? get() = deviceRequests.value

    /** The token provider of [account]'s session (ImpoApplication.auth); null outside the app. */
    fun sessionFor(account: Account): app.model2.AgentRunner? =
        (getApplication<Application>() as? ImpoApplication)?.auth?.sessionFor(account)

    /**
     * A question for the assistant asked from another screen (the family map's "Ask Impo",
     * navigateToPlace): the main chat sends its prompt and comes to the front, then it clears.
     */
    val assistantRequest = MutableStateFlow<AssistantRequest?>(null)

    init {
        backgroundScope.launch {
            assistantRequest.collect { request ->
                if (request == null) return@collect
                if (request.prompt.isNotBlank() && sendChatMessage(request.prompt)) openRoute("chat")
                assistantRequest.compareAndSet(request, null)
            }
        }
    }

    /** Whether the family map is on screen (the map sets it while shown). */
    val familyMapOpen = MutableStateFlow(false)

    fun setFamilyMapOpen(open: Boolean) {
        familyMapOpen.value = open
    }

    /** Loads the group and its members for the family map ([openFamilyMembers]) while signed in. */
    fun loadFamilyMembers(state: AppState) {
        if (state.account != null && api != null) openFamilyMembers()
    }

    /** Turns the background location reports (J57) on or off for this device. */
    fun setBackgroundLocation(on: Boolean) {
        state.update { it.copy(prefs = it.prefs.copy(backgroundLocation = on)) }
    }

    /** The app state under the name ProfileLoader reads (the same flow as [state]). */
    val uiState: MutableStateFlow<AppState>
        get() = state

    /** Loads running by name: "profile" is the load [loadProfile] started, until it ends. */
    val jobs = java.util.concurrent.ConcurrentHashMap<String, Job>()

    /** Marks the profile loading while signed in and clears its last error, before a load ([retryProfile]). */
    fun prepare() {
        state.update { it.copy(errors = it.errors - "profile", loading = if (api != null) it.loading + "profile" else it.loading) }
    }

    /** Loads the profile ([syncProfile]), keeping the load as jobs["profile"] so a caller can wait for it. */
    fun loadProfile() {
        val job = syncProfile() ?: return
        jobs["profile"] = job
        job.invokeOnCompletion { jobs.remove("profile", job) }
    }

    /** The sign-in session under the name TaskLoadRetry checks the account with (the same as [auth]). */
    val sessionManager: AuthManager
        get() = auth

    /** The ids of the loads running per key (TaskLoadRetry); the key stays loading until the last ends. */
    val activeRequestIds = java.util.concurrent.ConcurrentHashMap<String, MutableSet<Long>>()

    /** The newest load's id per key: only its failure is kept (TaskLoadRetry). */
    val latestRequestIds = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Numbers the loads that [runTaskLoad] starts. */
    private val loadRequests = AtomicLong()

    /** The account switch ([switchCount]) that the request ids belong to. */
    private var loadSwitch = 0
}
