package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model2.ScheduledTask
import app.model2.ScheduledTaskInput
import app.model2.ScheduledTaskRunPage
import app.model2.TaskSchedule
import java.time.ZoneId
import java.util.Locale
import java.util.UUID

/**
 * The triggers (route `scheduled-tasks`, SCF kind 12): ScreenContentLambda2's header (5) and
 * "Loading triggers…" (6) above the list; each row shows the title, the frequency and the state as
 * ItemContent's trigger rows read ("Paused", "Completed" or "Next: …") and opens `schedule/{id}`;
 * "New trigger" (`schedule.new`, SettingsRowContent) opens `schedule/new`.
 */
@Composable
fun ScheduledTasksScreen(vm: MainViewModel, go: (String) -> Unit, onBack: () -> Unit) {
    val list by vm.schedules.collectAsState()
    val errors = vm.state.collectAsState().value.loadErrors
    LaunchedEffect(vm) { vm.refreshSchedules() }
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            QuietButton("Back", onBack)
            Spacer(Modifier.weight(1f))
            QuietButton("New trigger", { go("schedule/new") }, Modifier.testTag("schedule.new"))
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            item { ScreenContentLambda2(5).invoke(this) }
            if (list == null && errors["schedules"] == null) {
                item { ScreenContentLambda2(6).invoke(this) }
            }
            items(list.orEmpty(), key = { it.id }) { task ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = ActionTask(7, go, task))
                        .padding(vertical = 12.dp)
                        .testTag("schedule." + task.id),
                ) {
                    Text(task.title, style = MaterialTheme.typography.titleMedium)
                    Text(frequencyLabel(task.schedule.frequency) + " · " + statusLabel(task), color = mutedTextColor())
                }
            }
        }
        ErrorText(errors["schedules"])
    }
}

/** ItemContent's frequency label: the first letter uppercased with Locale.ROOT ("weekly" reads "Weekly"). */
private fun frequencyLabel(raw: String): String =
    if (raw.isEmpty()) raw else raw.substring(0, 1).uppercase(Locale.ROOT) + raw.substring(1)

/** ItemContent's state label: a disabled trigger is "Paused", one with no next run "Completed". */
private fun statusLabel(task: ScheduledTask): String =
    if (!task.isEnabled()) "Paused" else task.nextRunAt?.let { "Next: $it" } ?: "Completed"

/**
 * A trigger's editor (route `schedule/{id}`, SCF kind 1; `schedule/new` starts a new one): title,
 * goal, whether it starts a task or reminds (action "notify"), the time and time zone ("Use this
 * phone's time zone", ScreenContentLambda2 7). Save goes through TaskCreateRequest (create with a
 * client request id, or update against the shown revision); a refused edit says so. An existing
 * trigger can be deleted and shows its runs (`scheduled-tasks/{id}/runs`, "Load earlier runs").
 */
@Composable
fun ScheduleEditorScreen(vm: MainViewModel, id: String?, onBack: () -> Unit) {
    val list by vm.schedules.collectAsState()
    val appState by vm.state.collectAsState()
    val errors = appState.loadErrors
    val busy = appState.loadingKeys
    LaunchedEffect(vm) { if (vm.schedules.value == null) vm.refreshSchedules() }
    val isNew = id == null || id == "new"
    val existing = if (isNew) null else list?.firstOrNull { it.id == id }
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        QuietButton("Back", onBack)
        if (!isNew && existing == null) {
            if (list != null) Text("This trigger was deleted.", color = mutedTextColor())
            ErrorText(errors["schedules"])
            return@Column
        }
        var title by rememberSaveable(existing?.id) { mutableStateOf(existing?.title ?: "") }
        var goal by rememberSaveable(existing?.id) { mutableStateOf(existing?.goal ?: "") }
        var remind by rememberSaveable(existing?.id) { mutableStateOf(existing?.isNotifyAction() ?: false) }
        var time by rememberSaveable(existing?.id) { mutableStateOf(existing?.schedule?.time ?: "09:00") }
        var zone by rememberSaveable(existing?.id) { mutableStateOf(existing?.schedule?.timeZone ?: ZoneId.systemDefault().id) }
        var rejected by remember { mutableStateOf(false) }
        val requestId = rememberSaveable { UUID.randomUUID().toString() }
        Text(if (isNew) "New trigger" else "Edit trigger", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth().testTag("schedule.title"), label = { Text("Title") })
        OutlinedTextField(goal, { goal = it }, Modifier.fillMaxWidth().testTag("schedule.goal"), label = { Text("What should happen") })
        OutlinedTextField(time, { time = it }, Modifier.fillMaxWidth().testTag("schedule.time"), label = { Text("Time (HH:MM)") })
        Row(verticalAlignment = Alignment.CenterVertically) {
            QuietButton(if (remind) "Remind me" else "Start a task", { remind = !remind }, Modifier.testTag("schedule.action"))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Time zone: $zone", Modifier.weight(1f), color = mutedTextColor())
            TextButton({ zone = ZoneId.systemDefault().id }) { ScreenContentLambda2(7).invoke(this) }
        }
        if (rejected) ErrorText("This trigger was changed elsewhere. Go back and open it again.")
        ErrorText(errors["scheduleSave"])
        PrimaryButton(
            "Save",
            {
                rejected = false
                val input = ScheduledTaskInput(
                    title.trim(), goal.trim(), if (remind) "notify" else "task",
                    TaskSchedule(existing?.schedule?.frequency ?: "daily", zone, null, time.trim(), existing?.schedule?.weekdays ?: emptyList()),
                    existing?.enabled ?: true,
                )
                vm.saveSchedule(existing, input, requestId, onSaved = onBack, onRejected = { rejected = true })
            },
            Modifier.testTag("schedule.save"),
            enabled = title.isNotBlank() && "scheduleSave" !in busy,
        )
        if (existing != null) {
            QuietButton("Delete trigger", SaveScheduleAction(remember { mutableStateOf(false) }, remember(existing) { mutableStateOf(existing) }, vm, onBack), Modifier.testTag("schedule.delete"))
            ScheduleRuns(vm, existing.id)
        }
    }
}

