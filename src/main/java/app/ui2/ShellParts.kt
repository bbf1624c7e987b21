package app.ui2

import android.Manifest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.composable
import ai.impo.ImpoApplication
import app.core.AppState
import app.core.MainViewModel
import app.core.space
import app.echo.EchoState
import app.model2.AlertDestination
import app.model2.ConversationSession
import kotlinx.coroutines.flow.filterNotNull

/** Route titles of the shell's screens. */
private val routeTitles = linkedMapOf(
    "chat" to "Main Chat",
    "brief" to "Moments",
    "gadgets" to "Gadgets",
    "memories" to "Memories",
    "location" to "Location",
)

/** The side panel's tag of each panel route (SidebarTabsContent/SidebarKt2's rows). */
private val panelTags = mapOf(
    "chat" to "sidebar.chat",
    "brief" to "sidebar.feed",
    "gadgets" to "sidebar.gadgets",
    "memories" to "sidebar.memories",
    "location" to "sidebar.map",
)

/**
 * The side panel's rows that open routes outside the panel's own: SidebarTabsContent's "Photo Recap"
 * tab (the my-photos page; its click, ActionRunnerLambda kind 0, opens family-photos instead where the
 * sidebar hides Rewind, as MainShell does while there is a location share), then the sidebar's "More"
 * tabs in their order (SidebarContent: scheduled, connections, browser, plan last): title, tag, route.
 */
private val moreRows = listOf(
    Triple("Photo Recap", "sidebar.photos", "my-photos"),
    Triple("Triggers", "sidebar.scheduled", "scheduled-tasks"),
    Triple("Connections", "sidebar.connections", "connections"),
    Triple("Browser", "sidebar.browser", "browser"),
    Triple("Vela Plus", "sidebar.plan", "plan"),
)

/** Where Photo Recap opens (ActionRunnerLambda kind 0): family-photos while there is a location share, else my-photos. */
fun photoRecapRoute(state: AppState): String = if (state.locationShare != null) "family-photos" else "my-photos"

/** Dims everything behind the family setup sheet; taps on it do nothing. */
@Composable
fun FamilySetupOverlay(vm: MainViewModel, state: AppState) {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, null) {}
            .testTag("family.setup.overlay"),
    )
}

/**
 * The opening of an account that has neither agreed nor been set up (AppState.needsSetup, J15): the
 * onboarding's AI consent (AiConsentButtons), whose answer is saved to the profile (MainViewModel.setAiConsent;
 * "Not now" saves it not allowed); the opening's setup (FamilyGate) runs once it is answered.
 */
@Composable
fun FamilySetupSheet(vm: MainViewModel, state: AppState) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Surface(
            Modifier.fillMaxWidth().testTag("family.setup"),
            color = LocalAppColors.current.menuBackground,
            contentColor = contentColor(),
        ) {
            Box(Modifier.systemBarsPadding()) {
                AiConsentButtons("profile" in state.busy, state.errors["profile"], { vm.setAiConsent(true) }, { vm.setAiConsent(false) })
            }
        }
    }
}

/**
 * Holds the resources the shell's state asks for while it is shown: the microphone while Echo is
 * on and allowed, and the location while it is shared.
 */
@Composable
fun SyncEffects(vm: MainViewModel, state: AppState) {
    val owner = state.account?.id
    HoldResource(vm, owner, "microphone", state.prefs.echoEnabled && state.micAllowed)
    HoldResource(vm, owner, "location", state.locationShare != null)
}

/**
 * The content with a side panel that slides in from the start edge over a scrim. The panel can
 * only open where [enabled] is true.
 */
