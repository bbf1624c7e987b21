/*
 * Builds two composable column bodies as lambdas: the photo reading card and the chat thread menu.
 * The card picks one section from the reading phase, then appends the pending-change note and the
 * limited-access hint. Nothing is remembered here: the view model, index state, access level and
 * the State holders passed in decide what is drawn, and the menu writes its MutableState holders
 * on click. Every action runs through the caller's CoroutineScope, so a click launches controller
 * or thread work and returns at once. Each menu item first sets menuExpanded to false; New chat is
 * enabled only while status reports ready, and Start over increments resetCount before clearing
 * the thread.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.chat.ChatCatalog
import app.chat.ChatStatus
import app.chat.ChatThread
import app.intelligence.FailureKind
import app.photos.PendingChange
import app.photos.PhotoAccess
import app.photos.PhotoFailureNotice
import app.photos.PhotoIndexController
import app.photos.PhotoIndexState
import app.photos.PhotoIndexViewModel
import app.photos.PhotoReadingPhase
import app.photos.ReadingScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content of the photo reading card: one section per reading phase, then the pending
// change and the limited-access hint.
internal fun photoReadingCardContent(
    phase: PhotoReadingPhase,
    viewModel: PhotoIndexViewModel,
    onOpenSettings: () -> Unit,
    controller: PhotoIndexController,
    indexState: PhotoIndexState,
    scope: CoroutineScope,
    access: PhotoAccess,
    showFailureDetail: State<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    when (phase) {
        // Idle draws nothing from this when, but the pending note and the limited-access hint
        // below can still appear.
        PhotoReadingPhase.Idle -> {}
        // The detail text depends on whether the pending change is a Withdrawal. Further down,
        // both the pending note and the limited-access hint are suppressed for this phase, so this
        // heading and the Settings button are the whole card.
        PhotoReadingPhase.NoAccess -> {
            CardHeading(
                "Impo can't read your photos.",
                if (viewModel.pendingChange == PendingChange.Withdrawal) {
                    "Allow access in Settings to continue. What Impo wrote about your photos is hidden here, and is deleted from Impo as soon as this phone is online."
                } else {
                    "Allow access in Settings to continue. What Impo wrote about your photos is withdrawn until then."
                },
            )
            TextButton(onClick = onOpenSettings) { Text("Open Settings") }
        }
        is PhotoReadingPhase.Downloading -> {
            val percentText: String? = "${phase.percent}%"
            // Dividing by the float 100f keeps the division fractional, so a percent of 42 gives a
            // progress of 0.42 rather than 0.
            val fraction = phase.percent / 100f
            Column(Modifier.testTag("mine.progress"), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The title takes weight(1f), which pushes the percent note to the right end of
                // the row.
                Row {
                    Text(
                        "Downloading photo models\u2026",
                        Modifier.weight(1f),
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    percentText?.let { CardNote(it) }
                }
                LinearProgressIndicator(
                    progress = { fraction },
                    modifier = Modifier.fillMaxWidth(),
                    color = progressColor(),
                )
            }
        }
        is PhotoReadingPhase.Reading -> {
            // The preview shows the summary's recent photos, or an empty list while there is no
            // summary yet.
            ReadPhotosPreview(controller, indexState, viewModel.summary?.recentPhotos ?: emptyList())
            // The count line appears only once total is positive, so done 12 with total 340 reads
            // "12 of 340". A total of 0 shows "Getting ready…" instead.
            CardHeading(
                phase.label ?: "Reading your photos on this phone",
                if (phase.total > 0) "${phase.done} of ${phase.total}" else "Getting ready\u2026",
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The search hint appears only after at least one photo is done. Otherwise a
                // weighted Spacer takes its place, so the Pause button stays at the right end
                // either way.
                if (phase.done > 0) {
                    CardNote("You can already search and ask about what's read so far.", Modifier.weight(1f))
                } else {
                    Spacer(Modifier.weight(1f))
                }
                TextButton(
                    onClick = { scope.launch { controller.pause() } },
                    modifier = Modifier.testTag("mine.pause"),
                ) { Text("Pause") }
            }
        }
        is PhotoReadingPhase.Paused -> {
            // "%,d" formats with the default locale's digit grouping, so a count of 1234 reads
            // "1,234 photos" in an English locale. A count of 1 gives "1 photo", and 0 gives "0
            // photos".
            CardHeading(
                "Paused",
                (if (phase.count != 1) "%,d".format(phase.count) + " photos" else "1 photo") +
                    " read so far. New photos aren't read while paused.",
            )
            TextButton(
                onClick = { scope.launch { controller.resume() } },
                modifier = Modifier.testTag("mine.resume"),
            ) { Text("Resume") }
        }
        is PhotoReadingPhase.Unfinished -> {
            // Unfinished builds its count text the same way as Paused, and its Continue button
            // also calls controller.resume(); only the wording and the test tag differ.
            CardHeading(
                "Not finished",
                (if (phase.count != 1) "%,d".format(phase.count) + " photos" else "1 photo") +
                    " read so far. Reading stopped when Impo left the screen; it continues while Impo is open.",
            )
            TextButton(
                onClick = { scope.launch { controller.resume() } },
                modifier = Modifier.testTag("mine.continue"),
            ) { Text("Continue") }
        }
        is PhotoReadingPhase.Done -> {
            // The Done heading is drawn only while the view model has no summary. Once a summary
            // exists, this phase adds nothing from this branch.
            if (viewModel.summary == null) {
                val title = (if (phase.count != 1) "%,d".format(phase.count) + " photos" else "1 photo") +
                    " read on this phone"
                // Everything has no scope phrase, so it contributes no detail of its own.
                val scopeText = when (indexState.settings.scope) {
                    ReadingScope.ChosenPhotos -> "only the photos you chose"
                    ReadingScope.ThreeMonths -> "from 3 months back, then every new photo"
                    ReadingScope.OneYear -> "from 1 year back, then every new photo"
                    ReadingScope.Everything -> null
                }
                val range = viewModel.summary?.range
                val from = range?.from
                val to = range?.to
                val detail = if (from != null && to != null) {
                    // When the range has both ends, equal ends show once, and the scope phrase, if
                    // any, is joined with a middle dot.
                    listOfNotNull(if (from != to) "$from to $to" else from, scopeText).joinToString(" \u00b7 ")
                } else if (scopeText != null) {
                    // Without a range, the scope phrase alone becomes the detail, capitalised and
                    // ending with a period. For OneYear this gives "From 1 year back, then every
                    // new photo."
                    scopeText.replaceFirstChar { it.uppercase() } + "."
                } else {
                    // With neither a range nor a scope phrase, the heading has a title and no
                    // detail.
                    null
                }
                CardHeading(title, detail)
            }
        }
        // The failure kind chooses the notice. A missing failure gives a null kind, which falls
        // into the last branch together with other.
        PhotoReadingPhase.Failed -> {
            val failure = indexState.failure
            val code = failure?.code
            val notice = when (failure?.kind) {
                // Only this branch passes true as the third argument, so the "Use mobile data"
                // button appears only for cellularNotAllowed.
                FailureKind.cellularNotAllowed -> PhotoFailureNotice(
                    "Waiting for Wi\u2011Fi",
                    "The photo models are about 160 MB, and this phone is on mobile data or a metered network. Connect to Wi\u2011Fi and try again, or download with mobile data. What is downloaded stays.",
                    true,
                    code,
                )
                FailureKind.offline -> PhotoFailureNotice(
                    "This phone is offline",
                    "Connect to the internet, then try again. What is downloaded stays.",
                    false,
                    code,
                )
                FailureKind.network -> PhotoFailureNotice(
                    "The connection failed",
                    "Downloading the photo models stopped. What is downloaded stays; try again.",
                    false,
                    code,
                )
                // The title depends on the failure code: a code that begins with "server.5" gets
                // the "not available" title, and any other code, or no code at all, gets the
                // "refused" title.
                FailureKind.server -> PhotoFailureNotice(
                    if (code != null && code.startsWith("server.5")) {
                        "Photo models aren't available right now"
                    } else {
                        "Impo's server refused the download"
                    },
                    "Impo's server couldn't send the photo models. Try again in a few minutes.",
                    false,
                    code,
                )
                FailureKind.attestation -> PhotoFailureNotice(
                    "This phone couldn't be verified",
                    "Impo sends its photo models only to a genuine copy of the app on a phone with hardware key attestation, and that check didn't pass. Try again; if it keeps failing, update Impo.",
                    false,
                    code,
                )
                FailureKind.verification -> PhotoFailureNotice(
                    "The download didn't verify",
                    "A photo model file was damaged or isn't the one Impo signed, so it was thrown away. Try again.",
                    false,
                    code,
                )
                FailureKind.storage -> PhotoFailureNotice(
                    "Not enough space",
                    "The photo models couldn't be saved. Free some space on this phone, then try again.",
                    false,
                    code,
                )
                FailureKind.models -> PhotoFailureNotice(
                    "The photo models didn't load",
                    "Try again. What was read stays usable.",
                    false,
                    code,
                )
                FailureKind.other, null -> PhotoFailureNotice(
                    "Couldn't finish",
                    "Reading your photos failed. What was read stays usable.",
                    false,
                    code,
                )
            }
            // Every branch of the when above produces a notice, so its title and detail are always
            // drawn here.
            CardHeading(notice.title, notice.detail)
            // The code note appears only when the failure carries a code.
            notice.code?.let { CardNote("Code: $it", Modifier.testTag("mine.failure.code")) }
            // The failure's raw detail text is shown only while showFailureDetail is true. Because
            // its value is read inside the composable, flipping that flag redraws the card.
            if (showFailureDetail.value) {
                indexState.failure?.detail?.let { CardNote(it, Modifier.testTag("mine.failure.detail")) }
            }
            Row {
                // When both buttons are present, "Use mobile data" sits before "Try again" in the
                // row.
                if (notice.offersCellular) {
                    TextButton(
                        onClick = { scope.launch { controller.allowCellular() } },
                        modifier = Modifier.testTag("mine.cellular"),
                    ) { Text("Use mobile data") }
                }
                TextButton(
                    onClick = { scope.launch { controller.retry() } },
                    modifier = Modifier.testTag("mine.retry"),
                ) { Text("Try again") }
            }
        }
    }
    // The pending change is not shown while photo access is missing.
    val pending = viewModel.pendingChange?.takeUnless { phase == PhotoReadingPhase.NoAccess }
    pending?.let { CardNote(it.message, Modifier.testTag("mine.pending")) }
    if (access == PhotoAccess.Limited && phase != PhotoReadingPhase.NoAccess) {
        // The limited-access row appears in every phase except NoAccess. Its note takes the spare
        // width, and "Choose more" opens the selection through the controller.
        Row(verticalAlignment = Alignment.CenterVertically) {
            CardNote("Impo reads only the photos you selected.", Modifier.weight(1f))
            TextButton(
                onClick = { scope.launch { controller.selectMorePhotos() } },
                modifier = Modifier.testTag("mine.more"),
            ) { Text("Choose more") }
        }
    }
}

// Items of the chat thread menu, including one item per catalog prompt.
internal fun threadMenuContent(
    scope: CoroutineScope,
    thread: ChatThread,
    catalog: ChatCatalog?,
    status: State<ChatStatus>,
    menuExpanded: MutableState<Boolean>,
    dialogVisible: MutableState<Boolean>,
    resetCount: MutableIntState,
    infoVisible: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(
        text = { Text("New chat") },
        onClick = {
            menuExpanded.value = false
            dialogVisible.value = true
        },
        leadingIcon = { Icon(Icons.Outlined.Add, contentDescription = null) },
        enabled = status.value.isReady(),
    )
    DropdownMenuItem(
        text = { Text("Start over") },
        onClick = {
            menuExpanded.value = false
            resetCount.intValue++
            scope.launch { thread.clear() }
        },
        leadingIcon = { Icon(Icons.Outlined.Refresh, contentDescription = null) },
    )
    for (prompt in catalog?.prompts ?: emptyList()) {
        // Each catalog prompt adds one item between Start over and About, and a null catalog or an
        // empty prompt list adds none. Clicking an item closes the menu and sends that prompt to
        // the thread.
        DropdownMenuItem(
            text = { Text(prompt.title) },
            onClick = {
                menuExpanded.value = false
                scope.launch { thread.send(prompt) }
            },
        )
    }
    val tint = LocalImpoColors.current.muted
    DropdownMenuItem(
        text = { Text("About", color = tint) },
        onClick = {
            menuExpanded.value = false
            infoVisible.value = true
        },
        leadingIcon = { Icon(Icons.Outlined.Info, contentDescription = null, tint = tint) },
    )
}