/** A trigger's run history, newest first; "Load earlier runs" (ScreenContentLambda2 8) follows the page's cursor. */
@Composable
private fun ScheduleRuns(vm: MainViewModel, id: String) {
    var page by remember(id) { mutableStateOf<ScheduledTaskRunPage?>(null) }
    var runs by remember(id) { mutableStateOf(emptyList<app.model2.ScheduledTaskRun>()) }
    var cursor by remember(id) { mutableStateOf<String?>(null) }
    var asked by remember(id) { mutableStateOf(0) }
    var failed by remember(id) { mutableStateOf(false) }
    LaunchedEffect(id, asked) {
        val client = vm.api ?: return@LaunchedEffect
        val result = runCatching {
            client.call(
                "GET", listOf("scheduled-tasks", id, "runs"), null,
                if (cursor != null) mapOf("cursor" to cursor) else emptyMap<String, Any?>(),
                ScheduledTaskRunPage.serializer(),
            )
        }
        failed = result.isFailure
        val loaded = result.getOrNull() ?: return@LaunchedEffect
        runs = runs + loaded.runs
        page = loaded
    }
    Text("Runs", style = MaterialTheme.typography.titleSmall)
    if (page != null && runs.isEmpty()) Text("No runs yet.", color = mutedTextColor())
    runs.forEach { run -> Text(run.scheduledAt + " · " + run.status, color = mutedTextColor()) }
    if (failed) {
        ErrorText("Couldn't load runs.")
        QuietButton("Try again", { asked++ })
    }
    val next = page?.nextCursor
    if (next != null) {
        TextButton({ cursor = next; asked++ }) { ScreenContentLambda2(8).invoke(this) }
    }
}

/**
 * A task's chat (route `task/{id}`, SCF kind 6): the shell's conversation pane showing the task's
 * own conversation (`tasks/{id}/conversation`, sends to `tasks/{id}/messages`); leaving the route
 * brings the main chat back.
 */
@Composable
fun TaskChatScreen(vm: MainViewModel, taskId: String, onBack: () -> Unit) {
    val tasks by vm.tasks.collectAsState()
    val title = tasks?.firstOrNull { it.taskId == taskId }?.title ?: "Task"
    Column(Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            QuietButton("Back", onBack)
            Text(title, Modifier.weight(1f).testTag("task.title"), style = MaterialTheme.typography.titleMedium)
        }
        TaskConversation(vm, taskId)
    }
}

/**
 * The task [taskId]'s conversation while it is shown (its chat, a gadget's page): the conversation on
 * screen ([MainViewModel.openTask]), with the shell's chat pane and composer; leaving it brings the
 * main chat back.
 */
@Composable
fun ColumnScope.TaskConversation(vm: MainViewModel, taskId: String) {
    DisposableEffect(vm, taskId) {
        vm.openTask(taskId)
        onDispose { vm.closeTask(taskId) }
    }
    ShareDraftSheet(vm)
    ChatPane(vm)
    RetryMessageButton(vm)
    StickerPicker(vm)
}

/**
 * The side panel's tasks (SidebarContent's `sidebar.list`): "New task" (`sidebar.conversations.new`)
 * asks "What would you like to talk about?" (TaskScreenLambda2) and starts a task with it; each task
 * row opens its chat.
 */
@Composable
fun SidebarTaskRows(vm: MainViewModel, navigate: (String) -> Unit) {
    val tasks by vm.tasks.collectAsState()
    val errors = vm.state.collectAsState().value.loadErrors
    var asking by remember { mutableStateOf(false) }
    var text by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(vm) { vm.refreshTasks() }
    QuietButton("New task", { asking = !asking }, Modifier.testTag("sidebar.conversations.new"))
    if (asking) {
        OutlinedTextField(
            text, { text = it }, Modifier.fillMaxWidth().testTag("task.new.text"),
            placeholder = { Text("What would you like to talk about?") },
        )
        QuietButton(
            "Start task",
            { vm.createTask(text.trim()) { id -> asking = false; text = ""; vm.openRoute("task/$id") } },
            Modifier.testTag("task.new.start"),
            enabled = text.isNotBlank(),
        )
        ErrorText(errors["newTask"])
    }
    Column(Modifier.testTag("sidebar.list")) {
        tasks.orEmpty().forEach { task ->
            Text(
                task.title,
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = ActionTask(2, vm::openRoute, task))
                    .padding(vertical = 8.dp)
                    .testTag("sidebar.task." + task.taskId),
                color = mutedTextColor(),
            )
        }
    }
}
