/*
 * Renders the consent and memory screens, each reading a MainViewModel and an AppState snapshot.
 * showAboutYou switches between an overview and a memories view. showConsentDialog shows the view
 * model's pending prompt until the user closes it, and showNameField edits a profile value.
 * showAiConsent gates on AI consent. The "profile" entry in state.busy marks an operation in
 * flight, and errorsByField["profile"] holds its error.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

object AiConsentScreen {
    /** About you: what the model understands, split into an Overview and a Memories tab. */
    @JvmStatic
    @Composable
    fun showAboutYou(
        vm: MainViewModel,
        state: AppState,
        go: (Any) -> Unit,
        back: () -> Unit,
    ) {
        val account = state.account
        // Both banners take the same account key, so they follow the account the memories effect
        // reloads for.
        HomeScreens.resourceBanner(vm, account?.storageKey(), "userModel")
        HomeScreens.resourceBanner(vm, account?.storageKey(), "memories", false)

        // Re-load the self-memory collection whenever the account changes.
        LaunchedEffect(account?.storageKey()) { vm.dispatch(Intent.LoadMemories(true)) }

        val tabs = listOf(
            "overview" to "Overview",
            "memories" to "Memories",
        )
        // The selected id is saved, so the tab survives recreation. Example: a saved "memories"
        // gives index 1; a saved "x" gives -1, which falls back to 0.
        val active = rememberSaveable { mutableStateOf("overview") }
        // A saved id that matches no tab falls back to the first one.
        val index = tabs.indexOfFirst { it.first == active.value }.takeIf { it >= 0 } ?: 0

        Column(Modifier.fillMaxSize()) {
            ScreenHeader("Memory", onBack = back, subtitle = spaceSubtitle(state.groupName))
            Column(
                Modifier.padding(horizontal = 22.dp).padding(top = 4.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = state.groupName?.let { "What impo understands about $it. Everyone in the group can correct it." }
                        ?: "What impo understands about you. Correct anything that is wrong.",
                    color = getSecondaryTextColor(),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The selection callback stores the chosen id in active, which recomposes this
                // function and recomputes index.
                FormComponents.ChatBox(
                    tabs,
                    tabs[index].first,
                    Modifier.testTag("aboutYou.tabs"),
                    { it.second },
                    { active.value = it },
                )
            }
            // weight(1f) gives the tab content all the height left below the header block.
            Box(Modifier.weight(1f)) {
                // The when has no else because index always points into tabs, so only these two
                // ids can reach it.
                when (tabs[index].first) {
                    "overview" -> showOverview(vm, state, go)
                    "memories" -> showMemories(vm, state, go)
                }
            }
        }
    }

    /** Dialog for the view model's pending prompt; closing it hides that prompt until another one arrives. */
    @JvmStatic
    @Composable
    fun showConsentDialog(vm: MainViewModel) {
        // Both flows are collected only while the lifecycle is at least STARTED.
        val step = vm.pendingPrompt.collectAsStateWithLifecycle()
        val active = vm.promptProgress.collectAsStateWithLifecycle()
        // Id of the prompt the user closed.
        val dismissedId = rememberSaveable { mutableStateOf<String?>(null) }
        // The early return comes before the remember calls below, so their state exists only while
        // a prompt is shown.
        val ev = step.value ?: return
        // Dismissal matches by request id, so a later prompt with a new id shows again. The id is
        // saved, so it survives recreation.
        if (dismissedId.value == ev.request.id) return

        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Keyed on the request id, so the draft resets to the new prompt's text. Edits stay while
        // the same prompt is shown.
        val draftText = remember(ev.request.id) { mutableStateOf(ev.request.text) }
        // These are not keyed, so they carry over when one prompt replaces another without the
        // dialog leaving composition.
        val submitting = remember { mutableStateOf(false) }
        val failure = remember { mutableStateOf<String?>(null) }

        // An outside tap and the dismiss button both record the id. Any other action happens
        // inside PromptEditor.
        AlertDialog(
            onDismissRequest = { dismissedId.value = ev.request.id },
            confirmButton = { PromptDismissButton(onClick = { dismissedId.value = ev.request.id }) },
            title = { PromptTitle(draftText) },
            text = { PromptEditor(ev, context, scope, draftText, vm, active, failure, submitting) },
        )
    }

    /**
     * Seeds pending from state.profile.id. Rendering and saving are left to NameField, which also
     * gets the busy flag and committed.
     */
    @JvmStatic
    @Composable
    fun showNameField(vm: MainViewModel, state: AppState) {
        // Starts over whenever the account or the stored value changes.
        val pending = rememberSaveable(state.account?.storageKey(), state.profile.id) {
            mutableStateOf(state.profile.id)
        }
        // Plain remember, so unlike pending this resets on recreation.
        val committed = remember { mutableStateOf(false) }
        val saving = state.busy.contains("profile")
        FormComponents.section("Your name", "Yours in every space and on all your devices.") {
            NameField(pending, saving, vm, state, committed)
        }
    }

    /** Shown while AI processing is not allowed: review the consent, sign out, or delete the account. */
    @JvmStatic
    @Composable
    fun showAiConsent(vm: MainViewModel, state: AppState) {
        // Only reviewing is saved. The delete and in-flight flags reset on recreation.
        val reviewing = rememberSaveable { mutableStateOf(false) }
        val confirmingDelete = remember { mutableStateOf(false) }
        val allowing = remember { mutableStateOf(false) }
        // Clears the in-flight flag once the "profile" operation has finished.
        val profileBusy = state.busy.contains("profile")
        // Trace: Allow sets allowing to true and calls allowAiProcessing. When "profile" later
        // leaves busy, profileBusy becomes false, the effect runs again, and allowing clears, so
        // any new error shows.
        LaunchedEffect(profileBusy) { if (!profileBusy) allowing.value = false }
        // A stale error is hidden while a new attempt is running.
        val connectionError = state.errorsByField["profile"]?.takeUnless { allowing.value }
        // Review replaces the whole screen, and its back callback returns here by clearing
        // reviewing.
        if (reviewing.value) {
            showAiConsentPrompt(
                allowing.value,
                connectionError,
                {
                    // Set before the call, so the old error is hidden right away.
                    allowing.value = true
                    vm.allowAiProcessing()
                },
                { reviewing.value = false },
            )
        } else {
            Column(
                Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 22.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // This spacer and the one below share the free height equally. The text block sits
                // between them, with the buttons at the bottom.
                Spacer(Modifier.weight(1f))
                BrandMark(Modifier.size(40.dp))
                Text(
                    "AI is off",
                    Modifier.semantics { heading() },
                    style = MaterialTheme.typography.headlineLarge.copy(fontSize = 29.sp),
                )
                Text(
                    "Impo's chat, Rewind, Moments and memories need AI services to work, so they stay off until you allow AI processing. Your account and data are kept. You can also sign out or delete your account.",
                    color = getSecondaryTextColor(),
                    style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp),
                )
                Spacer(Modifier.weight(1f))
                PrimaryButton("Review", { reviewing.value = true }, Modifier.testTag("aiConsent.review"))
                FormComponents.secondaryButton("Sign out", vm::signOut, Modifier.testTag("aiConsent.signOut"))
                FormComponents.destructiveButton(
                    "Delete account",
                    { confirmingDelete.value = true },
                    Modifier.testTag("aiConsent.deleteAccount"),
                    color = LocalChatThemeTokens.current.destructive,
                )
            }
        }
        // Placed outside the if/else so the sheet draws over the screen. Only the Delete account
        // button sets the flag, and dismissing clears it.
        if (confirmingDelete.value) {
            SettingsSheet(vm, onDismiss = { confirmingDelete.value = false })
        }
    }
}
