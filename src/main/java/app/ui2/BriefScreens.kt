/*
 * Draws the Moments screens: the feed, its settings and a single source, all from MainViewModel's
 * state flows. Each composable collects the flows it needs and sends user actions back as
 * view-model calls such as loadBriefs, dismissBrief, saveBriefSettings and openRoute. The screens
 * themselves hold only dialog, filter and error-text state. Errors and busy flags are looked up in
 * state.errors and state.busy by keys such as "briefs" and "todaySettings". Only a brief whose
 * status is "completed" shows cards and can be shared.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model2.Brief
import app.model2.BriefCard
import app.rewind.EchoRecordingState

/**
 * The Moments feed (route `brief`, BriefListContent under ScreenContentLambda5's `brief.list`):
 * the header's date filter and preferences (RewindMomentsPanel), the load's notice, the empty
 * placeholder, then each brief with its cards, shown only for a brief whose status is exactly
 * "completed", and its input cutoff; "Load more" while the feed has a next page. Opening the feed
 * marks it read, which clears the tab's unread dot.
 */
@Composable
fun MomentsFeed(vm: MainViewModel) {
    // A null briefs value means the feed has not loaded yet, which is different from a loaded
    // empty list; the empty message and mark-read both wait for a non-null list.
    val briefs by vm.briefs.collectAsState()
    val state by vm.state.collectAsState()
    val cursor by vm.briefCursor.collectAsState()
    // filter.showDatePicker opens the date dialog, day holds the chosen localDate (null for all
    // dates), and removing holds the brief waiting for Remove to be confirmed.
    val filter = remember { mutableStateOf(EchoRecordingState()) }
    val day = remember { mutableStateOf<String?>(null) }
    val removing = remember { mutableStateOf<Brief?>(null) }
    // Keyed on vm, so the load runs once per view model rather than on each recomposition.
    LaunchedEffect(vm) { vm.loadBriefs() }
    // Keyed on the first brief's id, so marking read runs again whenever a different brief comes
    // first. For example, a list of [b1] followed later by [b2, b1] calls markBriefsRead twice.
    LaunchedEffect(briefs?.firstOrNull()?.id) { if (briefs != null) vm.markBriefsRead() }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.weight(1f))
        // Only the preferences request is acted on in this callback; any other event is ignored
        // here.
        RewindMomentsPanel(filter) { if (it == RewindMomentPreferencesRequested) vm.openRoute("brief-settings") }
    }
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).testTag("brief.list"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Only one error shows at a time: the first present of "briefs", "briefAction" and
        // "briefsMore", in that order.
        ErrorText(state.errors["briefs"] ?: state.errors["briefAction"] ?: state.errors["briefsMore"])
        // The day filter applies only to briefs already loaded, so a date whose briefs sit on a
        // later page shows nothing until Load more brings them in.
        val shown = briefs.orEmpty().filter { day.value == null || it.localDate == day.value }
        // The empty text needs a loaded list and no load error. A day filter that matches nothing
        // also shows it.
        if (briefs != null && shown.isEmpty() && state.errors["briefs"] == null) {
            Text("No Moments yet. Your first one arrives with the next morning.", Modifier.testTag("brief.empty"), color = mutedTextColor())
        }
        shown.forEach { brief ->
            BriefHeader(brief) { removing.value = brief }
            // A failed brief shows the failure line, and every other status that is not
            // "completed" shows the preparing line; neither shows any cards.
            val cards = if (brief.status == "completed") brief.content?.cards.orEmpty() else emptyList()
            if (brief.status != "completed") {
                Text(if (brief.status == "failed") "This Moment couldn't be made." else "Preparing your Moment…", color = mutedTextColor())
            }
            // Each card key is the brief id plus the card's index, e.g. "b7:0" and "b7:1", and it
            // feeds the cards' test tags.
            cards.forEachIndexed { index, card -> BriefCardView(vm, brief, card, "${brief.id}:$index") }
            // The cutoff line appears only when the brief has a cutoff; inputTruncated adds one
            // more sentence to it.
            brief.inputCutoff?.let { cutoff ->
                val more = if (brief.inputTruncated) " Some of it didn't fit." else ""
                Text("Made from what happened until $cutoff.$more", Modifier.testTag("${brief.id}:cutoff"),
                    color = mutedTextColor(), style = MaterialTheme.typography.labelMedium)
            }
        }
        // A non-null cursor means the feed has a next page.
        if (cursor != null) QuietButton("Load more", { vm.loadMoreBriefs() }, Modifier.testTag("brief.more"))
    }
    // The dialog lists "All dates" (null) first, then each distinct date among the loaded briefs.
    // Picking one sets day and closes the dialog.
    if (filter.value.showDatePicker) {
        val close = { filter.value = filter.value.copy(showDatePicker = false) }
        AlertDialog(
            onDismissRequest = close,
            title = { Text("Filter Moments by date") },
            text = {
                Column {
                    (listOf<String?>(null) + briefs.orEmpty().map { it.localDate }.distinct()).forEach { date ->
                        Text(date ?: "All dates", Modifier.fillMaxWidth().clickable { day.value = date; close() }.padding(vertical = 12.dp)
                            .testTag("brief.date.${date ?: "all"}"))
                    }
                }
            },
            confirmButton = { TextButton(close) { Text("Close") } },
        )
    }
    // Confirming calls dismissBrief and then clears removing; Cancel or a tap outside only clears
    // it.
    removing.value?.let { brief ->
        AlertDialog(
            onDismissRequest = { removing.value = null },
            title = { Text("Remove this?") },
            text = { Text(brief.label) },
            confirmButton = {
                TextButton({ vm.dismissBrief(brief); removing.value = null }, Modifier.testTag("brief.remove.confirm")) { Text("Remove") }
            },
            dismissButton = { TextButton({ removing.value = null }) { Text("Cancel") } },
        )
    }
}

