package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.core.VerificationState

@Composable
fun AiConsentPanel(vm: MainViewModel, state: AppState) {
    val profile = state.profile
    // Controls the withdraw confirmation dialog
    val saving = remember { mutableStateOf(false) }
    // True while a "profile" save is in flight; it disables both buttons so a second consent
    // change cannot start before the first finishes.
    val contains = state.busy.contains("profile")
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        SavingIndicator(contains)
        // A null aiConsent counts as not allowed, so only an explicit true shows the allowed
        // state.
        val allowed = profile.aiConsent == true
        val text = if (allowed)
            "Allowed. Impo sends your data to the AI services below to provide its features."
        else "Not allowed. Impo sends nothing to AI services, and its AI features are off."
        Text(
            text = text,
            modifier = Modifier.testTag("aiConsent.state"),
            style = MaterialTheme.typography.bodyLarge
        )
        ChatSurface { AiConsentDisclosure() }
        // Withdrawing only opens a confirmation dialog, while allowing calls the view model at
        // once.
        if (profile.aiConsent == true) {
            SecondaryButton(
                text = "Withdraw",
                onClick = { saving.value = true },
                modifier = Modifier.testTag("aiConsent.withdraw"),
                enabled = !contains
            )
        } else {
            PrimaryButton(
                text = if (contains) "Saving\u2026" else "Allow",
                onClick = { vm.setAiConsent(true) },
                modifier = Modifier.testTag("aiConsent.allow"),
                enabled = !contains
            )
        }
        // Shows the error stored under the same "profile" key that drives the busy state; it may
        // be null.
        ErrorText(state.errors["profile"])
    }
    // The dialog sits outside the Column, so it does not take part in its spacing.
    if (saving.value) {
        // Dismissing or cancelling only clears the flag; only the confirm button closes the dialog
        // and then sends false.
        AlertDialog(
            onDismissRequest = { saving.value = false },
            confirmButton = {
                TextButton(onClick = {
                    saving.value = false
                    vm.setAiConsent(false)
                }) {
                    Text("Withdraw")
                }
            },
            dismissButton = {
                TextButton(onClick = { saving.value = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Withdraw AI consent?") },
            text = { Text("Impo then stops sending data, and its AI features are off.") }
        )
    }
}

@Composable
fun AiConsentButtons(saving: Boolean, error: String?, allow: () -> Unit, notNow: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 22.dp)
            .padding(top = 20.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // weight(1f) gives the disclosure the height the buttons leave, so the text scrolls while
        // the buttons stay on screen.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(vertical = 4.dp)
        ) {
            ChatSurface { AiConsentDisclosure() }
        }
        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.testTag("aiConsent.error"),
                color = LocalAppColors.current.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // While saving, both buttons are disabled, so allow or notNow cannot fire twice.
        val label = if (saving) "Saving\u2026" else "Allow"
        PrimaryButton(
            text = label,
            onClick = allow,
            modifier = Modifier.testTag("onboarding.agree"),
            enabled = !saving
        )
        TextLinkButton(
            text = "Not now",
            onClick = notNow,
            modifier = Modifier.testTag("aiConsent.notNow"),
            enabled = !saving
        )
    }
}

@Composable
fun AiConsentDisclosure() {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A null description marks the icon as decorative; the heading that follows carries the
        // meaning.
        Icon(AppIcons.ai, null, Modifier.size(24.dp), LocalAppColors.current.accent)
        Text(
            text = "Allow AI processing?",
            modifier = Modifier.semantics { heading() },
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = "Impo is an AI agent. To answer you and to write your Moments posts, " +
                    "Rewind notes and memories, Impo sends your data to the AI services below. " +
                    "Nothing is sent until you allow it.",
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = "What is sent",
            modifier = Modifier.semantics { heading() },
            style = MaterialTheme.typography.titleMedium
        )
        // One bullet per entry, in list order; an empty list shows only the heading.
        for (item in PrivacyDisclosures.sharedData) {
            bulletItem(buildAnnotatedString {
                append(item)
            })
        }
        Text(
            text = "Who receives it",
            modifier = Modifier.semantics { heading() },
            style = MaterialTheme.typography.titleMedium
        )
        // Each recipient renders as its name in bold, a space, then its role.
        for ((name, role) in PrivacyDisclosures.serviceProviders) {
            bulletItem(buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(name)
                }
                append(" ")
                append(role)
            })
        }
        Text(
            text = "Impo shares your data with them only to provide these features. You can " +
                    "withdraw in Settings > Privacy & AI data at any time; Impo then stops " +
                    "sending data.",
            color = mutedTextColor(),
            style = MaterialTheme.typography.bodyMedium
        )
        // Zero content padding lines the link up with the start of the text above.
        TextButton(
            onClick = { openPrivacyPolicy(context) },
            modifier = Modifier.testTag("aiConsent.privacy"),
            colors = ButtonDefaults.textButtonColors(contentColor = highlightColor()),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text("Privacy policy")
        }
    }
}


@Composable
fun GroupAlreadyJoinedBanner(state: VerificationState, onStay: () -> Unit) {
    // Falls back to "this group" when there is no invite or no family.
    val name = state.invite?.family?.name ?: "this group"
    Icon(AppIcons.group, null, Modifier.size(26.dp), iconTint())
    Text(
        text = "You're already in $name.",
        color = highlightColor(),
        style = MaterialTheme.typography.headlineMedium
    )
    PrimaryButton(text = "Stay in $name", onClick = onStay)
}

@Composable
fun ActionPanel(
    actions: ImportSources,
    onCall: (() -> Unit)?,
    onLive: (() -> Unit)?,
    close: () -> Unit,
    text: String,
    saving: Boolean
) {
    // Test tags derive from text; for example, "chat" gives "chat.panel" and "chat.panel.camera".
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 22.dp, end = 22.dp, bottom = 14.dp)
            .testTag("$text.panel"),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The three import items appear only when saving is true and follow actions.enabled.
        if (saving) {
            // Each item calls close() before its action, so the panel closes before the action
            // starts.
            ActionPanelItem("Camera", AppIcons.camera, actions.enabled, "$text.panel.camera") {
                close()
                actions.camera()
            }
            ActionPanelItem("Photos", AppIcons.photos, actions.enabled, "$text.panel.photos") {
                close()
                actions.photos()
            }
            ActionPanelItem("Files", AppIcons.files, actions.enabled, "$text.panel.files") {
                close()
                actions.files()
            }
        }
        if (onCall != null) {
            // Call and Live appear only when their callback is non-null and are always enabled.
            ActionPanelItem("Call", AppIcons.call, true, "$text.panel.call") {
                close()
                onCall()
            }
        }
        if (onLive != null) {
            ActionPanelItem("Live", AppIcons.live, true, "$text.panel.live") {
                close()
                onLive()
            }
        }
    }
}
