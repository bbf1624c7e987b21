package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import app.core.FamilyPhotoSync
import app.core.MainViewModel
import app.intelligence.PackCatalogs
import app.model2.ChatTab
import app.permission.current
import app.photos.AppGlobals
import app.photos.PhotoAccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The family-photos card's photo picker: image picks, answered as content URIs. */
typealias PhotoPickerLauncher = ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>

/**
 * Whether the app may read photos, asking Android once ([accessRequested]) when it may not;
 * [needsPhotoAccess] shows the card's "can't see your photos" row while access is missing.
 */
internal suspend fun ensurePhotoAccess(context: Context, accessRequested: MutableState<Boolean>, needsPhotoAccess: MutableState<Boolean>): Boolean {
    if (!PhotoAccess.current(context).hasAccess()) {
        accessRequested.value = true
        AppGlobals.defaultState.requestPermissions(PackCatalogs.mediaPermissions())
    }
    val granted = PhotoAccess.current(context).hasAccess()
    needsPhotoAccess.value = !granted
    return granted
}

/** Opens the system photo picker for the chosen mode's picks ([pickRequested] until they come back). */
internal fun launchPhotoPicker(picker: PhotoPickerLauncher, pickRequested: MutableState<Boolean>) {
    pickRequested.value = true
    picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

/**
 * Moves this device's sharing to [mode] once photo access is there: the chosen mode opens the
 * picker (the mode is set when the picks come back), the others are set on the server and synced.
 * [isStarting] is on while it runs; a failure shows [hasFailed].
 */
internal suspend fun changePhotoSharing(
    mode: ChatTab, context: Context, viewModel: MainViewModel, picker: PhotoPickerLauncher,
    accessRequested: MutableState<Boolean>, needsPhotoAccess: MutableState<Boolean>, pickRequested: MutableState<Boolean>,
    isStarting: MutableState<Boolean>, hasFailed: MutableState<Boolean>,
) {
    if (isStarting.value) return
    isStarting.value = true
    hasFailed.value = false
    try {
        if (mode != ChatTab.Off && !ensurePhotoAccess(context, accessRequested, needsPhotoAccess)) return
        if (mode == ChatTab.Chosen) launchPhotoPicker(picker, pickRequested) else viewModel.setFamilyPhotoSharing(mode)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        hasFailed.value = true
    } finally {
        isStarting.value = false
    }
}

/** "Share photos" / "Choose photos" while sharing is off: starts sharing with [shareChoice]'s mode. */
class StartPhotoSharing(
    val scope: CoroutineScope,
    val shareChoice: MutableState<ChatTab>,
    val photoPicker: PhotoPickerLauncher,
    val context: Context,
    val accessRequested: MutableState<Boolean>,
    val needsPhotoAccess: MutableState<Boolean>,
    val pickRequested: MutableState<Boolean>,
    val viewModel: MainViewModel,
    val isStarting: MutableState<Boolean>,
    val hasFailed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val mode = shareChoice.value
        scope.launch {
            changePhotoSharing(mode, context, viewModel, photoPicker, accessRequested, needsPhotoAccess, pickRequested, isStarting, hasFailed)
        }
    }
}

/**
 * A choice picked while sharing: the current one does nothing; chosen goes through the picker
 * (what is shared but not picked is then unshared); leaving chosen asks first (the card's dialog
 * shows while [choiceDialog] holds the new choice); any other change is set on the server.
 */
class ChangeShareChoice(
    val shareState: ChatTab,
    val scope: CoroutineScope,
    val photoPicker: PhotoPickerLauncher,
    val context: Context,
    val accessRequested: MutableState<Boolean>,
    val needsPhotoAccess: MutableState<Boolean>,
    val pickRequested: MutableState<Boolean>,
    val choiceDialog: MutableState<ChatTab?>,
    val viewModel: MainViewModel,
    val isStarting: MutableState<Boolean>,
    val hasFailed: MutableState<Boolean>,
) : (ChatTab) -> Unit {
    override fun invoke(choice: ChatTab) {
        if (choice == shareState) return
        if (shareState == ChatTab.Chosen) {
            choiceDialog.value = choice
            return
        }
        scope.launch {
            changePhotoSharing(choice, context, viewModel, photoPicker, accessRequested, needsPhotoAccess, pickRequested, isStarting, hasFailed)
        }
    }
}

/** "Pick photos" in chosen mode: more picks, added to the shared ones. */
class PickPhotos(
    val scope: CoroutineScope,
    val photoPicker: PhotoPickerLauncher,
    val context: Context,
    val accessRequested: MutableState<Boolean>,
    val needsPhotoAccess: MutableState<Boolean>,
    val pickRequested: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            if (ensurePhotoAccess(context, accessRequested, needsPhotoAccess)) launchPhotoPicker(photoPicker, pickRequested)
        }
    }
}

/**
 * The card's "Permissions" action (kind 5): asks Android for photo access the first time, opens the
 * app's system settings once it was asked; with access a sync pass starts.
 */
class PhotoAccessRequest(
    val scope: CoroutineScope,
    val context: Context,
    val photoSync: FamilyPhotoSync,
    val accessRequested: MutableState<Boolean>,
    val needsPhotoAccess: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (accessRequested.value && !PhotoAccess.current(context).hasAccess()) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            return
        }
        scope.launch {
            if (ensurePhotoAccess(context, accessRequested, needsPhotoAccess)) photoSync.startSync()
        }
    }
}