@Composable
fun SidePanelLayout(
    open: Boolean,
    onOpenChange: (Boolean) -> Unit,
    enabled: Boolean,
    panel: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        content()
        val shown = open && enabled
        // The edge strip (SidebarKt2's "sidebar.edge", 28 wide) opens the panel by a swipe from the
        // start edge, or a tap, while it is closed.
        if (enabled && !open) {
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(28.dp)
                    .pointerInput(Unit) {
                        detectHorizontalDragGestures { _, dragAmount -> if (dragAmount > 0) onOpenChange(true) }
                    }
                    .clickable(remember { MutableInteractionSource() }, null, onClickLabel = "Open sidebar") { onOpenChange(true) }
                    .testTag("sidebar.edge"),
            )
        }
        if (shown) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f))
                    .clickable(remember { MutableInteractionSource() }, null) { onOpenChange(false) }
                    .testTag("panel.scrim"),
            )
        }
        AnimatedVisibility(shown, enter = slideInHorizontally { -it }, exit = slideOutHorizontally { -it }) {
            Surface(
                Modifier.fillMaxHeight().width(300.dp).testTag("sidebar.panel"),
                color = LocalAppColors.current.menuBackground,
                contentColor = contentColor(),
            ) {
                panel()
            }
        }
    }
}

/** The side panel: the shell's routes, Echo's controls and the context switch. */
@Composable
fun ShellPanel(
    vm: MainViewModel,
    state: AppState,
    route: String,
    echoState: EchoState,
    navigate: (String) -> Unit,
    stopEcho: () -> Unit,
    openRewind: () -> Unit,
    onPickContext: () -> Unit,
    onClose: () -> Unit,
) {
    val colors = LocalAppColors.current
    // The Gadgets tab reads the gadget list: each time the panel opens, ConnectorsLoadSuspend's kind 2
    // loads it unless it is loaded.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(state.account?.id, block = ConnectorsLoadSuspend(state, vm, null, 2) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    Column(Modifier.systemBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppLogo(32.dp)
            Text("Nestline", Modifier.padding(start = 12.dp).weight(1f), style = MaterialTheme.typography.titleMedium)
            QuietButton("Close", onClose)
            QuietButton("Settings", { vm.openRoute("settings") }, Modifier.testTag("sidebar.settings"))
        }
        routeTitles.forEach { (target, title) ->
            if (target != "location" || state.locationShare != null) {
                Text(
                    title,
                    Modifier
                        .fillMaxWidth()
                        // Main Chat is ChatNavAction's entry (J33): in a group's space, the account's own on photo-main-chat.
                        .clickable { if (target == "chat") vm.openMainChat { if (it == "chat") navigate(it) else vm.openRoute(it) } else navigate(target) }
                        .padding(vertical = 12.dp)
                        .testTag(panelTags.getValue(target)),
                    color = if (target == route) colors.accent else colors.content,
                )
            }
        }
        moreRows.forEach { (title, tag, target) ->
            Text(
                title,
                Modifier
                    .fillMaxWidth()
                    .clickable { vm.openRoute(if (target == "my-photos") photoRecapRoute(state) else target) }
                    .padding(vertical = 12.dp)
                    .testTag(tag),
                color = if (target == route) colors.accent else colors.content,
            )
        }
        SidebarTaskRows(vm, navigate)
        val echoOn = echoState.isRecording || echoState.isPaused
        QuietButton(if (echoOn) "Open Rewind" else "Start Rewind", openRewind, Modifier.testTag("sidebar.rewind"))
        if (echoOn) {
            QuietButton("Stop Echo", stopEcho)
        }
        QuietButton("Switch space", onPickContext, Modifier.testTag("sidebar.space"))
        QuietButton("Sign out", vm::signOut)
    }
}

/**
 * The shell's navigation: ScreenLambda3's graph (mode 0), starting at chat. Screens open other routes
 * through go (their onEvent) and leave through goBack; routes the side panel opens outside its own
 * ([MainViewModel.openRoute]) are followed here too.
 *
 * ScreenLambda3 is still out of the build (its list and layout modes need ComposeLambda2,
 * ConnectorItemContent, ItemLookup and the lazy-list helpers), so its mode 0 graph stands here, route
 * for route with the same contents, until `ScreenLambda3(vm, state, go, goBack, navController, openChat)`
 * can build it.
 */
