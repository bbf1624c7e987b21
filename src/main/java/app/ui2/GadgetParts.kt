package app.ui2

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.core.AppState
import app.core.MainViewModel
import app.model2.Gadget
import app.model2.GadgetLive

// The pieces the gadget screens (GadgetScreens) are built from.

/** The routes of a gadget's pages. */
object GadgetRoutes {
    /** Gadget Live (J40) for [gadget]: `gadget-live/{pairingId}`. */
    fun live(gadget: Gadget): String = "gadget-live/" + gadget.pairingId
}

/** False where a screen must not open dialogs of its own (a sheet already shows one). */
val LocalCanShowDialogs = compositionLocalOf { true }

/** A screen's content kept clear of the navigation bar. */
fun Modifier.screenContentPadding(): Modifier = this.navigationBarsPadding()

/** A gadget name may have 1 to 80 characters, not counting spaces around it. */
fun isValidGadgetName(name: String): Boolean = name.trim().length in 1..80

/** The notice a gadget's page shows under its title: a Live session that is running. */
val Gadget.notice: GadgetLive? get() = live

fun GadgetLive.message(): String = "Live now \u00b7 started by $by"

/** Room for the navigation bar at the end of a scrolling screen. */
@Composable
fun BottomInsetSpacer() {
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
}

/** The Gadgets title bar's add button: opens the set-up prompt. */
@Composable
fun AddGadgetButton(onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.testTag("gadgets.add")) {
        Icon(AppIcons.Gadget, contentDescription = "Set up a gadget", tint = ChatTypography.iconTint())
    }
}

/** The Live button's label: joining a session already running, or starting one. */
@Composable
fun GadgetLiveLabel(gadget: Gadget) {
    Text(if (gadget.live != null) "Join Live" else "Live")
}

/** The connection line of a gadget's details. */
@Composable
fun GadgetStatusValue(gadget: Gadget, connectionUnknown: Boolean) {
    GadgetScreens.gadgetStatusHeader(gadget, connectionUnknown = connectionUnknown)
}

