package app.ui2

import android.content.ClipboardManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.ClipboardChangeListener
import app.core.FamilyMembersTask
import app.core.MainViewModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException

/**
 * The `family-invites` route (J36, J11): a join code (filled in from the opened invite link or the
 * code typed at sign-in) is accepted with POST family/join, after which the group's page opens; the
 * group's own open invite codes (GET family/invites) can be made (FamilyMembersTask kind 2) and
 * cancelled (DELETE family/invites/{code}); an invite code on the clipboard is offered to paste.
 */
@Composable
fun FamilyInvitesScreen(viewModel: MainViewModel) {
    val state = viewModel.state.collectAsState().value
    val opened = viewModel.openedInviteCode.collectAsState().value
    val code = remember(opened) { mutableStateOf(opened ?: viewModel.invite.value?.code ?: "") }
    val codes = remember { mutableStateOf<List<String>>(emptyList()) }
    val loadError = remember { mutableStateOf<String?>(null) }
    suspend fun loadCodes() {
        val api = viewModel.api ?: return
        val list = (api.request("GET", listOf("family", "invites")) as? JsonObject)?.get("invites") as? JsonArray
        codes.value = list.orEmpty().mapNotNull { ((it as? JsonObject)?.get("value") as? JsonPrimitive)?.content }
    }
    LaunchedEffect(viewModel, state.family?.pending) {
        loadError.value = null
        runCatching { viewModel.loadFamily() }.onFailure { reportLoadFailure(it, loadError) }
        runCatching { loadCodes() }.onFailure { reportLoadFailure(it, loadError) }
    }
    // While the join form shows, an invite code copied to the clipboard (there already or copied
    // meanwhile: ClipboardChangeListener) is offered to paste.
    val context = LocalContext.current
    DisposableEffect(viewModel) {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        val listener = ClipboardChangeListener(viewModel)
        viewModel.clipboardWatchEnabled = true
        viewModel.checkClipboard()
        clipboard?.addPrimaryClipChangedListener(listener)
        onDispose {
            clipboard?.removePrimaryClipChangedListener(listener)
            viewModel.clipboardWatchEnabled = false
        }
    }
    val copied = viewModel.clipboardInviteCode.collectAsState().value
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Invites", style = MaterialTheme.typography.headlineSmall)
        loadError.value?.let { Text(it, Modifier.testTag("invites.error"), color = LocalAppColors.current.error) }
        OutlinedTextField(
            code.value,
            { code.value = it.trim() },
            Modifier.fillMaxWidth().testTag("join.code"),
            label = { Text("Join code") },
            singleLine = true,
        )
        if (copied != null && copied != code.value) {
            TextButton({ code.value = copied }, Modifier.testTag("join.paste")) { Text("Paste $copied") }
        }
        state.errors["familyJoin"]?.let { Text(it, Modifier.testTag("join.error"), color = LocalAppColors.current.error) }
        Button(
            {
                val typed = code.value
                viewModel.launchNamed("familyJoin") {
                    val api = viewModel.requireApi()
                    api.request("POST", listOf("family", "join"), body = buildJsonObject { put("code", typed) })
                    viewModel.invite.value = null
                    viewModel.openedInviteCode.value = null
                    viewModel.loadFamily()
                    viewModel.openRoute("family")
                }
            },
            Modifier.fillMaxWidth().testTag("join.accept"),
            enabled = code.value.isNotEmpty() && "familyJoin" !in state.busy,
        ) { Text("Join") }
        if (state.family != null) {
            Text("Invite someone to ${state.family.name}", style = MaterialTheme.typography.titleMedium)
            Button(
                { viewModel.launchNamedWithCallback("familyInvite", FamilyMembersTask(viewModel, {}, null, 2)) },
                Modifier.fillMaxWidth().testTag("familyMap.invite.make"),
            ) { Text("Make an invite code") }
            for (value in codes.value) {
                Row(Modifier.fillMaxWidth().testTag("invite.code." + value)) {
                    Text(value, Modifier.weight(1f))
                    TextButton({
                        viewModel.launchNamed("familyInvite") {
                            viewModel.api?.request("DELETE", listOf("family", "invites", value))
                            viewModel.loadFamily()
                        }
                    }, Modifier.testTag("invite.cancel." + value)) { Text("Cancel invite") }
                }
            }
        }
    }
}

private fun reportLoadFailure(error: Throwable, target: androidx.compose.runtime.MutableState<String?>) {
    if (error is CancellationException) throw error
    target.value = error.message ?: "Could not load invites"
}
