package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.model2.ProfileLinkKind
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.session.CommitmentActions
import java.time.ZoneId

/*
 * J27's pages: the memories page (`memories`, ListItemContent's cards and MemoryScreenContent's
 * rows), a category's memories (`memory-category`) and "About you" (`about-you`, the tabs of
 * AiConsentScreen.showAboutYou: an Overview of the user model and the memory sections).
 */

/** Runs MemoryScreenContent's [kind] in place, with [receiver] as the scope its kind expects. */
@Composable
private fun MemoryRow(state: AppState, kind: Int, receiver: Any) {
    MemoryScreenContent(state, kind).invoke(receiver, currentComposer, 0)
}

/** A memories page card (ListItemContent): rounded, on the card color, padded. */
@Composable
internal fun SectionCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier.background(cardColor()).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/** A card's body: MemoryScreenContent's kind 2 ("What I know about you") or 3 (Health). */
@Composable
internal fun ColumnScope.CardContent(state: AppState, kind: Int) = MemoryRow(state, kind, this)

/** The memories page (`memories`): the cards, the memory count and the Rewinds chosen to share. */
@Composable
fun MemoriesScreen(vm: MainViewModel, go: (String) -> Unit) {
    val state = vm.state.collectAsState().value
    LaunchedEffect(vm.currentAccountId()) { vm.openMemories() }
    LazyColumn(
        Modifier.fillMaxSize().testTag("memories.list"),
        contentPadding = PaddingValues(22.dp, 8.dp, 22.dp, 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        if (state.connectorsExpired > 0) item { MemoryRow(state, 8, this) }
        item { ListItemContent(vm, go, state, 0) }
        item { ListItemContent(vm, go, state, 3) }
        item { ListItemContent(vm, go, state, 1) }
        item { MemoryRow(state, 0, this) }
        item { Row(Modifier.fillMaxWidth().padding(top = 8.dp)) { MemoryRow(state, 6, this) } }
        item { MemoryRow(state, 5, this) }
        val sessions = state.timeline.orEmpty()
        itemsIndexed(sessions, key = { _, it -> it.id }) { _, session ->
            Text(
                formatShortDate(session.startedAt, ZoneId.systemDefault()),
                Modifier.fillMaxWidth().clickable { go("echo/${session.id}") }.padding(vertical = 12.dp).testTag("memories.rewind.${session.id}"),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/** A category's memories (`memory-category`): its title and its memories, each of which can be forgotten. */
@Composable
fun MemoryCategoryScreen(vm: MainViewModel, back: () -> Unit) {
    val state = vm.state.collectAsState().value
    Column(Modifier.fillMaxSize()) {
        Headers.PageHeader("Memory", back)
        LazyColumn(
            Modifier.fillMaxSize().testTag("memories.categoryList"),
            contentPadding = PaddingValues(22.dp, 8.dp, 22.dp, 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { MemoryRow(state, 4, this) }
            item { MemoryRow(state, 1, this) }
            item { MemoryRow(state, 7, this) }
        }
    }
}

/** Confirming a removal: (title, message, remove). */
private typealias PendingRemoval = Triple<String, String, () -> Unit>

/**
 * "About you" (`about-you`): what the agent understands, split into an Overview and a Memories tab
 * (AiConsentScreen.showAboutYou's tabs `aboutYou.tabs`; the Overview `aboutYou.overview`, the
 * Memories `aboutYou.memories`).
 */
@Composable
fun AboutYouScreen(vm: MainViewModel, go: (String) -> Unit, back: () -> Unit) {
    val state = vm.state.collectAsState().value
    // Re-load the user model and the memory sections whenever the account changes.
    LaunchedEffect(vm.currentAccountId()) {
        vm.refreshUserModel()
        vm.loadMemories(null)
    }
    val tabs = listOf("overview" to "Overview", "memories" to "Memories")
    val active = rememberSaveable { mutableStateOf("overview") }
    Column(Modifier.fillMaxSize()) {
        Headers.PageHeader("Memory", back)
        Column(Modifier.padding(horizontal = 22.dp).padding(top = 4.dp, bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = state.groupName()?.let { "What impo understands about $it. Everyone in the group can correct it." }
                    ?: "What impo understands about you. Correct anything that is wrong.",
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(Modifier.testTag("aboutYou.tabs"), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for ((id, label) in tabs) {
                    val selected = active.value == id
                    Text(
                        label,
                        Modifier.clip(RoundedCornerShape(50)).background(if (selected) tileColor() else surfaceColor())
                            .clickable { active.value = id }.padding(horizontal = 16.dp, vertical = 10.dp).testTag("aboutYou.tab.$id"),
                        color = if (selected) primaryTextColor() else secondaryTextColor(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
        Box(Modifier.weight(1f)) {
            when (active.value) {
                "memories" -> AboutYouMemories(vm, state, go)
                else -> AboutYouOverview(vm, state, go)
            }
        }
    }
}

/** The Overview: the portrait, what the user is working on, people and open commitments, each correctable. */
@Composable
private fun AboutYouOverview(vm: MainViewModel, state: AppState, go: (String) -> Unit) {
    val model = state.userModel
    val saving = state.busy.contains("userModel")
    val pending = remember { mutableStateOf<PendingRemoval?>(null) }
    // ActionRunner kinds 1-3 put each row's prompt (title, message, removal) into it.
    @Suppress("UNCHECKED_CAST")
    val prompt = (pending as Any) as androidx.compose.runtime.MutableState<Any?>
    val commitments = ArrayList(model?.openCommitments.orEmpty())
    val commitmentRow = remember(commitments, saving) { CommitmentRow(commitments, saving, CommitmentActions(vm)) }
    LazyColumn(
        Modifier.fillMaxSize().testTag("aboutYou.overview"),
        contentPadding = PaddingValues(22.dp, 8.dp, 22.dp, 28.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        if (model == null) {
            item { Text(if (state.busy.contains("userModel")) "Loading\u2026" else state.errors["userModel"] ?: "", color = secondaryTextColor()) }
        } else {
            if (model.portrait.isNotBlank()) item { Text(model.portrait, style = MaterialTheme.typography.bodyLarge) }
            if (model.threads.isNotEmpty()) item { ChatTypography.SectionHeader("Working on") }
            itemsIndexed(model.threads, key = { _, it -> "thread." + it.id }) { _, thread ->
                OverviewItem(thread.title, thread.summary, "userModel.thread.${thread.id}", !saving) {
                    ActionRunner(thread, vm, prompt, 1).invoke()
                }
            }
            if (model.people.isNotEmpty()) item { ChatTypography.SectionHeader("People") }
            itemsIndexed(model.people, key = { _, it -> "person." + it.id }) { _, person ->
                OverviewItem(person.name, person.relation, "userModel.person.${person.id}", !saving) {
                    ActionRunner(person, vm, prompt, 2).invoke()
                }
            }
            if (commitments.isNotEmpty()) item { ChatTypography.SectionHeader("Commitments") }
            itemsIndexed(commitments, key = { _, it -> "commitment." + it.id }) { index, commitment ->
                commitmentRow.renderCommitment(this, index)
                TextButton(
                    onClick = { ActionRunner(commitment, vm, prompt, 3).invoke() },
                    modifier = Modifier.testTag("commitment.${commitment.id}.remove"),
                    enabled = !saving,
                ) { Text("Remove") }
            }
        }
        // Keyed, so a draft survives a row above it going (a thread forgotten, a commitment closed).
        item(key = "profile.links") { PublicProfileLinks(vm, state) }
        item {
            Text(
                "Tell more about you",
                Modifier.fillMaxWidth().heightIn(min = 48.dp).clip(RoundedCornerShape(16.dp)).background(cardColor())
                    .clickable(onClick = remember(go) { { RouteLambda(go, 0).invoke() } }).padding(16.dp).testTag("aboutYou.tellMore"),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
    val removal = pending.value
    if (removal != null) {
        AppSettings.ConfirmationDialog(removal.first, removal.second, { pending.value = null; removal.third() }, "Remove", { pending.value = null })
    }
}

/**
 * The public profile links (showPublicProfileLinks' card, showProfileLinks' fields
 * `profile.links.{key}`): saved into the profile's settings (PATCH profile {links}), which marks
 * the links prompt as answered.
 */
@Composable
private fun PublicProfileLinks(vm: MainViewModel, state: AppState) {
    val saved = state.settings.links
    val draft = remember(saved) { mutableStateOf(saved) }
    val saving = state.busy.contains("profile")
    val kinds = ProfileLinkKind.entries
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardColor()).padding(16.dp).testTag("profile.links"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("Public profile links", style = MaterialTheme.typography.titleMedium)
        kinds.forEachIndexed { index, kind ->
            // Keyboard by declaration order: ordinals 2 and 4 take addresses, 5 a phone number.
            val keyboard = when (kind.ordinal) {
                2, 4 -> KeyboardType.Uri
                5 -> KeyboardType.Phone
                else -> KeyboardType.Ascii
            }
            OutlinedTextField(
                draft.value.getLink(kind) ?: "",
                { draft.value = draft.value.withLink(kind, it) },
                Modifier.fillMaxWidth().testTag("profile.links.${kind.key}"),
                enabled = !saving,
                label = { Text(kind.label) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = keyboard,
                    imeAction = if (index == kinds.lastIndex) ImeAction.Done else ImeAction.Next),
            )
        }
        state.errors["profile"]?.let { Text(it, color = errorTextColor()) }
        TextButton(
            onClick = SaveScheduleAction(vm, remember { mutableStateOf(false) }, draft) {},
            modifier = Modifier.testTag("links.prompt.save"),
            enabled = !saving && draft.value != saved,
        ) { Text(if (saving) "Saving\u2026" else "Save") }
    }
}

/** One item of the Overview with its Remove action. */
@Composable
private fun LazyItemScope.OverviewItem(title: String, detail: String?, tag: String, enabled: Boolean, onRemove: () -> Unit) {
    Row(Modifier.fillMaxWidth().testTag(tag), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = primaryTextColor(), style = MaterialTheme.typography.titleMedium)
            if (!detail.isNullOrBlank()) Text(detail, color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
        }
        TextButton(onClick = onRemove, modifier = Modifier.testTag("$tag.remove"), enabled = enabled) { Text("Remove") }
    }
}

/**
 * The Memories tab: the built-in sections, then the summary's own keys that none covers ("health"
 * has its card on the memories page), each opening its memories.
 */
@Composable
private fun AboutYouMemories(vm: MainViewModel, state: AppState, go: (String) -> Unit) {
    val counts = state.memorySummary.categories
    val custom = counts.keys.filter { key -> key != "health" && GadgetScreens.sections.none { it.first == key } }
    val sections = GadgetScreens.sections.map { it.first to it.second } + custom.map { it to ChatTypography.titleFromId(it) }
    LazyColumn(
        Modifier.fillMaxSize().testTag("aboutYou.memories"),
        contentPadding = PaddingValues(22.dp, 16.dp, 22.dp, 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        itemsIndexed(sections, key = { _, it -> it.first }) { _, (id, title) ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardColor())
                    .clickable { ActionRunner(vm, id, go, 0).invoke() }.padding(16.dp).testTag("aboutYou.section.$id"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                Text(formatItemCount(counts[id] ?: 0), color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** CommitmentRow's due dates: [formatShortDate] of this stored date. */
internal fun String.formatShortDate(zone: ZoneId): String = formatShortDate(this, zone)

/** The label of a commitment's done button. */
@Composable
internal fun DoneLabel() = Text("Done")

/** The label of a commitment's dropped button. */
@Composable
internal fun DroppedLabel() = Text("Dropped")