/** A brief's title row: its label and day, and its removal. */
@Composable
private fun BriefHeader(brief: Brief, onRemove: () -> Unit) {
    // The weighted column takes the leftover width, which keeps Share and Remove at the row's end.
    Row(Modifier.fillMaxWidth().testTag("brief.${brief.id}"), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(brief.label, style = MaterialTheme.typography.titleMedium)
            Text(brief.localDate, color = mutedTextColor(), style = MaterialTheme.typography.labelMedium)
        }
        BriefShareMenu(brief)
        QuietButton("Remove", onRemove, Modifier.testTag("brief.${brief.id}.remove"))
    }
}

/** The brief's share choice (ShareDropdownContent's `brief.share.<id>`): as a PDF or as an image. */
@Composable
private fun BriefShareMenu(brief: Brief) {
    val context = LocalContext.current
    val open = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf<String?>(null) }
    // Share is disabled until the brief is completed, which matches BriefExport writing cards only
    // for completed briefs.
    QuietButton("Share", { open.value = true }, Modifier.testTag("brief.share.${brief.id}"), enabled = brief.status == "completed")
    if (open.value) {
        AlertDialog(
            onDismissRequest = { open.value = false },
            title = { Text(brief.label) },
            text = {
                Column {
                    listOf(true to "Share as PDF", false to "Share as image").forEach { (pdf, label) ->
                        Text(label, Modifier.fillMaxWidth().clickable {
                            open.value = false
                            // Any throw while writing or sharing becomes the error text under the
                            // button. A later share that succeeds sets failed back to null,
                            // because exceptionOrNull returns null.
                            failed.value = runCatching { BriefExport.share(context, brief, pdf) }.exceptionOrNull()?.let { "Couldn't share this Moment." }
                        }.padding(vertical = 12.dp).testTag("brief.share." + if (pdf) "pdf" else "image"))
                    }
                }
            },
            confirmButton = { TextButton({ open.value = false }) { Text("Cancel") } },
        )
    }
    ErrorText(failed.value)
}

/**
 * One card of a brief (ShareCardLambda/HelperUtils.briefPanel): eyebrow, title, body, bullets,
 * the sources it was made from (each opens `source/{brief}/{record}`), its star, and for a
 * suggestion with an id its options ("Hide this suggestion", "Hide for a week").
 */
