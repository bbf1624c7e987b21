/*
 * Collects flow values for a photo profile controller, and kind picks the reaction. Kind 0 handles
 * account changes: when the emitted account scope differs from the current one, it clears all
 * per-account state and cancels running jobs. It then derives the state and evidence file paths
 * and restores any saved question and local state from disk. Kinds 1 and 2 start an analysis with
 * the Batch or Library reason. The fallback turns sync status changes into a new analysis or a
 * retry.
 */
package app.core

import app.model2.OutgoingDelivery
import app.photos.AskedQuestion
import app.photos.PausedState
import app.photos.PhotoAccessLimited
import app.photos.PhotoAccount
import app.photos.CyviDexLocalEvidence
import app.photos.CyviDexLocalState
import app.photos.PhotoProfileController
import app.photos.PhotoQuestionCommand
import app.photos.SessionResult
import app.photos.ProfileChangeKind
import app.photos.SyncReason
import app.photos.SyncStatus
import app.photos.UnfinishedState
import app.photos.UpToDateState
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal class ImportLambda(private val viewModel: PhotoProfileController, private val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val account: PhotoAccount? = value as PhotoAccount?
                val controller: PhotoProfileController = viewModel
                // This comparison is null-safe: a null account matches only when accountId is
                // already null, so repeated emissions for the same account change nothing.
                if (account?.scope != controller.accountId) {
                    controller.accountId = account?.scope
                    controller.generation++
                    controller.attemptJob?.cancel()
                    controller.cleanupJob?.cancel()
                    controller.cleanupJob = null
                    // Every per-account value is reset before loading, so nothing from the
                    // previous account survives when the files below are missing or unreadable.
                    controller.profileState.value = null
                    controller.analysisResult.value = null
                    controller.cachedProfile.value = null
                    controller.setRunning(value = false)
                    controller.setError(SessionResult.Idle)
                    controller.setPhase(null)
                    controller.setNotice(null)
                    controller.uploading.value = false
                    // With no account there is no directory, so both file paths become null and
                    // every read below yields null or a default.
                    val target = if (account != null) {
                        controller.indexingCoordinator.lookup(appAccount = account.scope)
                    } else {
                        null
                    }
                    controller.stateFile =
                        target?.let { directory -> File(directory.file, "impo-life.json") }
                    controller.analysisFile =
                        target?.let { directory -> File(directory.file, "impo-life-evidence.json") }
                    val parent: File? = controller.stateFile?.parentFile
                    // The question file is looked up in the same directory as the state file.
                    val questionFile: File? = parent?.let { dir -> File(dir, "impo-photo-question.json") }
                    val local = questionFile?.let { file ->
                        PhotoProfileController.readJson(file, PhotoQuestionCommand.serializer())
                    }
                    // A saved question is reused only if its scope equals the new accountId. It is
                    // then marked with the "restored" delivery event and its receipt is dropped.
                    val match = if (local?.takeIf { it.scope == controller.accountId } != null) {
                        local.copy(
                            delivery = local.delivery.applyEvent(
                                "restored"
                            ), receipt = null
                        )
                    } else {
                        null
                    }
                    controller.pendingAttempt.value = match
                    // A restored question is shown again as an AskedQuestion notice that carries
                    // the command text.
                    if (controller.pendingAttempt.value != null) {
                        controller.setNotice(
                            AskedQuestion(question = controller.pendingAttempt.value!!.command.text)
                        )
                    }
                    // A null read falls back to a default CyviDexLocalState.
                    val local2: CyviDexLocalState =
                        (controller.stateFile?.let { file ->
                            PhotoProfileController.readJson(file, CyviDexLocalState.serializer())
                        }) ?: CyviDexLocalState()
                    // openCommand is cleared on every load, so a command that was open when the
                    // state was saved is not carried over.
                    val local3 = local2.copy(openCommand = null)
                    controller.setProgress(local3)
                    // Cached evidence is read only when the loaded state has profileOn; otherwise
                    // cachedProfile keeps the null set during the reset.
                    if (controller.localState().profileOn) {
                        val local4 = controller.analysisFile
                        controller.cachedProfile.value = local4?.let { f ->
                            PhotoProfileController.readJson(f, CyviDexLocalEvidence.serializer())
                        }
                    }
                    // An obligatory state sets the Withdrawal phase and starts cleanup immediately
                    // after loading.
                    if (controller.localState().isObligatory) {
                        controller.setPhase(ProfileChangeKind.Withdrawal)
                        controller.startCleanup()
                    }
                    return
                }
                return
            }

            1 -> {
                (value as Number).toInt()
                viewModel.startAnalysis(reason = SyncReason.Batch)
            }

            2 -> {
                (value as Number).toInt()
                viewModel.startAnalysis(reason = SyncReason.Library)
            }

            else -> {
                // Paused, unfinished and up-to-date statuses each start an analysis with RunEnded,
                // and PhotoAccessLimited triggers a retry. Any other status, including null, is
                // ignored.
                val status: SyncStatus? = value as SyncStatus?
                if (status is PausedState || status is UnfinishedState || status is UpToDateState) {
                    viewModel.startAnalysis(reason = SyncReason.RunEnded)
                } else if (status == PhotoAccessLimited) {
                    viewModel.retry()
                }
            }
        }
    }
}
