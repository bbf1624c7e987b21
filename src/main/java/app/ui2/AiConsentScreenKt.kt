/*
 * Compose building blocks for chat and settings screens: a downloadable file list, a join prompt,
 * the AI-consent flow, a joined-group banner, an attachment/call action row, an item-count label
 * and a custom-instructions editor wrapper. The consent panel and the onboarding consent buttons
 * both embed the same disclosure block, so its text and provider list appear identically in
 * settings and onboarding. The consent panel and the custom-instructions section both read the
 * "profile" entry of AppState.busy to disable input while a profile save is running. The consent
 * panel also shows AppState.errors["profile"] beneath its buttons. Actions are sent out through
 * MainViewModel calls or caller-supplied lambdas; none of these composables keep state beyond
 * their own remembered values.
 */
@file:JvmName("AiConsentScreenKt")
@file:JvmMultifileClass

package app.ui2

import android.text.format.Formatter
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model2.DeliveredFile
import app.model2.CodeInvite as JoinInvite
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.core.AppState
import app.core.MainViewModel
import app.core.VerificationState

// -----------------------------------------------------------------------------
// File list (primary success surface)
// -----------------------------------------------------------------------------

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderFileList(
    files: List<DeliveredFile>,
    download: suspend (DeliveredFile) -> Unit,
    modifier: Modifier = Modifier,
    alignEnd: Boolean = false,
    onLongClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Coroutines launched from this scope are tied to this composition, so a download that is
    // still running is cancelled when the list leaves the screen.
    val scope = rememberCoroutineScope()
    // Name of the file currently being downloaded, or null while idle.
    val downloading = remember { mutableStateOf<String?>(null) }
    // Last download error, shown beneath the list.
    val error = remember { mutableStateOf<String?>(null) }

    // The download and error state is plain remember, not rememberSaveable, so both are lost on
    // configuration changes.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start
    ) {
        // Audio files get their own rows; everything else is a plain file card.
        val audioFiles = files.filter { it.isAudio() }
        // Audio entries are handed over as a separate group ahead of the cards, so the output
        // order is all audio first, then the other files in their original order, whatever the
        // input order was.
        AudioFileList(audioFiles, download, alignEnd, onLongClick)

        val nonAudio = files.filter { !it.isAudio() }
        for (file in nonAudio) {
            // Turns the byte count into a short size label for the context's locale; the same
            // label feeds both the visible subtitle and the spoken description.
            val sizeLabel = Formatter.formatShortFileSize(context, file.sizeBytes)
            val shape = RoundedCornerShape(16.dp)
            // Each card builds its own click handler over the shared downloading/error state, so
            // only one status is tracked for the whole list.
            val onClick: () -> Unit = {
                scope.launch {
                    // Set before the suspend call so the card switches to the spinner and every
                    // card is disabled until the download ends.
                    downloading.value = file.name
                    // A new attempt clears the message left by an earlier failure.
                    error.value = null
                    try {
                        download(file)
                        // The toast is reached only if download returns normally; a thrown
                        // exception skips it and goes to the catch block.
                        Toast.makeText(context, "Downloaded ${file.name}", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        // An exception without a message still shows text, because the fixed
                        // fallback string is used instead.
                        error.value = e.message ?: "Download failed"
                    } finally {
                        // Runs on success and failure alike, so the cards are always enabled again
                        // once the attempt finishes.
                        downloading.value = null
                    }
                }
            }

            // The card is not clickable while any download is running. A null onLongClick means no
            // long-press action is attached.
            Card(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .testTag("message.file")
                    .clip(shape)
                    .combinedClickable(
                        enabled = downloading.value == null,
                        role = Role.Button,
                        onLongClickLabel = "Message actions",
                        onLongClick = onLongClick,
                        onClick = onClick
                    )
                    .semantics(mergeDescendants = false) {
                        // Screen readers read the name and size together, for example "report.pdf,
                        // 2 MB". The icons below pass null descriptions so they are not read out a
                        // second time.
                        contentDescription = "${file.name}, $sizeLabel"
                    },
                shape = shape,
                colors = CardDefaults.cardColors(containerColor = cardColor()),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 1.dp,
                    pressedElevation = 1.dp,
                    focusedElevation = 1.dp,
                    hoveredElevation = 1.dp
                ),
                border = BorderStroke(1.dp, borderColor())
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.InsertDriveFile,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = file.name,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = sizeLabel,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // The spinner is chosen by name, so two files that share the same name both
                    // show it while either one downloads.
                    if (downloading.value == file.name) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Outlined.FileDownload,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }
        }

        // Only the latest failure is kept, and it is shown once below all cards, not next to the
        // file it belongs to.
        val message = error.value
        if (message != null) {
            Text(
                text = message,
                color = errorTextColor(),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// -----------------------------------------------------------------------------
// Join consent
// -----------------------------------------------------------------------------

@Composable
fun renderJoinConsent(
    invite: JoinInvite,
    busy: Boolean,
    onAccept: () -> Unit
) {
    ConsentCard(modifier = Modifier.testTag("join.consent")) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Join this conversation?",
                style = MaterialTheme.typography.titleMedium
            )
            // Disabled while busy so a running join request cannot be sent a second time by
            // repeated taps.
            Button(
                onClick = onAccept,
                enabled = !busy,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = "Join")
            }
        }
    }
}

