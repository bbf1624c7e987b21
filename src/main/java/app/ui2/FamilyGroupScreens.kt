/*
 * Renders the family group pages: the group page itself, its rename, remove-member and
 * leave-or-delete dialogs, and the create page. Each composable reads the shared viewModel.state
 * and shows its own slice of it. Dialogs open and close through remembered MutableState flags that
 * the page sets and the dialog clears. Server work runs through launchNamed under a key such as
 * "familyRename", and the screens read state.busy and state.errors under that same key to disable
 * buttons and show failures. After each change the group loads again with loadFamily, so the page
 * follows the server.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.FamilyMembersTask
import app.core.MainViewModel
import app.model2.FamilyMember
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The `family` route (J37): the group's name and members, a new invite code (J36, then listed on the
 * `family-invites` page with its cancel), for its owner renaming the group and removing members, and leaving or
 * deleting the group behind a confirmation whose button runs FamilyAction (kinds 2 and 3), labelled
 * by GroupActionButton. Without a group it offers to create one (the `family-create` route).
 */
@Composable
fun FamilyGroupScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    // Collecting the state makes the page recompose whenever family, members, busy or errors
    // change.
    val state = viewModel.state.collectAsState().value
    // Keyed on the view model, so the group refreshes once when the page enters, not on every
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.refreshFamily() }
    val family = state.family
    // Typed Any? because GroupConfirmDialog and FamilyAction take a MutableState<Any?>; for that
    // reason it is tested with == true below.
    val confirm = remember { mutableStateOf<Any?>(false) }
    // Picks delete (true) or leave (false) for the shared confirmation and is always set in the
    // same click that opens it.
    val dissolve = remember { mutableStateOf(false) }
    val renaming = remember { mutableStateOf(false) }
    // The member whose removal dialog is open; null means no dialog.
    val removing = remember { mutableStateOf<FamilyMember?>(null) }
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(family?.name ?: "Your group", style = MaterialTheme.typography.headlineSmall)
        state.errors["family"]?.let { Text(it, color = LocalAppColors.current.error) }
        state.errors["familyRemove"]?.let { Text(it, color = LocalAppColors.current.error) }
        // Without a group only the create offer shows; return@Column skips the rest of the column.
        if (family == null) {
            Text("You're not in a group yet.")
            Button({ viewModel.openRoute("family-create") }, Modifier.testTag("family.create")) { Text("Create a group") }
            return@Column
        }
        if (family.isOwner) {
            TextButton({ renaming.value = true }, Modifier.testTag("family.rename")) { Text("Rename group") }
        }
        for (member in state.familyMembers) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(member.displayName, Modifier.weight(1f).testTag("family.member." + member.id))
                // The owner removes the others (SessionActionCoroutine's removeFamilyMember).
                if (family.isOwner && member.person?.self != true) {
                    TextButton({ removing.value = member }, Modifier.testTag("family.member.remove." + member.id)) { Text("Remove") }
                }
            }
        }
        // The invite is made under "familyInvite", and the callback opens the invites page.
        Button(
            { viewModel.launchNamedWithCallback("familyInvite", FamilyMembersTask(viewModel, { viewModel.openRoute("family-invites") }, null, 2)) },
            Modifier.fillMaxWidth().testTag("familyMap.invite.make"),
        ) { Text("Make an invite code") }
        // Read once here, since LocalAppColors.current is a composition read, then handed to both
        // button labels.
        val color = LocalAppColors.current.error
        if (family.isOwner) {
            TextButton({ dissolve.value = true; confirm.value = true }, Modifier.testTag("family.dissolve")) {
                // The label composable is called directly with the current composer; kind 0 labels
                // the owner's delete and kind 1 labels a member's leave.
                GroupActionButton(state, color, 0).invoke(this, currentComposer, 0)
            }
        } else {
            TextButton({ dissolve.value = false; confirm.value = true }, Modifier.testTag("family.leave")) {
                GroupActionButton(state, color, 1).invoke(this, currentComposer, 0)
            }
        }
    }
    // Placed outside the Column so the dialog shows even when the column returned early.
    if (confirm.value == true) {
        GroupConfirmDialog(viewModel, state, confirm, dissolve.value, onBack)
    }
    if (renaming.value) {
        RenameGroupDialog(viewModel, state, renaming)
    }
    removing.value?.let { RemoveMemberDialog(viewModel, it, removing) }
}

/**
 * "Rename group" (ConnectorActions kind 1, "familyRename"): the new name (LabelContentLambda's
 * "Group name") is saved with PATCH family, the group loads again and the dialog closes; a failure
 * shows in the dialog, and Cancel clears it (SettingsActionCallback kind 6).
 */