@Composable
fun ShellNavHost(
    navController: NavHostController,
    vm: MainViewModel,
    state: AppState,
    goBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A route the graph doesn't hold (a notification's or a link's) navigates nowhere.
    val go: (String) -> Unit = remember(navController) {
        { route ->
            try {
                navController.navigate(route) { launchSingleTop = true }
            } catch (_: IllegalArgumentException) {
            }
        }
    }
    LaunchedEffect(navController) {
        vm.shellRoutes.collect { go(it) }
    }
    val app = LocalContext.current.applicationContext as? ImpoApplication
    // Each route shown is reported to analytics by its pattern (J07; AnalyticsTracker names the
    // screens and logs them only with consent).
    val entry = navController.currentBackStackEntryAsState().value
    val shownRoute = entry?.destination?.route
    LaunchedEffect(shownRoute, app) {
        if (entry != null) app?.network?.onRouteChanged(shownRoute)
    }
    // A tapped notification's screen (J04, MainActivity's `impo.push.route`): followed once the
    // shell is up, then cleared.
    val push = app?.push
    LaunchedEffect(navController, push) {
        push?.pendingDestination?.filterNotNull()?.collect { destination ->
            alertRoute(destination)?.let(go)
            if (destination.category == "brief") destination.targetId?.let { vm.openBrief(it) }
            push.pendingDestination.value = null
        }
    }
    NavHost(navController, startDestination = "chat", modifier = modifier) {
        shellGraph(vm, state, go, goBack, navController)
    }
}

/**
 * The route a notification's category opens, as ChatEffectSuspendLambda's kind 3 routes a pending
 * alert (that file is still out of the build with its context-switch decisions): tasks and
 * scheduled tasks open the task, reminders the triggers; an unknown category opens nothing.
 */
internal fun alertRoute(destination: AlertDestination): String? =
    when (destination.category) {
        "family" -> "family"
        "gadgets" -> "gadgets"
        "chat" -> "chat"
        "brief" -> "brief"
        "tasks", "scheduledTasks" -> "task/" + destination.targetId
        "reminders" -> "scheduled-tasks"
        else -> null
    }

