/*
 * Composables for the actions around a chat reply: a selection dialog for the message text, icon
 * buttons for copy, read-aloud, branch and share, a "More" menu with text selection and feedback,
 * a self-clearing status line, a token and cost summary, and a trace-id row. showActionMenu keeps
 * per-message state keyed by messageId, so it resets when the same slot shows another message.
 * Branch and share taps go to ShareStartAction and ShareAction2, which receive the remembered
 * state holders, set busy flags and report failures back through them, and effects here turn those
 * failures into status text. Clipboard and share-sheet helpers at the end serve all of these.
 */
@file:JvmName("ReplyActions")

package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect as UiEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.format.formatTokens
import app.model2.MessageTrace
import app.model2.MessageUsage
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each value is passed to sendFeedback and compared with the loaded feedback to decide which entry
 * gets the check icon; each label is the menu text, and list order is menu order.
 */
internal val feedbackChoices = listOf(
    ReplyFeedbackOption("positive", "Good response"),
    ReplyFeedbackOption("negative", "Bad response"),
)

/**
 * Hands content an onSelect callback (null for blank text). Calling it copies the current text
 * into selected, which makes the dialog appear; dismissing sets it back to null. The dialog shows
 * the text as it was when selected, even if text changes later.
 */
@Composable
fun showSelectableReply(
    text: String,
    fromUser: Boolean,
    reply: () -> Unit,
    onQuote: (() -> Unit)?,
    content: @Composable (onSelect: (() -> Unit)?) -> Unit,
) {
    val context = LocalContext.current
    // Not keyed on text, so an open dialog survives recompositions with new text.
    var selected by remember { mutableStateOf<String?>(null) }
    // Blank text has nothing to select
    val onSelect: (() -> Unit)? = if (text.isBlank()) null else {
        { selected = text }
    }
    content(onSelect)
    // Read once into a local so the non-null value is captured by the copy, share and dialog
    // lambdas.
    val value = selected
    if (value != null) {
        showSelectedTextDialog(
            text = value,
            actions = MessageActions(reply),
            dismiss = { selected = null },
            copy = { copyToClipboard(context, if (fromUser) "Message" else "Reply", value) },
            onQuote = onQuote?.let { quote ->
                {
                    // Quote closes the dialog before running the caller's action; when onQuote is
                    // null no wrapper is made and the dialog hides its Quote button.
                    selected = null
                    quote()
                }
            },
            share = { shareLink(context, value, if (fromUser) "Message" else "Reply") },
            fromUser = fromUser,
        )
    }
}

/**
 * Tapping plays haptics, runs copy, then sets copied, which swaps the icon to a check and the
 * description to copiedLabel. With the default copiedLabel the description stays "Copy".
 */
@Composable
fun showCopyButton(
    tag: String,
    copiedLabel: String = "Copy",
    copy: () -> Unit,
) {
    val haptics = rememberHaptics()
    var copied by remember { mutableStateOf(false) }
    // Go back to the copy icon a moment after copying
    UiEffect(copied) {
        if (copied) {
            // The effect is keyed on copied, so a second tap while it is already true changes
            // nothing and does not restart the timer: the check reverts 1500 ms after the first
            // tap.
            delay(1500)
            copied = false
        }
    }
    val icon = if (copied) AppIcons.Check else AppIcons.Copy
    val description = if (copied) copiedLabel else "Copy"
    showMenuItem(icon, description, tag) {
        haptics.tap()
        copy()
        copied = true
    }
}

/**
 * Shows the text in a selectable dialog with Copy, Share, optional Quote and Reply buttons.
 * usePlatformDefaultWidth = false lets the dialog fill the width minus the Surface's 24dp padding.
 */
@Composable
fun showSelectedTextDialog(
    text: String,
    actions: MessageActions,
    dismiss: () -> Unit,
    copy: () -> Unit,
    onQuote: (() -> Unit)?,
    share: () -> Unit,
    fromUser: Boolean = false,
) {
    val colors = LocalAppColors.current
    // While the UI is inactive no dialog is composed, but the caller's state is untouched, so the
    // dialog reappears when the UI becomes active again.
    if (!LocalUiActive.current) return
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier.padding(24.dp),
            shape = RoundedCornerShape(16.dp),
            color = colors.menuBackground,
        ) {
            Column(Modifier.padding(16.dp)) {
                Text(
                    text = if (fromUser) "Message" else "Reply",
                    style = MaterialTheme.typography.titleMedium,
                )
                SelectionContainer(Modifier.padding(vertical = 12.dp)) {
                    Text(text)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = copy) { Text("Copy") }
                    TextButton(onClick = share) { Text("Share") }
                    if (onQuote != null) {
                        TextButton(onClick = onQuote) { Text("Quote") }
                    }
                    // Reply dismisses first, so the dialog state is cleared before actions.reply
                    // runs.
                    TextButton(
                        onClick = {
                            dismiss()
                            actions.reply()
                        },
                    ) { Text("Reply") }
                }
            }
        }
    }
}

