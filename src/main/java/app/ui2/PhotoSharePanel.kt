/*
 * Draws the family-photos card body from a ChatTab share state: an intro, choice menu and start
 * button while it is Off, and otherwise the sharing status, choice menu and stop button. All the
 * panel's state lives in MutableState holders passed in by the caller, which it only reads and
 * writes. Button handlers are objects such as StartPhotoSharing, ChangeShareChoice and PickPhotos,
 * built under remember and handed those holders. The phase in photoState picks the status line.
 * Access, unreadable-photo and failure warnings are drawn below either branch when their
 * conditions hold.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.activity.compose.ManagedActivityResultLauncher as ActivityLauncher
import app.ui2.LocalTextStyles as ChatThemeKey
import app.core.FamilyPhotoSync
import app.core.MainViewModel
import app.core.PhotoShareUiState
import app.model2.ChatTab
import app.model2.ShareFailed
import app.model2.ShareIdle
import app.model.ShareNoAccess as ShareOff
import app.model2.ShareUploading
import app.model2.ShareWaitingForWifi
import app.model.ShareDone as SharedCount
import app.core.PollCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the family-photos card: the intro while sharing is off, the sharing status otherwise. */
@Composable
fun ColumnScope.PhotoSharePanel(
    shareState: ChatTab,
    groupName: String,
    scope: CoroutineScope,
    context: Context,
    photoPicker: ActivityLauncher<PickVisualMediaRequest, List<Uri>>,
    viewModel: MainViewModel,
    shareChoice: MutableState<ChatTab>,
    isStarting: MutableState<Boolean>,
    startError: MutableState<String?>,
    accessRequested: MutableState<Boolean>,
    needsPhotoAccess: MutableState<Boolean>,
    pickRequested: MutableState<Boolean>,
    hasFailed: MutableState<Boolean>,
    photoState: State<PhotoShareUiState>,
    photoSync: FamilyPhotoSync,
    choiceDialog: MutableState<ChatTab?>,
    confirmStop: MutableState<Boolean>
) {
    // Off takes the onboarding path; every other ChatTab value, Chosen included, takes the else
    // branch.
    if (shareState == ChatTab.Off) {
        Text(
            "Share your photos with $groupName",
            color = primaryTextColor(),
            style = ChatThemeKey.current.body
        )
        Text(
            "Everyone in $groupName can see the photos you share, and ask the group's " +
                "agent about them: where a trip went, what the kids did this week.",
            color = mutedTextColor(),
            style = ChatThemeKey.current.small
        )
        Text("Which photos", color = primaryTextColor(), style = ChatThemeKey.current.label)
        // Before sharing starts, a choice only updates the local shareChoice and nothing is sent
        // until the button runs. The menu is disabled while a start is running.
        ShareChoiceMenu(
            choice = shareChoice.value,
            enabled = !isStarting.value,
            onChoice = remember { { choice: ChatTab -> shareChoice.value = choice } },
            sharedLabel = null,
            onPick = null
        )
        // The second argument is true only for the Chosen option.
        PreSendNote(groupName, shareChoice.value == ChatTab.Chosen)
        WarningRow(
            if (shareChoice.value == ChatTab.Chosen) {
                "Next, Android asks which photos Lumen may read: allow all of them, or at least the ones you pick. Then you pick the photos."
            } else {
                "Next, Android asks which photos Lumen may read: the ones you select, or all of them."
            }
        )
        startError.value?.let { WarningRow(it) }
        // "Starting…" wins over the choice, so Chosen while starting shows "Starting…" and not
        // "Choose photos".
        PrimaryButton(
            text = when {
                isStarting.value -> "Starting…"
                shareChoice.value == ChatTab.Chosen -> "Choose photos"
                else -> "Share photos"
            },
            onClick = remember(scope, context, photoPicker, viewModel) {
                StartPhotoSharing(
                    scope, shareChoice, photoPicker, context, accessRequested,
                    needsPhotoAccess, pickRequested, viewModel, isStarting, hasFailed
                )
            },
            modifier = Modifier.testTag("family.photos.share"),
            enabled = !isStarting.value
        )
    } else {
        Text(
            "Shared with $groupName",
            color = primaryTextColor(),
            style = ChatThemeKey.current.body
        )
        // Phase and readOnlySelection come from the same photoState value in this composition.
        val current = photoState.value.phase
        val readOnly = photoState.value.readOnlySelection
        val chosen = shareState == ChatTab.Chosen
        // With a read-only selection only the photos the app may see get shared.
        val readOnlyNote = if (readOnly && !chosen) " Only the photos you let Lumen see are shared." else ""
        // Idle and no-access phases add no status line; no access gets its own warning row further
        // down. Any phase not listed falls to else and also shows nothing.
        val sentNote: String? = when (current) {
            ShareIdle, ShareOff -> null
            is ShareUploading ->
                "Sharing photos… ${current.done} of ${current.total}$readOnlyNote"
            ShareWaitingForWifi -> "Waiting for Wi-Fi to share your photos."
            is SharedCount -> if (!chosen) {
                (if (current.count == 1) "1 photo shared." else "${current.count} photos shared.") + readOnlyNote
            } else {
                // With Chosen the count appears as the menu's sharedLabel instead, so it isn't
                // repeated here.
                null
            }
            ShareFailed ->
                "Couldn't share some photos. Lumen tries again next time you open it."
            else -> null
        }
        // The status Text is composed only when sentNote is non-null, so phases without a note
        // leave no empty line.
        sentNote?.let {
            Text(
                it,
                modifier = Modifier.testTag("family.photos.status"),
                color = primaryTextColor(),
                style = ChatThemeKey.current.small
            )
        }
    }

    // Shown when a start found access missing, or while sharing is on but the phase reports no
    // access; Off with needsPhotoAccess false shows nothing.
    if (needsPhotoAccess.value || (shareState != ChatTab.Off && photoState.value.phase == ShareOff)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            WarningRow("Lumen can't see your photos.", modifier = Modifier.weight(1f))
            TextButton(
                onClick = remember(scope, context, photoSync) {
                    PhotoAccessRequest(scope, context, photoSync, accessRequested, needsPhotoAccess, 5)
                },
                modifier = Modifier.testTag("family.photos.access")
            ) {
                Text("Permissions")
            }
        }
    }

    if (shareState != ChatTab.Off) {
        // Shown when some of the chosen photos can't be read yet.
        if (shareState == ChatTab.Chosen && photoState.value.undecodablePhotos > 0) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val undecodable = photoState.value.undecodablePhotos
                // Exactly 1 gets the singular, any other count is inlined, e.g. 3 gives "Lumen
                // can't read 3 photos you chose yet."
                WarningRow(
                    if (undecodable == 1) "Lumen can't read 1 photo you chose yet." else
                        "Lumen can't read $undecodable photos you chose yet.",
                    modifier = Modifier.weight(1f)
                )
                // The click launches PollCoroutine with photoSync on the caller's scope; the
                // trailing Unit makes the lambda return Unit rather than the launched Job.
                TextButton(
                    onClick = remember(scope, photoSync) { { scope.launch { PollCoroutine(photoSync, 1)(this) }; Unit } },
                    modifier = Modifier.testTag("family.photos.unreadable")
                ) {
                    Text("Fix it")
                }
            }
        }

        Text("Which photos", color = primaryTextColor(), style = ChatThemeKey.current.label)
        val enabled = !isStarting.value
        // Keyed on shareState, so switching options rebuilds the handler around the new current
        // choice; the dialog, loading and failure holders go in unchanged.
        val onChoice = remember(shareState, scope, context, photoPicker, viewModel) {
            ChangeShareChoice(
                shareState, scope, photoPicker, context, accessRequested, needsPhotoAccess,
                pickRequested, choiceDialog, viewModel, isStarting, hasFailed
            )
        }
        // Only Chosen with a SharedCount phase gets a label; any other phase fails the safe cast
        // and gives null, e.g. count 1 gives "1 photo shared".
        val sharedLabel = if (shareState == ChatTab.Chosen) {
            (photoState.value.phase as? SharedCount)?.let { shared ->
                if (shared.count == 1) "1 photo shared" else "${shared.count} photos shared"
            }
        } else {
            null
        }
        // The pick handler exists only for Chosen; other choices pass null to the menu.
        val onPick = if (shareState == ChatTab.Chosen) {
            remember(scope, context, photoPicker) {
                PickPhotos(scope, photoPicker, context, accessRequested, needsPhotoAccess, pickRequested)
            }
        } else {
            null
        }
        // Unlike the menu shown before sharing, this one gets the real shared label, pick handler
        // and group name.
        ShareChoiceMenu(
            choice = shareState,
            enabled = enabled,
            onChoice = onChoice,
            sharedLabel = sharedLabel,
            onPick = onPick,
            groupName = groupName
        )
        PreSendNote(groupName, shareState == ChatTab.Chosen)
        // A start error stays visible in both branches until something clears startError.
        startError.value?.let { WarningRow(it) }
    }

    // The failure warning depends only on hasFailed, not on the share state.
    if (hasFailed.value) {
        WarningRow(
            "Couldn't change your photos. Check the connection and try again.",
            modifier = Modifier.testTag("family.photos.failed")
        )
    }

    // The stop button appears only while sharing is on and is disabled during a start.
    if (shareState != ChatTab.Off) {
        TextButton(
            onClick = remember { StateAction(5, confirmStop) }::invoke,
            modifier = Modifier.testTag("family.photos.stop"),
            enabled = !isStarting.value
        ) {
            Text("Stop sharing")
        }
    }
}
