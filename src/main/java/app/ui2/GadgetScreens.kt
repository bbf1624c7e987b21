/*
 * Compose screens for the gadgets area, plus the assistant avatar page and a small id-to-title
 * table. gadgetsScreen is the entry point. It starts the gadget loads and keeps saveable state for
 * the selected pairing id, the mode ("details", "rename", "remove"), the rename draft and the
 * setup flag. From that state it picks the not-found view, the setup prompt, the rename sheet, the
 * remove confirmation, the details view or the list. gadgetDetails shows the status row and two
 * tabs. The conversation tab renders gadgetDetailBody inside a SaveableStateProvider; the device
 * tab shows connection facts, commands and management buttons.
 */
package app.ui2

import ai.impo.android.R
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.model.CallTargets
import app.model2.ConversationCallTarget
import app.model2.Gadget
import app.core.AppState
import app.core.MainViewModel

object GadgetScreens {
    /**
     * Ordered (id, display title, icon) triples. sectionTitle matches on the first element, so ids
     * must be unique for a lookup to be predictable. "misc" reuses the Entertainment icon.
     */
    val sections: List<Triple<String, String, ImageVector>> = listOf(
        Triple("personal_details", "About you", AppIcons.Person),
        Triple("user_preferences", "Preferences", AppIcons.Preferences),
        Triple("family", "Family", AppIcons.Family),
        Triple("professional_details", "Work", AppIcons.Work),
        Triple("hobbies", "Hobbies", AppIcons.Hobbies),
        Triple("travel", "Travel", AppIcons.Travel),
        Triple("food", "Food", AppIcons.Food),
        Triple("sports", "Sports", AppIcons.Sports),
        Triple("music", "Music", AppIcons.Music),
        Triple("entertainment", "Entertainment", AppIcons.Entertainment),
        Triple("technology", "Technology", AppIcons.Technology),
        Triple("fashion", "Fashion", AppIcons.Fashion),
        Triple("milestones", "Milestones", AppIcons.Milestones),
        Triple("misc", "Other", AppIcons.Entertainment)
    )