/**
 * Full-width row with at least 50dp height. The test tag comes from the label's first word, e.g.
 * "Delete message" gives "message.menu.delete", so labels sharing a first word share a tag.
 */
@Composable
fun showMessageMenuRow(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .testTag("message.menu." + label.substringBefore(' ').lowercase(Locale.ROOT))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = contentColor())
        Text(label, color = contentColor(), style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * The button's semantics carry the label and the playback state's name, or "idle" when state is
 * null; the icon is tinted with the accent colour whenever any state is present.
 */
@Composable
fun showReadStatus(
    state: PlaybackState?,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag("reply.read")
            .semantics {
                contentDescription = "Read aloud"
                stateDescription = state?.name ?: "idle"
            },
    ) {
        Icon(
            AppIcons.Read,
            contentDescription = null,
            tint = if (state != null) colors.accent else contentColor(),
        )
    }
}

/**
 * A 48dp icon button whose accessibility text is set on the button, while the icon itself has
 * none, so it is announced once.
 */
@Composable
fun showMenuItem(
    icon: ImageVector,
    description: String,
    tag: String,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag(tag)
            .semantics { contentDescription = description },
    ) {
        Icon(icon, contentDescription = null, tint = contentColor())
    }
}

/**
 * Action row for one reply. State is remembered per messageId (moreExpanded is not, so an open
 * menu stays open across a message change). Effects load feedback, clear status after 2500 ms,
 * stop read-aloud on ON_STOP, and show branch or share failures as status. Below the row come the
 * status text and, when usage is given, a one-line usage summary.
 */