/** Official or custom, with its product (Gadget.ownershipLabel). */
@Composable
fun GadgetOriginLabel(gadget: Gadget) {
    Text(gadget.ownershipLabel, color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
}

/**
 * Calls the agent in [target]'s task (`call/{taskId}/{name}`); off while the task is not open yet.
 * While Rewind records, the microphone is its own: a toast says so and no call starts (ActionLambda kind 2).
 */
@Composable
fun CallButton(target: app.model2.ConversationCallTarget, go: (String) -> Unit) {
    val taskId = target.taskId
    val context = androidx.compose.ui.platform.LocalContext.current
    IconButton(
        onClick = {
            if (app.echo.EchoService.state.value.isRecording) {
                android.widget.Toast.makeText(context, "Rewind is using the microphone. Stop Rewind to call ${target.name}.", android.widget.Toast.LENGTH_SHORT).show()
            } else if (taskId != null) go("call/" + Uri.encode(taskId) + "/" + Uri.encode(target.name))
        },
        enabled = taskId != null,
        modifier = Modifier.testTag("conversation.call"),
    ) {
        Icon(AppIcons.call, contentDescription = "Call ${target.name}", tint = ChatTypography.iconTint())
    }
}

/** Who an owned gadget is shared with (its share's summary). */
@Composable
fun ColumnScope.GadgetMembers(vm: MainViewModel, state: AppState, gadget: Gadget, selectedId: MutableState<String?>) {
    Column(Modifier.testTag("gadget.members"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ChatTypography.SectionHeader("People")
        Text(gadget.shareLabel ?: "Only you", color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
        ChatTypography.ErrorMessage(state.errors["gadgetMembers:" + gadget.pairingId])
    }
}

/**
 * Holds [conversationId] open while it is on screen (MainViewModel.acquire/release), so a gadget's task
 * is kept for its page.
 */
@Composable
fun ConversationPrefetch(vm: MainViewModel, state: AppState, conversationId: String) {
    DisposableEffect(conversationId) {
        val key = "conversation:$conversationId"
        vm.acquire(key)
        onDispose { vm.release(key) }
    }
}

/** The gadget rows of the Gadgets list, or its empty and error states. */
fun LazyListScope.gadgetListItems(
    state: AppState, vm: MainViewModel, showSetup: MutableState<Boolean>, mode: MutableState<String>,
    selectedId: MutableState<String?>, connectionUnknown: Boolean,
) {
    val error = state.errors["gadgets"]
    if (error != null) {
        item { ChatTypography.ErrorMessage(error, vm::refreshGadgets) }
    }
    if (state.gadgets.isEmpty()) {
        item {
            Column(Modifier.testTag("gadgets.empty"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    if (state.gadgetsLoaded) "No gadgets yet." else "Loading gadgets\u2026",
                    color = ChatTypography.mutedTextColor(),
                    style = MaterialTheme.typography.bodyLarge,
                )
                if (state.gadgetsLoaded) {
                    ChatTypography.PrimaryButton(text = "Set up a gadget", onClick = { showSetup.value = true })
                }
            }
        }
        return
    }
    items(state.gadgets, key = { it.pairingId }) { gadget ->
        Column(
            Modifier.fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(role = Role.Button) {
                    mode.value = "details"
                    selectedId.value = gadget.pairingId
                }
                .testTag("gadget.row." + gadget.pairingId),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(gadget.name, color = ChatTypography.textColor(), style = MaterialTheme.typography.titleMedium)
            GadgetScreens.gadgetStatusHeader(gadget, connectionUnknown = connectionUnknown)
            gadget.shareLabel?.let {
                Text(it, color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** Loads a screen's resources while it shows. */
object ResourceLoader {
    /**
     * Holds [key] of [workspaceId] while on screen (MainViewModel.acquire/release) and loads what the
     * view model can load for it: "gadgets" reloads the gadget list. A new workspace loads again.
     */
    @Composable
    fun Load(vm: MainViewModel, workspaceId: String?, key: String) {
        DisposableEffect(workspaceId, key) {
            vm.acquire(key)
            if (key == "gadgets") vm.refreshGadgets()
            onDispose { vm.release(key) }
        }
    }
}

/** A conversation's life on screen: shown, it is resumed and read; left, it is paused. */
object ConversationScreens {
    @Composable
    fun ConversationEffects(conversationId: String, onResume: () -> Unit, onPause: () -> Unit, onRead: () -> Unit) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val resume = rememberUpdatedState(onResume)
        val pause = rememberUpdatedState(onPause)
        val read = rememberUpdatedState(onRead)
        DisposableEffect(lifecycle, conversationId) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> { resume.value(); read.value() }
                    Lifecycle.Event.ON_PAUSE -> pause.value()
                    else -> Unit
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
                pause.value()
            }
        }
    }

    /**
     * A gadget's task inside its page: the task's conversation as its chat shows it ([TaskConversation]:
     * its messages and replies, and the composer that sends to it). Embedded, the page's title bar holds
     * the way back and Live; on its own, the pane shows them: back to the list ([onBack]) and Gadget
     * Live ([onLive]).
     */
    @Composable
    fun ConversationPane(
        vm: MainViewModel, state: AppState, conversationId: String, onBack: () -> Unit, onLive: () -> Unit, embedded: Boolean,
    ) {
        Column(
            Modifier.fillMaxSize().screenContentPadding().padding(horizontal = 8.dp).testTag("gadget.conversation"),
        ) {
            if (!embedded) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    QuietButton("Back", onBack)
                    Spacer(Modifier.weight(1f))
                    QuietButton("Live", onLive)
                }
            }
            TaskConversation(vm, conversationId)
        }
    }
}

/** The agent's settings on the assistant page. */
object AssistantSetup {
    /** A Cancel button's label. */
    val cancelButtonContent: @Composable RowScope.() -> Unit = { Text("Cancel") }

    /**
     * What the agent goes by for this account: its name (the profile's assistantName), beside the avatar
     * chosen above, saved to the profile ([MainViewModel.updateProfile]) and then loaded again with it,
     * so the app names the agent by it; and the instructions the profile keeps (the custom instructions
     * editor).
     */
    @Composable
    fun AssistantSettingsForm(vm: MainViewModel, state: AppState) {
        val saving = state.loadingKeys.contains("profile")
        val saved = state.assistant.name
        // The draft starts again from the saved name whenever that changes (a load, a save) or the account does.
        val draft = rememberSaveable(state.account?.sessionKey(), saved) { mutableStateOf(saved) }
        Column(Modifier.testTag("assistant.settings"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ChatTypography.SectionHeader("Name")
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                ChatTypography.AvatarImage(state.assistant.avatar, 40)
                FormComponents.LabeledTextField(
                    "Name", draft.value, { draft.value = it }, Modifier.weight(1f).testTag("assistant.name"), enabled = !saving,
                )
            }
            ChatTypography.PrimaryButton(
                text = if (saving) "Saving\u2026" else "Save name",
                onClick = { vm.updateProfile(app.model2.ProfileUpdate(assistantName = draft.value.trim())) { vm.syncProfile() } },
                modifier = Modifier.testTag("assistant.name.save"),
                enabled = !saving && draft.value.trim() != saved,
            )
        }
        CustomInstructionsSection(vm, state, "Instructions")
    }
}

/** Settings-style controls. */
object SettingsControls {
    /** One choice of [tabs] (key to label); choosing runs [onSelect] when [enabled] allows the key. */
    @Composable
    fun SegmentedTabs(
        tabs: List<Pair<String, String>>, selected: String, modifier: Modifier,
        enabled: (String) -> Boolean, onSelect: (String) -> Unit,
    ) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            tabs.forEach { (key, label) ->
                val isSelected = key == selected
                Surface(
                    onClick = { onSelect(key) },
                    enabled = enabled(key),
                    modifier = Modifier.weight(1f).heightIn(min = 40.dp).testTag("tab.$key").semantics { this.selected = isSelected },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) ChatTypography.LocalColors.current.accentMuted else Color.Transparent,
                    border = BorderStroke(1.dp, ChatTypography.dividerColor()),
                ) {
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        Text(label, Modifier.padding(8.dp), color = ChatTypography.textColor())
                    }
                }
            }
        }
    }

    @Composable
    fun DestructiveButton(text: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, color: Color) {
        TextButton(onClick, modifier.fillMaxWidth().heightIn(min = 48.dp), enabled, colors = ButtonDefaults.textButtonColors(contentColor = color)) {
            Text(text)
        }
    }

    @Composable
    fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean) {
        OutlinedButton(onClick, modifier.fillMaxWidth().heightIn(min = 48.dp), enabled) {
            Text(text)
        }
    }
}