    /**
     * Renders a title bar, an avatar picker and the loading and error state for the "profile" key,
     * followed by the assistant settings form. The go callback is accepted but not used here.
     */
    @Composable
    fun assistantScreen(vm: MainViewModel, state: AppState, go: (String) -> Unit, back: () -> Unit) {
        // loadingKeys holds string keys of requests in flight. While "profile" is present, every
        // avatar choice is disabled so a second selection cannot start.
        val loading = state.loadingKeys
        val assistant = state.assistant
        val colors = ChatTypography.LocalColors.current
        Column(Modifier.fillMaxSize()) {
            ChatTypography.TitleBar("Agent", onBack = back, subtitle = FormComponents.groupSubtitle(state.groupName()))
            Column(
                Modifier.screenContentPadding()
                    .verticalScroll(rememberScrollState())
                    .testTag("assistant.page")
                    .padding(horizontal = 22.dp)
                    .padding(top = 8.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The shadow uses the same shape as the avatar, so it follows the avatar's
                    // outline rather than a rectangle.
                    Box(Modifier.shadow(6.dp, ChatTypography.avatarShape)) {
                        ChatTypography.AvatarImage(assistant.avatar, 84)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                        // Builds one tappable Surface per index. An index counts as selected when
                        // it equals assistant.avatar, so exactly one choice is highlighted when
                        // that value is in avatarIndexes.
                        ChatTypography.avatarIndexes.forEach { index ->
                            val isSelected = assistant.avatar == index
                            // If avatarNames is shorter than the index list, the app name string
                            // is used instead. Each choice therefore still has an accessibility
                            // description.
                            val name = ChatTypography.avatarNames.getOrNull(index) ?: stringResource(R.string.app_name)
                            // Selection is written into semantics as well as shown by colour and
                            // border, so accessibility services can report the selected avatar.
                            Surface(
                                onClick = { vm.selectAvatar(index) },
                                modifier = Modifier.testTag("assistant.avatar.$index").semantics {
                                    contentDescription = name
                                    selected = isSelected
                                },
                                enabled = !loading.contains("profile"),
                                shape = ChatTypography.avatarShape,
                                color = if (isSelected) colors.accentMuted else Color.Transparent,
                                border = if (isSelected) BorderStroke(1.3.dp, colors.forest) else null
                            ) {
                                ChatTypography.AvatarImage(index)
                            }
                        }
                    }
                    // A null group name selects the shorter sentence without the group suffix.
                    val groupName = state.groupName()
                    Text(
                        if (groupName != null) "Choose an avatar for Quilla in $groupName." else "Choose an avatar for Quilla.",
                        color = ChatTypography.mutedTextColor(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // The spinner and the error both read the "profile" key, the same key that
                // disables the avatar choices above.
                ChatTypography.LoadingIndicator(loading.contains("profile"))
                ChatTypography.ErrorMessage(state.errors["profile"])
                AssistantSetup.AssistantSettingsForm(vm, state)
            }
        }
    }

    /**
     * Shows a dot and a label that share one colour. A gadget counts as online only when the
     * connection is known, nodeId is non-empty and gadget.online is true. For example, nodeId ""
     * gives "Setup incomplete" even if online is true. With a nodeId set and connectionUnknown
     * true, the label is "Connection unknown" in the muted colour. With a known connection and
     * online false, the label is "Offline".
     */
    @Composable
    fun gadgetStatusHeader(gadget: Gadget, modifier: Modifier = Modifier, connectionUnknown: Boolean) {
        val deviceId = gadget.nodeId
        val isOnline = !connectionUnknown && deviceId.isNotEmpty() && gadget.online
        val color = if (isOnline) ChatTypography.LocalColors.current.success else ChatTypography.mutedTextColor()
        // mergeDescendants makes the dot and the label read as a single accessibility node.
        Row(
            modifier.semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Status dot
            Box(Modifier.size(6.dp).clip(CircleShape).background(color, RectangleShape))
            // The order of the when branches sets precedence: a missing node id is reported before
            // an unknown connection, and both are reported before online or offline.
            Text(
                when {
                    deviceId.isEmpty() -> "Setup incomplete"
                    connectionUnknown -> "Connection unknown"
                    isOnline -> "Connected"
                    else -> "Offline"
                },
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * Declared on ColumnScope so it can use weight(1f) to fill the height its caller leaves. It
     * shows an optional offline note, then either the live conversation pane or a placeholder for
     * a gadget that has no task yet.
     */
    @Composable
    fun ColumnScope.gadgetDetailBody(
        vm: MainViewModel, state: AppState, gadget: Gadget,
        connectionUnknown: Boolean, onOpenConversation: () -> Unit, onRetryChat: () -> Unit
    ) {
        val deviceId = gadget.nodeId
        // The note appears when the gadget is offline or the connection is unknown. When both are
        // true, the unknown-connection text wins.
        if (!gadget.online || connectionUnknown) {
            val message = if (connectionUnknown) "Connection status is unavailable. Device actions may fail."
                else "Offline \u00b7 You can keep talking here. Device actions need this gadget online."
            Text(
                message,
                Modifier.padding(horizontal = 22.dp).padding(top = 12.dp).testTag("gadget.offline"),
                color = ChatTypography.mutedTextColor(),
                style = MaterialTheme.typography.labelMedium
            )
        }
        // Whether the gadget already has a task id decides the whole layout below.
        val conversationId = gadget.conversation?.taskId
        if (conversationId != null) {
            // ConversationEffects receives resume, pause and mark-read callbacks tied to this task
            // id. The early return after the pane keeps the pending placeholder from also being
            // drawn.
            ConversationScreens.ConversationEffects(
                conversationId,
                { vm.resumeConversation() },
                { vm.pauseConversation() },
                { vm.markConversationRead(conversationId) }
            )
            // weight(1f) gives the conversation pane all the height left under the offline note.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                ConversationScreens.ConversationPane(vm, state, conversationId, onOpenConversation, onRetryChat, true)
            }
            return
        }
        // "gadgetConversation" is the same loading key that gadgetDetails and gadgetsScreen read.
        // An open request started anywhere disables this button and changes its label.
        val opening = state.loadingKeys.contains("gadgetConversation")
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(22.dp).testTag("gadget.conversation.pending"),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("A task for this gadget", color = ChatTypography.textColor(), style = MaterialTheme.typography.titleLarge)
            Text(
                if (deviceId.isNotEmpty()) "Start here or speak to your gadget. Its messages and events appear in this task."
                else "Finish connecting this gadget to start its task.",
                color = ChatTypography.mutedTextColor(),
                style = MaterialTheme.typography.bodyLarge
            )
            // No open button is offered without a node id, which matches the text asking the user
            // to finish connecting first.
            if (deviceId.isNotEmpty()) {
                ChatTypography.PrimaryButton(
                    text = if (opening) "Opening\u2026" else "Open task",
                    onClick = { vm.openGadgetConversation(gadget) },
                    modifier = Modifier.testTag("gadget.conversation.open"),
                    enabled = !opening
                )
            }
            // Only the presence of an error under "gadgetConversation" is checked. The message
            // shown is fixed text, not the stored error.
            if (state.errors["gadgetConversation"] != null) {
                Text(
                    "Couldn't open this task. Try again.",
                    color = ChatTypography.mutedTextColor(),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    // A label on the left with its value on the right.
    @Composable
    fun gadgetNotice(message: String, modifier: Modifier = Modifier, action: @Composable () -> Unit) {
        // SpaceBetween pushes the action slot to the far edge of the full-width row.
        Row(
            modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(message, color = ChatTypography.textColor(), style = MaterialTheme.typography.bodyMedium)
            action()
        }
    }

    /**
     * Lays out a title bar with a call button, a status row with an optional live button, a share
     * label for members, and the Task/Device tabs. The conversation tab shows chatBody when one is
     * given. Otherwise, including on the conversation tab when chatBody is null, it shows the
     * scrolling device panel above a fixed column of management buttons.
     */
    @Composable
    fun gadgetDetails(
        gadget: Gadget, openingConversation: Boolean, conversationError: String?,
        dismiss: () -> Unit, rename: () -> Unit, remove: () -> Unit, open: () -> Unit,
        connectionUnknown: Boolean, startLive: (() -> Unit)?,
        chatBody: (@Composable ColumnScope.() -> Unit)?, membersSection: (@Composable ColumnScope.() -> Unit)?,
        leave: (() -> Unit)?, managementError: String?, managementBusy: Boolean,
        callTarget: ConversationCallTarget, go: (String) -> Unit, stateHolder: SaveableStateHolder
    ) {
        // A gadget counts as ready for opening its task only with a node id and no open request
        // already running. This gates the automatic open when the user switches tabs.
        val isDeviceReady = gadget.nodeId.isNotEmpty() && !openingConversation
        val commands = gadget.commands ?: emptyList()
        // The tab choice is saved per pairingId, so moving to another gadget starts from the
        // default. The default is "conversation" only when a chatBody is supplied.
        val selectedTab = rememberSaveable(gadget.pairingId) {
            mutableStateOf(if (chatBody != null) "conversation" else "device")
        }
        val colors = ChatTypography.LocalColors.current
        Column(Modifier.fillMaxSize()) {
            ChatTypography.TitleBar(gadget.name, onBack = dismiss, actions = { CallButton(callTarget, go) })
            gadget.notice?.message()?.let {
                Text(
                    it,
                    Modifier.padding(horizontal = 22.dp),
                    color = ChatTypography.mutedTextColor(),
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(
                    Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    gadgetStatusHeader(gadget, Modifier.testTag("gadget.status.details"), connectionUnknown)
                    // The live button needs a callback, an online gadget and a known connection.
                    // Unlike the header's "Connected" state, it does not check the node id.
                    if (startLive != null && gadget.online && !connectionUnknown) {
                        Button(
                            onClick = startLive,
                            modifier = Modifier.heightIn(min = 44.dp).testTag("gadget.live.open"),
                            shape = CircleShape,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ChatTypography.accentColor(),
                                contentColor = colors.onForest
                            )
                        ) {
                            GadgetLiveLabel(gadget)
                        }
                    }
                }
                // The share label is shown only when the viewer is a member of a shared gadget.
                if (gadget.isMember) {
                    gadget.shareLabel?.let {
                        Text(
                            it,
                            Modifier.testTag("gadget.sharedBy"),
                            color = ChatTypography.mutedTextColor(),
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
                // The Task tab label changes to "Opening…" while the "gadgetConversation" request
                // is loading.
                val detailTabs = listOf(
                    "conversation" to (if (openingConversation) "Opening\u2026" else "Task"),
                    "device" to "Device"
                )
                SettingsControls.SegmentedTabs(
                    detailTabs,
                    selectedTab.value,
                    Modifier.testTag("gadget.tabs"),
                    { true },
                    { tab ->
                        selectedTab.value = tab
                        // Selecting the conversation tab with no chatBody triggers open() only
                        // when the device is ready. This avoids duplicate open requests while one
                        // is already loading.
                        if (tab == "conversation" && chatBody == null && isDeviceReady) open()
                    }
                )
            }
            // The else branch covers both the device tab and the conversation tab when chatBody is
            // null.
            if (chatBody != null && selectedTab.value == "conversation") {
                // The saved-state key joins the pairing id and task id, so chat UI state is kept
                // apart per gadget and per task. For example, "p1:null" and "p1:t9" are different
                // entries, so a task created while viewing starts with fresh state.
                stateHolder.SaveableStateProvider("${gadget.pairingId}:${gadget.conversation?.taskId}") {
                    chatBody()
                }
            } else {
                // weight(1f) lets this scrolling column take the free height, leaving the
                // management column below it pinned at the bottom.
                Column(
                    Modifier.weight(1f)
                        .screenContentPadding()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 22.dp, vertical = 16.dp)
                        .testTag("gadget.details"),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    ChatTypography.ErrorMessage(conversationError)
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        ChatTypography.SectionHeader("Connection")
                        gadgetNotice("Status") { GadgetStatusValue(gadget, connectionUnknown) }
                        gadgetNotice("Type", Modifier.testTag("gadget.origin.details")) { GadgetOriginLabel(gadget) }
                        gadget.platform?.let { platform -> gadgetNotice("Platform") { Text(platform) } }
                        gadget.version?.let { version -> gadgetNotice("Version") { Text(version) } }
                        Text(
                            "Device actions use this gadget's connection and capabilities.",
                            color = ChatTypography.mutedTextColor(),
                            style = MaterialTheme.typography.bodySmall
                        )
                        val origin = gadget.origin
                        // Agent setup counts as present only when a product is set and the origin
                        // is "official" or "custom". The developer-platform hint appears only to
                        // owners, not members, whose gadget lacks that setup.
                        val hasAgentSetup = gadget.product != null && (origin == "official" || origin == "custom")
                        if (!hasAgentSetup && !gadget.isMember) {
                            val hint = buildAnnotatedString {
                                append("Describe this gadget on the ")
                                withLink(
                                    LinkAnnotation.Url(
                                        "https://quilla.example/developers/",
                                        TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
                                    )
                                ) {
                                    append("Quilla developer platform")
                                }
                                append(" to give the agent its instructions.")
                            }
                            Text(
                                hint,
                                Modifier.testTag("gadget.setup.hint"),
                                color = ChatTypography.mutedTextColor(),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    // The members section is invoked in this ColumnScope so it lays out like the
                    // sibling sections. A null value skips it.
                    membersSection?.invoke(this)
                    if (commands.isNotEmpty()) {
                        Column(Modifier.testTag("gadget.commands")) {
                            ChatTypography.SectionHeader("Commands", Modifier.padding(bottom = 4.dp))
                            // Each command row is followed by a divider, the last one included.
                            commands.forEach { command ->
                                Column(
                                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                                    verticalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    SelectionContainer { Text(command.name) }
                                    // Descriptions that are empty or only whitespace are not
                                    // rendered.
                                    if (!command.description.isBlank()) {
                                        Text(
                                            command.description,
                                            color = ChatTypography.mutedTextColor(),
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                                HorizontalDivider(color = ChatTypography.dividerColor())
                            }
                        }
                    }
                    // Blank instructions are treated as absent, so the "About this gadget" section
                    // is omitted rather than shown empty.
                    val about = gadget.instructions?.takeIf { !it.isBlank() }
                    if (about != null) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            ChatTypography.SectionHeader("About this gadget")
                            Text(about, color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.bodyLarge)
                        }
                    }
                }
                Column(
                    Modifier.padding(horizontal = 22.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Members see their management error and a Leave button only when a leave
                    // callback exists. Owners get Rename and Remove, both disabled while the task
                    // is opening.
                    if (gadget.isMember) {
                        ChatTypography.ErrorMessage(managementError)
                        if (leave != null) {
                            SettingsControls.DestructiveButton(
                                "Leave", leave, Modifier.testTag("gadget.leave"), !managementBusy, colors.destructive
                            )
                        }
                    } else {
                        // The click handler also checks openingConversation, in addition to the
                        // enabled flag passed below.
                        SettingsControls.SecondaryButton(
                            "Rename gadget",
                            { if (!openingConversation) rename() },
                            Modifier.testTag("gadget.rename"),
                            !openingConversation
                        )
                        SettingsControls.DestructiveButton(
                            "Remove gadget", remove, Modifier.testTag("gadget.remove"), !openingConversation, colors.destructive
                        )
                    }
                }
            }
        }
    }

    /**
     * A static screen. The title bar's back and the bottom button both call the same back
     * callback.
     */
    @Composable
    fun gadgetSetupPrompt(back: () -> Unit) {
        Column(Modifier.fillMaxSize()) {
            ChatTypography.TitleBar("Set up a gadget", onBack = back)
            Column(
                Modifier.screenContentPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                ChatTypography.PageHeading("Start with your iPhone.", "Gadget setup")
                Icon(AppIcons.Phone, null, Modifier.size(40.dp), tint = ChatTypography.textColor())
                Text(
                    "Pair your gadget in the Quilla app for iPhone. It will then appear here, with its task and connection status. Bluetooth setup on Android is not available yet.",
                    style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 24.sp)
                )
                ChatTypography.PrimaryButton(text = "Back to Gadgets", onClick = back)
                BottomInsetSpacer()
            }
        }
    }

    /**
     * An 88 dp rounded tile with a divider-coloured border and a centred gadget icon.
     */
    @Composable
    fun gadgetIcon() {
        val shape = RoundedCornerShape(6.dp)
        Box(
            Modifier.size(88.dp)
                .clip(shape)
                .background(ChatTypography.LocalColors.current.card, RectangleShape)
                .border(1.dp, ChatTypography.dividerColor(), shape),
            contentAlignment = Alignment.Center
        ) {
            // The icon is sized at 42% of the tile: 88 × 0.42 = 36.96 dp.
            Icon(AppIcons.Gadget, null, Modifier.size((88 * 0.42f).dp), tint = ChatTypography.iconTint())
        }
    }

    /**
     * Starts the loads for gadgets and invites, then resolves the selected gadget from saveable
     * state. Each time it composes it renders exactly one of these, in order: the not-found view
     * for a navigation target, the setup prompt, the selected gadget's rename, remove or details
     * view, or the list. Every branch except the list returns early.
     */
    @Composable
    fun gadgetsScreen(
        vm: MainViewModel, state: AppState, go: (String) -> Unit,
        nav: GadgetNavigation? = null, onClose: (() -> Unit)? = null
    ) {
        val gadgets = state.gadgets
        val loadingKeys = state.loadingKeys
        val workspace = state.workspace
        val errors = state.errors
        LocalLifecycleOwner.current.lifecycle
        val context: Context = LocalContext.current
        // These flags survive configuration changes through rememberSaveable. Their keys decide
        // when they reset.
        val showSetup = rememberSaveable { mutableStateOf(false) }
        // Keyed on the workspace id and the navigation pairing id. A change to either resets the
        // selection to nav's pairing id, or to null when there is no nav.
        val selectedId = rememberSaveable(workspace?.id, nav?.pairingId) { mutableStateOf(nav?.pairingId) }
        // The mode and the rename draft reset only when the workspace changes.
        val mode = rememberSaveable(workspace?.id) { mutableStateOf("details") }
        val renameDraft = rememberSaveable(workspace?.id) { mutableStateOf("") }
        val managementBusy = loadingKeys.contains("gadgetManagement")
        val gadgetsError = errors["gadgets"] != null
        // Loads are keyed by workspace id and resource name. With no workspace, a null id is
        // passed.
        ResourceLoader.Load(vm, workspace?.id, "gadgets")
        ResourceLoader.Load(vm, workspace?.id, "gadgetInvites")
        // The selection is looked up in the current list on every composition. If the gadget
        // disappears from the list, selected becomes null and the screen falls back to the list or
        // the not-found view.
        val selected = gadgets.firstOrNull { it.pairingId == selectedId.value }
        val selectedPairingId = selected?.pairingId
        val conversationId = selected?.conversation?.taskId
        // The conversation is prefetched only when the selected gadget already has a task id.
        if (selectedPairingId != null && conversationId != null) {
            ConversationPrefetch(vm, state, conversationId)
        }
        // key(selectedPairingId) creates a fresh state holder for each selected gadget, so saved
        // chat states from the previously selected gadget are discarded.
        val stateHolder = key(selectedPairingId) { rememberSaveableStateHolder() }
        val pendingGadgetId = vm.pendingGadgetId.collectAsState()
        // Reruns whenever the pending id or the list changes. It waits until the pending gadget
        // appears in the list, then closes setup, resets the mode, selects the gadget and clears
        // the pending id. An id that never appears stays pending.
        LaunchedEffect(pendingGadgetId.value, gadgets) {
            val pendingId = pendingGadgetId.value ?: return@LaunchedEffect
            if (gadgets.any { it.pairingId == pendingId }) {
                showSetup.value = false
                mode.value = "details"
                selectedId.value = pendingId
                vm.clearPendingGadget()
            }
        }
        // Gadget errors are cleared when this screen leaves composition, so they do not reappear
        // on the next visit.
        DisposableEffect(Unit) {
            onDispose { vm.clearGadgetErrors() }
        }
        // When an onClose callback exists it takes over back handling. Otherwise back only clears
        // the selection, which returns to the list.
        val back = {
            if (onClose != null) onClose() else selectedId.value = null
        }

        // Reached only when navigation named a gadget that is not in the list. A load still in
        // progress shows loading, a load error shows a retry, and otherwise the gadget is reported
        // gone.
        if (nav != null && selected == null) {
            BackHandler(onBack = back)
            Column(Modifier.fillMaxSize()) {
                ChatTypography.TitleBar("Gadget", onBack = back)
                Column(Modifier.padding(22.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    if (!state.gadgetsLoaded && !gadgetsError) {
                        Text("Loading gadget\u2026")
                    } else if (gadgetsError) {
                        ChatTypography.ErrorMessage(errors["gadgets"], vm::refreshGadgets)
                    } else {
                        Text("This gadget is no longer in this group.")
                    }
                }
            }
            return
        }

        // Checked before the selection, so the setup prompt covers any selected gadget until it is
        // dismissed.
        if (showSetup.value) {
            BackHandler { showSetup.value = false }
            gadgetSetupPrompt { showSetup.value = false }
            return
        }

        if (selected != null) {
            val pairingId = selected.pairingId
            val name = selected.name
            // Back from the rename and remove views is ignored while a management request is
            // running.
            val detailsBack = { if (!managementBusy) mode.value = "details" }
            // Member data is loaded only for owners outside a guest session. The key includes the
            // pairing id, so each gadget loads its own list.
            if (!selected.isMember && state.guestSession() == null) {
                ResourceLoader.Load(vm, workspace?.id, "gadgetMembers:" + pairingId)
            }
            // The leave confirmation flag is saved per pairing id, so it does not carry over to
            // another gadget.
            val confirmLeave = rememberSaveable(pairingId) { mutableStateOf(false) }
            // The dialog appears only for members and only when LocalCanShowDialogs currently
            // allows dialogs.
            val showLeaveDialog = if (confirmLeave.value && selected.isMember) LocalCanShowDialogs.current else false
            if (showLeaveDialog) {
                // Confirming clears the flag, asks the view model to leave, then deselects and
                // resets the mode right away, without waiting for the request to finish.
                AlertDialog(
                    onDismissRequest = { confirmLeave.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            confirmLeave.value = false
                            vm.leaveGadget(selected)
                            selectedId.value = null
                            mode.value = "details"
                        }) { Text("Leave") }
                    },
                    dismissButton = {
                        TextButton(onClick = { confirmLeave.value = false }) { Text("Cancel") }
                    },
                    title = { Text("Leave $name?") },
                    text = { Text("You lose access to it and its task.") }
                )
            }
            // Members are always forced to "details", so a saved "rename" or "remove" mode cannot
            // take effect for them.
            val currentMode = if (selected.isMember) "details" else mode.value
            if (currentMode == "rename") {
                BackHandler(onBack = detailsBack)
                renameGadgetSheet(
                    selected,
                    renameDraft.value,
                    { renameDraft.value = it },
                    managementBusy,
                    errors["gadgetManagement"],
                    gadgetsError,
                    detailsBack,
                    { GadgetRenameAction(vm, selected, renameDraft as androidx.compose.runtime.MutableState<Any?>, mode as androidx.compose.runtime.MutableState<Any?>, 0)() },
                    {
                        // The management error is cleared before switching to remove, so a failed
                        // rename's error does not show on the confirmation screen.
                        vm.clearGadgetManagementError()
                        mode.value = "remove"
                    }
                )
            } else if (currentMode == "remove") {
                BackHandler(onBack = detailsBack)
                Column(Modifier.fillMaxSize()) {
                    ChatTypography.TitleBar("Remove gadget", onBack = detailsBack)
                    Column(
                        Modifier.screenContentPadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 56.dp)
                    ) {
                        // The confirm button reads "Removing…" and is marked busy while a
                        // management request runs.
                        FormComponents.ConfirmScreen(
                            AppIcons.Delete,
                            "Remove $name?",
                            "Remove $name from your account? You'll need to set it up again to reconnect. Its task history will remain.",
                            if (managementBusy) "Removing\u2026" else "Remove gadget",
                            managementBusy,
                            {
                                GadgetRenameAction(vm, selected, selectedId as androidx.compose.runtime.MutableState<Any?>, mode as androidx.compose.runtime.MutableState<Any?>, 1)()
                            },
                            detailsBack,
                            "gadget.remove.confirm",
                            errors["gadgetManagement"]
                        )
                    }
                }
            } else {
                BackHandler(onBack = back)
                val openingConversation = loadingKeys.contains("gadgetConversation")
                val conversationError = errors["gadgetConversation"]
                // The call target is built from the task id, which may be null, the gadget name
                // and whether a guest session is active.
                val callTarget = CallTargets.forConversation(
                    selected.conversation?.taskId, name, 1, state.guestSession() != null
                )
                // The members section is provided only to owners outside a guest session, matching
                // the load condition above.
                val membersSection: (@Composable ColumnScope.() -> Unit)? =
                    if (!selected.isMember && state.guestSession() == null) {
                        { GadgetMembers(vm, state, selected, selectedId) }
                    } else {
                        null
                    }
                // Leave is offered only to members whose share has a membership id. It clears any
                // old management error before opening the confirmation.
                val leave: (() -> Unit)? =
                    if (selected.isMember && selected.share?.membershipId != null) {
                        {
                            vm.clearGadgetManagementError()
                            confirmLeave.value = true
                        }
                    } else {
                        null
                    }
                val managementError = errors["gadgetManagement"]
                // A chat body is always supplied from this screen, so the detail tabs default to
                // "conversation". The gadgets load error is passed as the connection-unknown flag.
                // Back is the open-conversation callback, and the live route is the retry
                // callback.
                val chatBody: @Composable ColumnScope.() -> Unit = {
                    gadgetDetailBody(vm, state, selected, gadgetsError, back, { go(GadgetRoutes.live(selected)) })
                }
                gadgetDetails(
                    selected,
                    openingConversation,
                    conversationError,
                    back,
                    {
                        GadgetRenameAction(vm, selected, renameDraft as androidx.compose.runtime.MutableState<Any?>, mode as androidx.compose.runtime.MutableState<Any?>, 2)()
                    },
                    {
                        vm.clearGadgetManagementError()
                        mode.value = "remove"
                    },
                    { vm.openGadgetConversation(selected) },
                    gadgetsError,
                    { go(GadgetRoutes.live(selected)) },
                    chatBody,
                    membersSection,
                    leave,
                    if (selected.isMember) managementError else null,
                    managementBusy,
                    callTarget,
                    go,
                    stateHolder
                )
            }
            return
        }

        Column(Modifier.fillMaxSize()) {
            ChatTypography.TitleBar(
                "Gadgets",
                subtitle = state.groupName(),
                actions = { AddGadgetButton(onClick = { showSetup.value = true }) }
            )
            // Errors from opening a gadget's task are also shown above the list, since that
            // request can be started from the list.
            ChatTypography.ErrorMessage(errors["gadgetConversation"])
            LazyColumn(
                Modifier.screenContentPadding().fillMaxSize().testTag("gadgets.list"),
                contentPadding = PaddingValues(24.dp, 8.dp, 24.dp, 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The list items receive the setup, mode and selection states, so a row can open
                // setup or select a gadget directly.
                gadgetListItems(state, vm, showSetup, mode, selectedId, gadgetsError)
            }
        }
    }

    /**
     * The error style is suppressed while the field is empty, so a cleared field does not look
     * invalid. Save is enabled only when not busy and the name passes isValidGadgetName. Every
     * control except the destructive row is disabled while busy.
     */
    @Composable
    fun renameGadgetSheet(
        gadget: Gadget, name: String, onNameChange: (String) -> Unit, busy: Boolean,
        error: String?, connectionUnknown: Boolean, back: () -> Unit, save: () -> Unit,
        remove: () -> Unit
    ) {
        Column(Modifier.fillMaxSize()) {
            ChatTypography.TitleBar("Rename gadget", onBack = back)
            Column(
                Modifier.screenContentPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                ChatTypography.PageHeading(gadget.name, "Rename gadget")
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    gadgetIcon()
                    gadgetStatusHeader(gadget, connectionUnknown = connectionUnknown)
                }
                FormComponents.LabeledTextField(
                    "Name",
                    name,
                    onNameChange,
                    Modifier.testTag("gadget.name"),
                    enabled = !busy,
                    isError = name.isNotEmpty() && !isValidGadgetName(name),
                    supportingText = "Use up to 80 characters."
                )
                ChatTypography.ErrorMessage(error)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    ChatTypography.PrimaryButton(
                        text = if (busy) "Saving\u2026" else "Save name",
                        onClick = save,
                        modifier = Modifier.testTag("gadget.rename.save"),
                        enabled = !busy && isValidGadgetName(name)
                    )
                    OutlinedButton(
                        onClick = back,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        enabled = !busy,
                        content = AssistantSetup.cancelButtonContent
                    )
                }
                HorizontalDivider(color = ChatTypography.dividerColor())
                // The remove row calls the remove callback. In gadgetsScreen that callback clears
                // the management error and switches the mode to "remove".
                ChatTypography.DestructiveRow("Remove gadget", icon = AppIcons.Delete, onClick = remove)
            }
        }
    }

    /**
     * Returns the title from sections for a known id, otherwise the result of titleFromId. For
     * example, "food" gives "Food", while an id not in the table, such as "pets", goes to
     * titleFromId("pets").
     */
    fun sectionTitle(id: String): String =
        sections.firstOrNull { it.first == id }?.second ?: ChatTypography.titleFromId(id)
}