@Composable
private fun BriefCardView(vm: MainViewModel, brief: Brief, card: BriefCard, key: String) {
    // Each card has its own options-dialog flag.
    val options = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().testTag("brief.card.$key"), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (card.eyebrow.isNotEmpty()) Text(card.eyebrow, color = mutedTextColor(), style = MaterialTheme.typography.labelMedium)
        Text(card.title, style = MaterialTheme.typography.titleSmall)
        Text(card.body)
        card.bullets.forEach { Text("• $it") }
        // Only the brief's sources whose ids are in card.sourceIds are listed, and each opens the
        // source route by brief id and record id.
        brief.sources.filter { it.id in card.sourceIds }.forEach { source ->
            Text("Source " + source.title, Modifier.clickable { vm.openRoute("source/${brief.id}/${source.recordId}") }
                .padding(vertical = 4.dp).testTag("brief.source.${source.recordId}"), color = MaterialTheme.colorScheme.primary)
        }
        // Starring and the suggestion options exist only for a card that has an id.
        if (card.id != null) {
            Row {
                // The star passes the opposite of the current flag, so tapping "Starred" unstars
                // the card.
                QuietButton(if (card.starred) "Starred" else "Star", { BriefActionLambda(vm, brief, 1)(card, !card.starred) }, Modifier.testTag("brief.card.$key.star"))
                QuietButton("Suggestion options", { options.value = true }, Modifier.testTag("brief.card.$key.options"))
            }
        }
    }
    if (options.value) {
        AlertDialog(
            onDismissRequest = { options.value = false },
            title = { Text(card.title) },
            text = {
                Column {
                    // Both options go through the same brief action, with "dismiss" or "snooze",
                    // and then close the dialog.
                    Text("Hide this suggestion", Modifier.fillMaxWidth().clickable { BriefActionLambda(vm, brief, 0)(card, "dismiss"); options.value = false }
                        .padding(vertical = 12.dp).testTag("brief.card.dismiss"))
                    Text("Hide for a week", Modifier.fillMaxWidth().clickable { BriefActionLambda(vm, brief, 0)(card, "snooze"); options.value = false }
                        .padding(vertical = 12.dp).testTag("brief.card.snooze"))
                }
            },
            confirmButton = { TextButton({ options.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * The Moments settings (route `brief-settings`, SCF kind 5; `today/settings`): daily Moments on or
 * off, and "Restore hidden suggestions" (RewindSettingsBlocks 3, asked first as ComposeActionLambda
 * does), which brings dismissed and snoozed suggestions back.
 */
@Composable
fun BriefSettingsScreen(vm: MainViewModel, onBack: () -> Unit) {
    // While settings are still null the switch shows on but stays disabled.
    val settings by vm.briefSettings.collectAsState()
    val state by vm.state.collectAsState()
    val confirm = remember { mutableStateOf(false) }
    LaunchedEffect(vm) { vm.loadBriefSettings() }
    Column(Modifier.fillMaxSize()) {
        ChatTypography.TitleBar("Moments", onBack = onBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Daily Moments", Modifier.weight(1f))
                // The switch is enabled only once settings have loaded and no "todaySettings"
                // action is busy.
                Switch(settings?.enabled ?: true, { vm.saveBriefSettings(it) }, Modifier.testTag("brief.settings.enabled"),
                    enabled = settings != null && "todaySettings" !in state.busy)
            }
            // This button only opens the confirmation; restoring happens in the dialog below.
            QuietButton("Restore hidden suggestions", { confirm.value = true }, Modifier.testTag("brief.settings.restore"),
                enabled = "briefTopics" !in state.busy)
            ErrorText(state.errors["todaySettings"] ?: state.errors["briefTopics"])
        }
    }
    // Restore calls restoreHiddenSuggestions and closes; Cancel or a tap outside just closes.
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            title = { Text("Restore hidden suggestions?") },
            text = { Text("Suggestions you dismissed or snoozed can appear in Moments again.") },
            confirmButton = {
                TextButton({ vm.restoreHiddenSuggestions(); confirm.value = false }, Modifier.testTag("brief.settings.restore.confirm")) { Text("Restore") }
            },
            dismissButton = { TextButton({ confirm.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * A brief's source (route `source/{brief}/{record}`, StateSyncTask kind 9's read): what the card
 * was made from, found among the brief's sources by its record id; the brief is loaded when it is
 * not in the feed.
 */
@Composable
fun BriefSourceScreen(vm: MainViewModel, briefId: String?, recordId: String?, onBack: () -> Unit) {
    val briefs by vm.briefs.collectAsState()
    val state by vm.state.collectAsState()
    // The brief is looked up in the loaded feed first.
    val brief = briefs?.firstOrNull { it.id == briefId }
    // Keyed on briefId, this runs once per id: it fetches the brief only when the feed lacks it,
    // and it does not run again when the brief arrives.
    LaunchedEffect(briefId) { if (brief == null && briefId != null) vm.openBrief(briefId) }
    val source = brief?.sources?.firstOrNull { it.recordId == recordId }
    Column(Modifier.fillMaxSize()) {
        ChatTypography.TitleBar(source?.title ?: "Source", onBack = onBack)
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // If the brief has loaded but has no matching record, the screen says the source is
            // gone. While the brief is still loading, only the "brief" error can show, so the body
            // stays blank until then.
            if (source == null) {
                if (brief != null) Text("This source is no longer available.", color = mutedTextColor())
                ErrorText(state.errors["brief"])
            } else {
                // The local date is preferred, falling back to occurredAt; missing source text
                // shows as empty.
                Text(source.occurredLocalDate ?: source.occurredAt, color = mutedTextColor(), style = MaterialTheme.typography.labelMedium)
                source.location?.label?.let { Text(it, color = mutedTextColor()) }
                Text(source.text ?: "", Modifier.testTag("source.text"))
            }
        }
    }
}