@Composable
fun showActionMenu(
    messageId: String,
    text: String,
    actions: MessageActions,
    usage: MessageUsage?,
    revision: Int,
    selectText: () -> Unit,
) {
    val context = LocalContext.current
    // Stores the application context, not the Activity, in the shared notifier config; this
    // assignment runs on every recomposition.
    MessageNotifications.config.context = context.applicationContext
    val scope = rememberCoroutineScope()
    val haptics = rememberHaptics()
    var feedback by remember(messageId) { mutableStateOf<String?>(null) }
    var feedbackLoading by remember(messageId) { mutableStateOf(false) }
    var status by remember(messageId) { mutableStateOf<String?>(null) }
    var moreExpanded by remember { mutableStateOf(false) }
    // Kept as a State object, not only a delegate, because ShareStartAction receives and sets it;
    // branching just reads it.
    val branchingState = remember(messageId) { mutableStateOf(false) }
    val branching by branchingState
    // The branch's draft id (kept for a retry after a failure) and its failure, as ShareStartAction
    // keeps them.
    val branchDraft = remember(messageId) { mutableStateOf<String?>(null) }
    val branchFailure = remember(messageId) { mutableStateOf<PRSendingState?>(null) }
    val sharingState = remember(messageId) { mutableStateOf(false) }
    val sharing by sharingState
    // Set by the share-sheet step (ShareAction3) when the link could not be made.
    val shareFailed = remember(messageId) { mutableStateOf(false) }
    // One job per feedback value. A plain map, so changes to it never trigger recomposition.
    // Re-sending the same value cancels the earlier send; sending the other value does not.
    val pendingFeedback = remember(messageId) { LinkedHashMap<String, Job>() }
    // Only the playback of this reply matters here
    val playback = MessageNotifications.notifier.current.collectAsState().value?.takeIf { it.messageId == messageId }

    // Status messages disappear on their own
    UiEffect(status) {
        if (status != null) {
            // Keyed on status: a new non-null message restarts the 2500 ms timer, but setting the
            // same text again is no change, so e.g. two "Feedback failed" in a row clear 2500 ms
            // after the first.
            delay(2500)
            status = null
        }
    }
    // Reloads when the message or revision changes; nothing happens if loadFeedback is null. While
    // loading, the feedback entries are hidden. Cancellation is rethrown so a restarted effect
    // stops cleanly; other errors are ignored and feedback keeps its previous value. finally
    // always clears the loading flag.
    UiEffect(messageId, revision) {
        val loadFeedback = actions.loadFeedback ?: return@UiEffect
        feedbackLoading = true
        try {
            feedback = loadFeedback()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        } finally {
            feedbackLoading = false
        }
    }
    UiEffect(messageId) {
        status = null
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Re-registers when the message or lifecycle changes; onDispose removes the old observer so it
    // cannot dismiss playback for a message no longer shown.
    DisposableEffect(messageId, lifecycle) {
        // Stop reading this reply aloud when the screen goes to the background
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) MessageNotifications.dismissMessage(messageId)
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // The coroutines below outlive the composition that launched them. This keeps their view of
    // `LocalUiActive` current.
    // ShareAction3 reads it when the URL arrives, not when the tap happened: the chooser is skipped
    // if the UI went inactive meanwhile.
    val interactive = rememberUpdatedState(LocalUiActive.current)
    // The row's Branch and Share in the form their tap actions (ShareStartAction, ShareAction2) take.
    val responseActions = remember(actions) { actions.responseActions() }
    // A failed branch or share link shows as the row's status.
    UiEffect(branchFailure.value) {
        // Keyed on the failure value, so the same failure set again does not show the status
        // again.
        branchFailure.value?.let { status = it.message }
    }
    UiEffect(shareFailed.value) {
        // Resetting the flag right after reading it lets the next failure flip it to true and
        // re-run this effect; otherwise a second failure would leave the key unchanged and show
        // nothing.
        if (shareFailed.value) {
            status = "Share failed"
            shareFailed.value = false
        }
    }

    // A tap while a branch or share runs is ignored (the busy flag is set before the launch).
    fun branch() = ShareStartAction(responseActions, haptics, scope, branchingState, branchDraft, branchFailure).invoke()

    // Each tap builds a new action object; the state it changes lives in the remembered holders
    // passed in.
    fun share() = ShareAction2(responseActions, haptics, scope, sharingState, context, interactive, shareFailed).invoke()

    Column(Modifier.testTag("reply.actions")) {
        Row(
            modifier = Modifier.offset(x = (-15).dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            showCopyButton("reply.copy") {
                copyToClipboard(context, "Reply", text)
            }
            // Shown only when actions.read exists; the state passed is the phase of this message's
            // playback, null when another message or nothing is playing.
            actions.read?.let { read ->
                showReadStatus(playback?.phase) {
                    haptics.tap()
                    read(messageId)
                }
            }
            if (actions.branch != null) {
                // While branching, a box with the same size and test tag replaces the button, so
                // there is nothing to tap and tests find the same tag; the spinner is left out
                // while the UI is inactive but the box stays.
                if (branching) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .testTag("reply.branch")
                            .semantics { contentDescription = "Branching" },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (LocalUiActive.current) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = contentColor(),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                } else {
                    showMenuItem(AppIcons.Branch, "Branch", "reply.branch", ::branch)
                }
            }
            if (actions.share != null) {
                // Same pattern as Branch: a non-clickable box with the Share tag while sharing
                // runs.
                if (sharing) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .testTag("reply.share")
                            .semantics { contentDescription = "Sharing" },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (LocalUiActive.current) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = contentColor(),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                } else {
                    showMenuItem(AppIcons.Share, "Share", "reply.share", ::share)
                }
            }
            Box {
                showMenuItem(AppIcons.More, "More", "reply.more") {
                    moreExpanded = true
                }
                // The menu opens only while the UI is active; moreExpanded itself stays true, so
                // the menu returns when the UI becomes active again.
                DropdownMenu(
                    expanded = moreExpanded && LocalUiActive.current,
                    onDismissRequest = { moreExpanded = false },
                    containerColor = LocalAppColors.current.menuBackground,
                ) {
                    showReplyMenuItem("Select text", AppIcons.Copy) {
                        moreExpanded = false
                        selectText()
                    }
                    val sendFeedback = actions.sendFeedback
                    // Feedback entries exist only when sendFeedback is set and no load is running.
                    if (sendFeedback != null && !feedbackLoading) {
                        feedbackChoices.forEach { option ->
                            val icon = if (feedback == option.value) AppIcons.Check else AppIcons.More
                            showReplyMenuItem(option.label, icon) {
                                moreExpanded = false
                                haptics.tap()
                                // Example: tapping "Good response" twice quickly cancels the first
                                // send; tapping "Bad response" meanwhile leaves both running, and
                                // whichever succeeds last sets feedback.
                                pendingFeedback.remove(option.value)?.cancel()
                                // The job runs in the composition's scope; feedback changes only
                                // after a successful send, and a failure other than cancellation
                                // sets the status.
                                pendingFeedback[option.value] = scope.launch {
                                    try {
                                        sendFeedback(option.value)
                                        feedback = option.value
                                    } catch (e: Exception) {
                                        if (e is CancellationException) throw e
                                        status = "Feedback failed"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A polite live region, so screen readers announce each new status without interrupting.
        status?.let { value ->
            Text(
                text = value,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .testTag("reply.status")
                    .semantics { liveRegion = LiveRegionMode.Polite },
                color = mutedTextColor(),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // Parts join with a middle dot. A blank or null model is skipped; cached and reasoning
        // counts appear only when above zero. Cost appears only with credits: credits 3 and no
        // costUsd give "3 credits" and "$0.03"; credits 1 gives "1 credit"; costUsd 0.456 gives
        // "$0.46". Locale.ROOT keeps the decimal point a dot.
        if (usage != null) {
            val parts = buildList {
                usage.model?.takeIf { !it.isBlank() }?.let { add(it) }
                add(
                    formatTokens(usage.inputTokens) + " in" +
                        if (usage.cachedInputTokens > 0L) " (" + formatTokens(usage.cachedInputTokens) + " cached)" else ""
                )
                add(
                    formatTokens(usage.outputTokens) + " out" +
                        if (usage.reasoningTokens > 0L) " (" + formatTokens(usage.reasoningTokens) + " reasoning)" else ""
                )
                usage.credits?.let { credits ->
                    add("$credits " + if (credits == 1L) "credit" else "credits")
                    add("\$" + String.format(Locale.ROOT, "%.2f", usage.costUsd ?: credits / 100.0))
                }
            }
            Text(
                text = parts.joinToString(" \u00b7 "),
                modifier = Modifier.testTag("reply.usage"),
                color = mutedTextColor(),
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 15.sp,
            )
        }
    }
}

/**
 * The test tag is the lowercased label with spaces turned into dots, e.g. "Select text" gives
 * "reply.menu.select.text".
 */
@Composable
fun showReplyMenuItem(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    val tag = "reply.menu." + label.lowercase(Locale.ROOT).replace(' ', '.')
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        modifier = Modifier.testTag(tag),
        leadingIcon = { Icon(icon, contentDescription = null) },
    )
}

/**
 * Shows the turn id, or a "Not sent" label with the submission id when the turn id is null or
 * blank, and copies that same id. copied is keyed on trace, so a new trace starts with the copy
 * icon; MiddleEllipsis keeps both ends of a long id visible.
 */
@Composable
fun showTrace(trace: MessageTrace) {
    val context = LocalContext.current
    val haptics = rememberHaptics()
    var copied by remember(trace) { mutableStateOf(false) }
    UiEffect(copied) {
        if (copied) {
            delay(1500)
            copied = false
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("reply.trace"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val traceId = trace.turnId
        val label = if (traceId != null && !traceId.isBlank()) {
            traceId
        } else {
            "Not sent to Rebyte \u00b7 ${trace.submissionId}"
        }
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = mutedTextColor(),
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 15.sp,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 1,
        )
        IconButton(
            onClick = {
                haptics.tap()
                copyToClipboard(context, "Trace", trace.turnId?.takeIf { !it.isBlank() } ?: trace.submissionId)
                copied = true
            },
            modifier = Modifier
                .size(36.dp)
                .testTag("reply.trace.copy")
                .semantics { contentDescription = if (copied) "Copied" else "Copy trace" },
        ) {
            Icon(
                if (copied) AppIcons.Check else AppIcons.Copy,
                contentDescription = null,
                tint = contentColor(),
            )
        }
    }
}

/**
 * Opens the system chooser for plain text; showSelectableReply also passes message text as url.
 * The title is sent as both subject and title.
 */
fun shareLink(context: Context, url: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, url)
    intent.putExtra(Intent.EXTRA_SUBJECT, title)
    intent.putExtra(Intent.EXTRA_TITLE, title)
    context.startActivity(Intent.createChooser(intent, "Share"))
}

private fun copyToClipboard(context: Context, label: String, text: String) {
    // If the clipboard service is unavailable, nothing is copied and no error is raised.
    val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