/** ScreenLambda3's mode 0 graph: each route string with the content ScreenLambda3 gives it. */
private fun NavGraphBuilder.shellGraph(
    viewModel: MainViewModel,
    repository: AppState,
    onEvent: (String) -> Unit,
    onBack: () -> Unit,
    navigator: NavHostController,
) {
    composable("chat", content = ScreenSingletons.chat)
    composable("brief", content = ScreenSingletons.brief)
    composable("scheduled-tasks", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 12))
    composable("schedule/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 1))
    composable("memories", content = ScreenSingletons.memories)
    composable("gadgets", content = ScreenSingletons.gadgets)
    composable("location", content = ScreenSingletons.location)
    composable("family-gadget/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, navigator, 15))
    composable("gadget-live/{id}", content = Api(onBack, viewModel, repository))
    // TaskNavLambda (kind 0) is still out of the build.
    composable("call/{taskId}/{name}") { RouteFrame("call-task") { CallScreen(it.arguments?.getString("name") ?: "", app.action.ImpoSuspendTask(viewModel, it, 16), onBack, "Back to task") } }
    composable("call", content = Api(repository, viewModel, onBack))
    composable("about-you", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 8))
    composable("memory-category", content = ScreenContentFactory(repository, onBack, viewModel, onEvent))
    composable("rewind-settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 10))
    composable("notifications", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 11))
    composable("language-region", content = Api(onBack, repository, viewModel))
    composable("saved-logins", content = ScreenContentFactory(onBack, repository, viewModel, onEvent))
    composable("vault/{id}", content = Api(viewModel, repository, onBack, 16))
    composable("shared-links", content = Api(viewModel, repository, onBack, 17))
    composable("spaces", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 14))
    composable("plan", content = Api(viewModel, repository, onBack, 18))
    composable("plan/{reason}", content = Api(viewModel, repository, onBack, 0))
    // NavEntryContent ("Original recordings") is still out of the build.
    composable("recordings") { RouteFrame("recordings") { NavEntryContent(viewModel, onBack, repository, { onEvent(it as String) }, { null }).Content(it) } }
    composable("settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 0))
    composable("family", content = Api(viewModel, repository, onBack, 1))
    composable("family-create", content = Api(viewModel, repository, onBack, 2))
    composable("family-invites", content = Api(viewModel, repository, onBack, 3))
    composable("my-photos", content = ScreenContentFactory(viewModel, repository, onBack, onEvent, 2))
    composable("photo-main-chat", content = Api(viewModel, repository, onBack, 4))
    composable("family-photos", content = Api(viewModel, repository, onBack, 5))
    composable("model", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 3))
    composable("usage", content = Api(viewModel, repository, onBack, 6))
    composable("assistant", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 4))
    composable("connections", content = Api(viewModel, repository, onBack, 7))
    composable("connections/{toolkit}", content = Api(viewModel, repository, onBack, 8))
    composable("brief-settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 5))
    composable("task/{id}", content = ScreenContentFactory(viewModel, repository, onBack, onEvent, 6))
    composable("browser", content = Api(repository, onBack, viewModel))
    composable("echo/{id}", content = Api(viewModel, repository, onBack, 10))
    composable(
        "echo-transcript/{id}?at={at}",
        listOf(navArgument("at") { type = NavType.LongType; defaultValue = -1L }),
        content = Api(viewModel, repository, onBack, 11),
    )
    composable("echo-note/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, navigator, 7))
    composable("source/{brief}/{record}", content = Api(viewModel, repository, onBack, 12))
}

/**
 * The conversation on screen: the first commit's [ConversationContent] (messages newest last,
 * "Jump to latest"), fed from the active session, and a composer that sends what is typed through
 * [MainViewModel.sendChatMessage]; replies show as they stream in.
 */
@Composable
fun ColumnScope.ChatPane(vm: MainViewModel) {
    val session = vm.activeSession.collectAsState().value
    val chat = session?.uiState?.collectAsState()?.value ?: ConversationSession.State()
    val list = rememberLazyListState()
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val atLatest = remember { mutableStateOf(true) }
    val newer = remember { mutableIntStateOf(0) }
    val showTitle = remember { mutableStateOf(false) }
    val slot = remember { mutableStateOf<Any?>(null) }
    val olderAsked = remember { mutableIntStateOf(0) }
    LaunchedEffect(chat.messages.size) {
        // The list's last item: the layout may not count the new message yet, and the list clamps the index to its last item.
        if (chat.messages.isNotEmpty()) list.scrollToItem(Int.MAX_VALUE)
    }
    LaunchedEffect(olderAsked.intValue) {
        if (olderAsked.intValue > 0) session?.loadOlder()
    }
    val state = app.model2.ConversationState(
        busy = chat.messages.any { it.status == "streaming" },
        loading = chat.loading,
        sendError = chat.sendError,
        hasOlder = chat.hasOlder,
        loadingOlder = chat.loadingOlder,
        historyChecked = !chat.loading,
        branch = chat.branch,
    )
    val none1: (Any?) -> Unit = {}
    val none2: (Any?, Any?) -> Unit = { _, _ -> }
    val actions = remember(session) { session?.let { replyActions(it, vm::openNewTask) } ?: { null } }
    // A conversation branched from a Main Chat reply opens with the branch's head, which leads back to the Main Chat.
    val head: (Any?, Any?) -> Unit = state.branch?.let { branch -> { c, k -> ActionLambda3(branch) { vm.openRoute("chat") }.invoke(c, k) } } ?: none2
    // A message's files download into the app's cache (files/{id}/{name}).
    val files = java.io.File(androidx.compose.ui.platform.LocalContext.current.cacheDir, "files")
    val download = remember(session) { session?.let { fileDownload(it, files) } }
    androidx.compose.runtime.CompositionLocalProvider(
        LocalReplyActions provides actions, LocalSendMessage provides { vm.sendChatMessage(it) }, LocalFileDownload provides download,
    ) {
        ConversationContent(
            modifier = Modifier.weight(1f).fillMaxWidth(), fromCache = false, state = state, onRefresh = null,
            items = chat.messages, onClose = {}, listState = list, onLoad = head, config = null,
            onSelect = { olderAsked.intValue++ }, title = "", labels = emptyMap(), isExpanded = false, maxLines = 0,
            showTitle = showTitle, subtitle = "", label = "", isLive = true, onAction = none2,
            colors = AgentUiKt.LocalColors.current, onOpen = none1, onSecondaryAction = none1, onDismiss = none2,
            onShare = none1, onCopy = none1, onDelete = none2, onEdit = none1, onPin = { _, _, _ -> }, onHover = none1,
            spec = app.model2.ConversationRows(chat.messages, ArrayList<Any?>(), emptyList<Any?>()), isOwner = true,
            tint = newer, menu = remember(scope, list) { ChatText(scope, list) }, onAttach = none2, onReply = none1,
            loading = slot, expanded = atLatest,
        ).Content()
    }
    ErrorText(chat.sendError)
    val draft = rememberSaveable { mutableStateOf("") }
    val attach = rememberAttachmentStore(vm, "chat", session?.conversationId)
    AttachmentStrip(vm, attach)
    MentionSuggestions(vm, draft)
    Row(verticalAlignment = Alignment.CenterVertically) {
        AttachButton(vm, attach, session != null)
        OutlinedTextField(
            draft.value,
            { draft.value = it },
            Modifier.weight(1f).testTag("composer.input"),
            placeholder = { Text("Message") },
        )
        VoiceInputButton(vm, draft)
        QuietButton(
            "Send",
            {
                // The message carries the uploaded files; it waits while an upload runs (a draft remains).
                val files = attach.getAttachments()
                if (vm.sendChatMessage(draft.value.trim(), files.map { it.id })) {
                    draft.value = ""
                    attach.removeAttachments(files, attach.getErrorMessage(), null)
                }
            },
            Modifier.testTag("composer.send").semantics { contentDescription = "Send message" },
            enabled = session != null && (draft.value.isNotBlank() || attach.getAttachments().isNotEmpty()) && attach.getDrafts().isEmpty(),
        )
    }
}

/** Picks the space the chat works in: personal, or the family's. */
@Composable
fun ContextPicker(vm: MainViewModel, state: AppState, navigate: (String) -> Unit, onDismiss: () -> Unit) {
    // A link's route outside the panel's own (J05: MainShell hands every other target to this
    // picker) is opened from here, in the shell's graph.
    val requested = vm.routeRequest.collectAsState().value?.route?.takeIf { it !in routeTitles }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        modifier = Modifier.testTag("context.picker"),
        title = { Text("Switch space") },
        text = {
            Column {
                if (requested != null) {
                    TextButton(
                        onClick = {
                            onDismiss()
                            vm.clearPendingRoute()
                            vm.openRoute(requested)
                        },
                        Modifier.testTag("context.open"),
                    ) { Text("Open link") }
                }
                // Each space switches the account's space (J37: MainViewModel.switchContext) before its page opens.
                TextButton(onClick = {
                    onDismiss()
                    vm.switchContext(null)
                    navigate("chat")
                }, Modifier.testTag("context.personal")) { Text("Personal") }
                val family = state.family
                if (state.hasFamily && family != null) {
                    TextButton(onClick = {
                        onDismiss()
                        vm.switchContext(family.space)
                        navigate("brief")
                    }, Modifier.testTag("context.family")) { Text("Family") }
                }
            }
        },
    )
}

