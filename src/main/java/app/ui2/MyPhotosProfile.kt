package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model2.ApiClient2
import app.model2.CyviDex
import app.model2.CyviDexSource
import app.photos.Failed
import app.photos.LoadSession
import app.photos.PhotoProfileController
import app.photos.ProfileOnCoroutine
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** The answer to opening this phone's photo source (ProfileOnCoroutine reads its status and source). */
@Serializable
internal class OpenedSource(val status: String, val source: CyviDexSource? = null)

/**
 * "About you, from your photos" (FamilyInviteContent kind 1, written as composable calls), on the
 * account's photo profile (`photo-life`): while this phone's source is not open, "Impo isn't learning
 * from these photos now." and "Turn on" (`mine.profile.on`: [profile]'s ProfileOnCoroutine opens the source,
 * `photo-life/sources/{id}/open` with the expected epoch and a new lowercase command id, up to two
 * tries while the answer is not "opened"); once open, the profile's status or lines, and "Delete
 * profile" (OptionPanelContent's confirmation; RemoteStateJob 4: `photo-life/erase` with every
 * source's epoch, the erased profile shown).
 * [sourceId] is this phone's source for the account.
 */
@Composable
internal fun PhotoProfileCard(api: ApiClient2, sourceId: String, profile: PhotoProfileController) {
    val scope = rememberCoroutineScope()
    val cyviDex = remember(api) { mutableStateOf<CyviDex?>(null) }
    val turningOn = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<String?>(null) }
    val confirmDelete = remember { mutableStateOf(false) }
    suspend fun loadCyviDex() {
        cyviDex.value = runCatching { api.get<CyviDex>(listOf("photo-life")) }
            .onFailure { failure.value = "Couldn't load your profile. Try again." }
            .getOrNull()
    }
    LaunchedEffect(api) {
        // The profile also loads into [profile] (its pending withdrawals sent first, its evidence
        // uploaded after), which takes this phone's source and epoch from it.
        profile.enqueue(LoadSession(5, profile))
        loadCyviDex()
    }
    val model = cyviDex.value
    val source = model?.sources?.firstOrNull { it.id == sourceId }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("About you, from your photos", style = MaterialTheme.typography.titleMedium)
        if (source?.isOpen != true) {
            CardNote("Impo isn't learning from these photos now.")
            TextButton({
                failure.value = null
                turningOn.value = true
                scope.launch {
                    try {
                        // The account's photo profile opens this phone's source and, once open,
                        // reads and uploads the index's evidence; its failure text is shown here.
                        // The page's queued load goes first, so its older profile does not replace the opened one.
                        profile.syncJob?.join()
                        ProfileOnCoroutine(profile, profile.generation).run()
                        failure.value = (profile.loadState() as? Failed)?.text
                        cyviDex.value = api.get<CyviDex>(listOf("photo-life"))
                    } catch (e: kotlinx.coroutines.CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failure.value = "Couldn't turn the profile on. Try again."
                    } finally {
                        turningOn.value = false
                    }
                }
            }, Modifier.testTag("mine.profile.on"), enabled = !turningOn.value && model != null) {
                Text(if (turningOn.value) "Turning on\u2026" else "Turn on")
            }
        } else {
            val profile = model.profile
            val lines = listOfNotNull(profile.summary) + profile.fields.values
            if (lines.isEmpty()) {
                val text = when (profile.status) {
                    "pending", "running" -> "Writing your profile\u2026"
                    "failed" -> "Couldn't write your profile. Try again in Photo settings."
                    else -> "What your photos show about you appears here as they are read."
                }
                CardNote(text, Modifier.testTag("mine.profile.status"))
            }
            for (line in lines) Text(line.text, style = MaterialTheme.typography.bodyMedium)
            CardNote("Written by AI from evidence; tap a line to see its photos.")
            TextButton({ confirmDelete.value = true }, Modifier.testTag("mine.profile.delete")) { Text("Delete profile") }
        }
        failure.value?.let { CardNote(it, Modifier.testTag("mine.profile.failed")) }
        if (model == null && failure.value != null) {
            TextButton({
                failure.value = null
                scope.launch { loadCyviDex() }
            }, Modifier.testTag("mine.profile.retry")) { Text("Try again") }
        }
    }
    if (confirmDelete.value && model != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            title = { Text("Delete the profile Fotora wrote from your photos?") },
            text = { Text("The profile and the text your phones sent are erased from Fotora. Photos and indexes stay on the phones.") },
            confirmButton = {
                TextButton({
                    confirmDelete.value = false
                    failure.value = null
                    scope.launch {
                        val body = buildJsonObject { putJsonObject("epochs") { model.sources.forEach { put(it.id, it.epoch) } } }
                        runCatching { api.post<CyviDex>(listOf("photo-life", "erase"), body) }
                            .onSuccess { cyviDex.value = it }
                            .onFailure { failure.value = "Couldn't delete the profile. Try again." }
                    }
                }, Modifier.testTag("mine.profile.delete.confirm")) { Text("Delete") }
            },
            dismissButton = { TextButton({ confirmDelete.value = false }) { Text("Cancel") } },
        )
    }
}