@Composable
private fun RenameGroupDialog(viewModel: MainViewModel, state: AppState, open: MutableState<Boolean>) {
    // Remembered without a key, so it starts from the name at the time the dialog opens and keeps
    // the typed text across recompositions.
    val name = remember { mutableStateOf(state.family?.name.orEmpty()) }
    val busy = "familyRename" in state.busy
    val close = {
        open.value = false
        viewModel.updateEchoState("familyRename")
    }
    AlertDialog(
        onDismissRequest = close,
        title = { Text("Rename group") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    name.value,
                    { name.value = it },
                    Modifier.fillMaxWidth().testTag("family.rename.name"),
                    label = { Text("Group name") },
                    placeholder = { Text("Group name, for example The Smiths") },
                    singleLine = true,
                )
                // A failed save leaves the dialog open, because open.value = false is never
                // reached, so its error shows here.
                state.errors["familyRename"]?.let { Text(it, color = LocalAppColors.current.error) }
            }
        },
        confirmButton = {
            TextButton(
                {
                    // Trimmed before sending; because Save needs a non-blank name, " Smiths " is
                    // sent as "Smiths" and the name is never empty.
                    val typed = name.value.trim()
                    // The order is PATCH, reload, then close. A throw at any step skips the steps
                    // after it and leaves the dialog open.
                    viewModel.launchNamed("familyRename") {
                        val api = viewModel.requireApi()
                        api.request("PATCH", listOf("family"), body = buildJsonObject { put("name", typed) })
                        viewModel.loadFamily()
                        open.value = false
                    }
                },
                Modifier.testTag("family.rename.save"),
                enabled = !busy && name.value.isNotBlank(),
            ) { Text("Save") }
        },
        dismissButton = { TextButton(close) { Text("Cancel") } },
    )
}

/**
 * Removing a member (SessionActionCoroutine's removeFamilyMember): DELETE family/members/{id}, the
 * member leaves the shown list, the group loads again and the dialog closes; a failure shows under
 * the page's "familyRemove".
 */
@Composable
private fun RemoveMemberDialog(viewModel: MainViewModel, member: FamilyMember, open: MutableState<FamilyMember?>) {
    AlertDialog(
        onDismissRequest = { open.value = null },
        title = { Text("Remove ${member.displayName}?") },
        text = { Text("They lose access at once. Everything they wrote stays in the group.") },
        confirmButton = {
            TextButton(
                {
                    viewModel.launchNamed("familyRemove") {
                        val api = viewModel.requireApi()
                        api.request("DELETE", listOf("family", "members", member.id))
                        // The member is dropped from the shown list at once, without waiting for
                        // loadFamily to finish.
                        viewModel.state.update { s -> s.copy(familyMembers = s.familyMembers.filter { it.id != member.id }) }
                        // Closed before the reload, so the dialog is already gone while the group
                        // loads again.
                        open.value = null
                        viewModel.loadFamily()
                    }
                },
                Modifier.testTag("family.member.remove.confirm"),
            ) { Text("Remove", color = LocalAppColors.current.error) }
        },
        dismissButton = { TextButton({ open.value = null }) { Text("Cancel") } },
    )
}

/**
 * Asks before the group is left or deleted. Confirm runs FamilyAction kind 3 (delete) or kind 2
 * (leave) with open and onDone, and is labelled by GroupActionButton2 kind 1 or 0; dismissing or
 * Cancel only resets open.
 */
@Composable
private fun GroupConfirmDialog(viewModel: MainViewModel, state: AppState, open: MutableState<Any?>, dissolve: Boolean, onDone: () -> Unit) {
    // Falls back to "the group" so the title still reads when the family has no name.
    val name = state.family?.name ?: "the group"
    AlertDialog(
        onDismissRequest = { open.value = false },
        title = { Text(if (dissolve) "Delete $name?" else "Leave $name?") },
        confirmButton = {
            TextButton(
                FamilyAction(viewModel, onDone, open, if (dissolve) 3 else 2),
                Modifier.testTag(if (dissolve) "family.dissolve.confirm" else "family.leave.confirm"),
            ) { GroupActionButton2(LocalAppColors.current.error, if (dissolve) 1 else 0).invoke(this, currentComposer, 0) }
        },
        dismissButton = { TextButton({ open.value = false }) { Text("Cancel") } },
    )
}

/**
 * The `family-create` route (J36): the group's name, then FamilyAction kind 1 (FamilyCreateTask,
 * POST family) as "familyCreate"; Cancel is FamilyAction kind 0. Once created, the group page opens.
 */
@Composable
fun FamilyCreateScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    // Collected so the busy and error entries under "familyCreate" recompose the form.
    val state = viewModel.state.collectAsState().value
    // Any? so FamilyAction can take it; every read casts it back to String.
    val name = remember { mutableStateOf<Any?>("") }
    val busy = "familyCreate" in state.busy
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Create a group", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            name.value as String,
            { name.value = it },
            Modifier.fillMaxWidth().testTag("family.create.name"),
            placeholder = { Text("Group name, for example The Smiths") },
            singleLine = true,
        )
        state.errors["familyCreate"]?.let { Text(it, color = LocalAppColors.current.error) }
        // This FamilyAction takes the name state and a callback that opens the group page once the
        // group is created.
        Button(
            FamilyAction(viewModel, name) { viewModel.openRoute("family") },
            Modifier.fillMaxWidth().testTag("family.create.submit"),
            enabled = !busy && (name.value as String).isNotBlank(),
        ) { Text(if (busy) "Creating…" else "Create group") }
        // Cancel goes through FamilyAction kind 0 with onBack and the same name state.
        TextButton(FamilyAction(viewModel, onBack, name, 0), Modifier.testTag("family.create.cancel")) { Text("Cancel") }
    }
}