private val tourSteps = listOf(
    "Chat" to "Ask anything in Main Chat; your family sees what you share with them.",
    "Moments" to "Moments collects the day's briefs for your family.",
    "Rewind" to "Tap the circle in the dock to keep the last minutes of audio.",
)

/** A short tour of the shell shown once per account; finishing it marks it seen. */
@Composable
fun WelcomeTour(vm: MainViewModel, state: AppState, onDone: () -> Unit) {
    val step = remember { mutableIntStateOf(0) }
    val finish = {
        vm.markTourSeen()
        onDone()
    }
    val (title, body) = tourSteps[step.intValue]
    val last = step.intValue == tourSteps.lastIndex
    AlertDialog(
        onDismissRequest = finish,
        confirmButton = {
            TextButton(onClick = { if (last) finish() else step.intValue++ }) { Text(if (last) "Done" else "Next") }
        },
        dismissButton = { TextButton(onClick = finish) { Text("Skip") } },
        modifier = Modifier.testTag("tour"),
        title = { Text(title) },
        text = { Text(body) },
    )
}

/**
 * Rewind's sheet: without the microphone permission (length 0) it asks for it; otherwise it shows
 * how long Rewind keeps and lets audio be switched on or off.
 */
@Composable
fun RewindSheet(
    state: AppState,
    lengthSeconds: Long,
    onDismiss: () -> Unit,
    onOpenChat: () -> Unit,
    setAudio: (Boolean) -> Unit,
    requestPermission: (String) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (lengthSeconds == 0L) {
                TextButton(onClick = { requestPermission(Manifest.permission.RECORD_AUDIO) }) { Text("Allow microphone") }
            } else {
                TextButton(onClick = onOpenChat) { Text("Open chat") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        modifier = Modifier.testTag("rewind.sheet"),
        title = { Text("Rewind") },
        text = {
            if (lengthSeconds == 0L) {
                Text("Rewind needs the microphone to keep what was said.")
            } else {
                val context = LocalContext.current
                val recording = app.echo.EchoService.state.collectAsState().value.isRecording
                // The Rewind page (J28): its Start hands the chosen length to EchoService.start, whose
                // refusal shows as the page's status; a started Rewind closes the sheet.
                val dismissed = remember { mutableStateOf(false) }
                // A length chip stores the account's length; the page then shows and starts that one.
                val chosen = remember(lengthSeconds) { mutableStateOf(lengthSeconds) }
                // The page's audio choice starts at the profile's; a start with another choice saves it first.
                val audio = remember(state.keepsAudio) { mutableStateOf(state.keepsAudio) }
                val page = remember(state, chosen.value) {
                    val note = mutableStateOf("")
                    RewindPageScreen(
                        false, androidx.compose.ui.text.TextStyle(), state, chosen.value * 1000L, mutableStateOf(recording),
                        { chosen.value = app.echo.EchoService.rewindDuration(context, null) },
                        mutableStateOf(false), "echo_chat", audio, note, context,
                        context.getSharedPreferences("native_preferences", android.content.Context.MODE_PRIVATE), "",
                        {}, { seconds, _ ->
                            if (audio.value != state.keepsAudio) setAudio(audio.value)
                            app.echo.EchoService.start(context, seconds.toLong(), app.rewind.EchoSessionManager.locationEnabled(context),
                                state.prefs.plan.isActive)?.let { note.value = it }
                        }, {}, dismissed,
                    )
                }
                LaunchedEffect(dismissed.value) { if (dismissed.value) onDismiss() }
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.verticalScroll(rememberScrollState())) {
                    Text("Rewind keeps the last " + (chosen.value / 60) + " minutes.")
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Audio", Modifier.weight(1f))
                        Switch(state.keepsAudio, setAudio, Modifier.testTag("rewind.audio"))
                    }
                    if (!recording) page.renderRewindPage(this)
                }
            }
        },
    )
}