/**
 * Shows the current AI consent setting with the shared disclosure. Allowing calls
 * vm.setAiConsent(true) at once, while withdrawing first asks for confirmation in a dialog. While
 * the "profile" busy flag is set, both buttons are disabled and the Allow button reads "Saving…".
 */
@Composable
fun AiConsentPanel(vm: MainViewModel, state: AppState) {
    val profile = state.profile
    // Controls the withdraw confirmation dialog
    val saving = remember { mutableStateOf(false) }
    val contains = state.busy.contains("profile")
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        SavingIndicator(contains)
        // A null aiConsent counts as not allowed, the same as false.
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
        if (profile.aiConsent == true) {
            // Tapping Withdraw only opens the dialog below; nothing is saved until the user
            // confirms there.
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
        // Shows the error stored under the same "profile" key that marks the save as busy.
        ErrorText(state.errors["profile"])
    }
    if (saving.value) {
        // Dismissing the dialog and pressing Cancel only close it. Confirming closes it first,
        // then sends consent false to the view model.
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

/**
 * Lays out onboarding consent as a disclosure that scrolls, with the error text and two buttons
 * below it. While saving is true, both buttons are disabled and the primary button reads
 * "Saving…".
 */
@Composable
fun AiConsentButtons(saving: Boolean, error: String?, allow: () -> Unit, notNow: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 22.dp)
            .padding(top = 20.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The weight makes the disclosure take the space that is left and scroll inside it, so the
        // error and buttons stay visible below a long disclosure.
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
        // The primary button keeps the "onboarding.agree" test tag even on this consent screen.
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

/**
 * Shared body for both consent surfaces. It shows a heading and intro, then a bullet list of the
 * data that is sent and a list of who receives it, both taken from PrivacyDisclosures, then how to
 * withdraw and a privacy-policy link.
 */
@Composable
fun AiConsentDisclosure() {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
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
        // Each entry of sharedData becomes one bullet of plain text, in list order.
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
        // Each provider entry is destructured into a name and a role, shown as one bullet with the
        // name in bold, then a space, then the role.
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
        // Zero content padding lines the link text up with the text blocks above it.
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


/**
 * Emits the icon, text and button straight into the caller's layout with no container of its own,
 * so the caller's column or row decides how they are arranged.
 */
@Composable
fun GroupAlreadyJoinedBanner(state: VerificationState, onStay: () -> Unit) {
    // Falls back to "this group" when the invite, its family or the family name is null, so both
    // the headline and the button always contain a name.
    val name = state.invite?.family?.name ?: "this group"
    Icon(AppIcons.group, null, Modifier.size(26.dp), iconTint())
    Text(
        text = "You're already in $name.",
        color = highlightColor(),
        style = MaterialTheme.typography.headlineMedium
    )
    PrimaryButton(text = "Stay in $name", onClick = onStay)
}

/**
 * Row of quick actions whose test tags are prefixed with text, for example text "chat" gives
 * "chat.panel.camera". Camera, Photos and Files appear only when saving is true and follow
 * actions.enabled. Call and Live appear whenever their lambda is non-null and are always enabled.
 */
@Composable
fun ActionPanel(
    actions: ImportSources,
    onCall: (() -> Unit)?,
    onLive: (() -> Unit)?,
    close: () -> Unit,
    text: String,
    saving: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 22.dp, end = 22.dp, bottom = 14.dp)
            .testTag("$text.panel"),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (saving) {
            // Each item calls close() before its action, so the panel is dismissed before the
            // camera, picker or call starts.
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

/**
 * Uses the singular only for exactly 1, so 1 gives "1 Item" while 0 and 5 give "0 Items" and "5
 * Items".
 */
fun formatItemCount(count: Int): String {
    return "$count ${if (count == 1) "Item" else "Items"}"
}

/**
 * Keeps a draft of the custom instructions that follows the saved profile value until the user
 * edits it, checks the draft and passes everything to CustomInstructionsEditor.
 */
@Composable
fun CustomInstructionsSection(vm: MainViewModel, state: AppState, title: String = "Custom instructions") {
    // The session key is the key for the saveable state below, so signing in to another session
    // resets the draft, edited flag and expanded state; with no account it is null.
    val sessionKey = state.account?.sessionKey()
    val saved = state.profile.customInstructions
    val saving = state.busy.contains("profile")
    // Starts from the saved text; it is restored across recreation within the same session key.
    val draft = rememberSaveable(sessionKey) { mutableStateOf(saved) }
    val edited = rememberSaveable(sessionKey) { mutableStateOf(false) }
    val expanded = rememberSaveable(sessionKey) { mutableStateOf(false) }
    // The checks use the trimmed draft, so surrounding whitespace neither counts toward the limit
    // nor makes a draft invalid.
    val trimmed = draft.value.trim()
    var valid = true
    // Invalid above 4000 characters after trimming or when it contains a NUL character; 4000
    // characters plus leading spaces is still valid.
    if (trimmed.length > 4000 || trimmed.contains('\u0000')) {
        valid = false
    }
    // Follow the stored value until the user starts editing
    LaunchedEffect(saved) {
        // Once edited is true, later saves no longer overwrite what the user typed in the draft.
        if (!edited.value) {
            draft.value = saved
        }
    }
    SettingsSection(title) {
        // The editor receives the mutable draft, edited and expanded states, so it changes them
        // directly, along with the trimmed text and valid flag computed above.
        CustomInstructionsEditor(saved, saving, state, draft, edited, expanded, vm, trimmed, valid)
    }
}
