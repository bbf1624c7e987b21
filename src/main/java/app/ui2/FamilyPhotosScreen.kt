/*
 * Shows this device's photo-sharing controls and the group's shared library as the server returns
 * it. On first composition it loads the family, then the sharing settings, then the library, and
 * it reloads the library each time the sync phase becomes ShareDone. The screen's own mutable
 * states are passed to PhotoSharePanel and changePhotoSharing. The two dialogs at the end show
 * while confirmStop or choiceDialog is set, and confirming either one runs change.
 */
package app.ui2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model.ShareDone
import app.model2.ChatTab
import app.model2.FamilyApi
import app.model2.FamilyLibraryPage
import kotlinx.coroutines.launch

/**
 * The `family-photos` route (J35): this device's sharing card (PhotoSharePanel, over the view
 * model's FamilyPhotoSync) and the group's shared library as the server has it (GET library).
 * Stopping, and leaving the chosen mode, are confirmed in a dialog first.
 */
@Composable
fun FamilyPhotosScreen(viewModel: MainViewModel) {
    val state = viewModel.state.collectAsState().value
    val mode = viewModel.familyShareMode.collectAsState().value
    val photoSync = viewModel.familyPhotoSync
    val photoState = photoSync.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val page = remember { mutableStateOf<FamilyLibraryPage?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val shareChoice = remember { mutableStateOf(ChatTab.Recent) }
    val isStarting = remember { mutableStateOf(false) }
    val startError = remember { mutableStateOf<String?>(null) }
    val accessRequested = remember { mutableStateOf(false) }
    val needsPhotoAccess = remember { mutableStateOf(false) }
    val pickRequested = remember { mutableStateOf(false) }
    val hasFailed = remember { mutableStateOf(false) }
    val choiceDialog = remember { mutableStateOf<ChatTab?>(null) }
    val confirmStop = remember { mutableStateOf(false) }
    // Picks switch to the chosen mode (unsharing what was not picked) or add to it.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        pickRequested.value = false
        // Each returned uri contributes its last path segment, and uris without one are dropped. A
        // cancelled picker returns an empty list, so nothing is launched.
        val ids = uris.mapNotNull { it.lastPathSegment }
        if (ids.isNotEmpty()) scope.launch {
            // The mode is read when the picker returns, not when it was opened. In any mode other
            // than Chosen the picks replace what is shared; in Chosen they are added. Any failure
            // only sets hasFailed.
            runCatching { viewModel.shareChosenPhotos(ids, replace = viewModel.familyShareMode.value != ChatTab.Chosen) }
                .onFailure { hasFailed.value = true }
        }
    }
    // Without an api this returns at once, leaving page null so no library section shows. Only
    // IOException is caught; any other exception ends the effect that called it.
    suspend fun loadLibrary() {
        val api = viewModel.api ?: return
        try {
            page.value = FamilyApi.fetchLibraryInfo(api)
        } catch (e: java.io.IOException) {
            error.value = e.message ?: "Couldn't load the group's photos."
        }
    }
    // Keyed on the view model, so this runs once per view model, and each step waits for the one
    // before it.
    LaunchedEffect(viewModel) {
        // A failed family load is ignored; the title then falls back to "your group".
        runCatching { viewModel.loadFamily() }
        // This message is shown only while mode is null (see the else branch below).
        runCatching { viewModel.loadFamilyPhotoSharing() }.onFailure { startError.value = it.message }
        loadLibrary()
    }
    // A finished pass changes what the group sees.
    LaunchedEffect(photoState.value.phase) { if (photoState.value.phase is ShareDone) loadLibrary() }

    // Runs in the screen's scope, so the change keeps going after the dialog that started it has
    // closed.
    fun change(choice: ChatTab) = scope.launch {
        changePhotoSharing(choice, context, viewModel, photoPicker, accessRequested, needsPhotoAccess, pickRequested, isStarting, hasFailed)
    }

    val group = state.family?.name ?: "your group"
    Column(
        Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Photos shared with $group", style = MaterialTheme.typography.headlineSmall)
        // The sharing panel needs a known mode. Until one is loaded, only a start error, if there
        // is one, is shown.
        if (mode != null) {
            PhotoSharePanel(
                mode, group, scope, context, photoPicker, viewModel, shareChoice, isStarting, startError,
                accessRequested, needsPhotoAccess, pickRequested, hasFailed, photoState, photoSync, choiceDialog, confirmStop,
            )
        } else {
            startError.value?.let { WarningRow(it) }
        }
        error.value?.let { WarningRow(it) }
        page.value?.let { loaded ->
            val count = loaded.photos.size
            // The plural comes from the list size, and the suffix is appended to the whole string.
            // Three photos with truncated set read "3 photos shared with <group> (more not
            // shown)"; one photo reads "1 photo shared with <group>".
            Text(
                "$count ${if (count == 1) "photo" else "photos"} shared with $group" + if (loaded.truncated) " (more not shown)" else "",
                Modifier.testTag("family.photos.count"),
            )
            for (photo in loaded.photos) {
                // The place is added after a middle dot only when it is non-null. Each row is
                // tagged with the photo id.
                Text(photo.person.displayName + (photo.place?.let { " · $it" } ?: ""), Modifier.testTag("family.photos." + photo.id))
            }
        }
    }

    // Confirming closes the dialog first, then switches sharing to Off.
    if (confirmStop.value) {
        AlertDialog(
            onDismissRequest = { confirmStop.value = false },
            title = { Text("Stop sharing photos?") },
            text = { Text("New photos stop going to $group. The photos you already shared stay with the group.") },
            confirmButton = {
                TextButton(onClick = { confirmStop.value = false; change(ChatTab.Off) }, Modifier.testTag("family.photos.stop.confirm")) { Text("Stop sharing") }
            },
            dismissButton = { TextButton(onClick = { confirmStop.value = false }) { Text("Cancel") } },
        )
    }
    // Holds the mode waiting for confirmation. Confirming clears it, then switches to that mode.
    choiceDialog.value?.let { choice ->
        AlertDialog(
            onDismissRequest = { choiceDialog.value = null },
            title = { Text(shareChoiceLabel(choice) + "?") },
            text = { Text("Lumen then shares those photos with $group, not only the ones you chose.") },
            confirmButton = {
                TextButton(onClick = { choiceDialog.value = null; change(choice) }, Modifier.testTag("family.photos.choice.confirm")) { Text("Share") }
            },
            dismissButton = { TextButton(onClick = { choiceDialog.value = null }) { Text("Cancel") } },
        )
    }
}
