/*
 * Adapts a five-argument send callback to MainViewModel.sendText for the viewModel given at
 * construction. Each call splits the attachments into names and paths in the same order. Id 0
 * first dismisses the current notification, keeps the mention target and passes 18. Any other id
 * passes a null target and 24.
 */
package app.ui2

import MessageNotifications
import app.core.MainViewModel
import app.model2.GadgetMentionTarget
import app.model2.UploadedAttachment

class TextFilesLambda(
    val id: Int,
    val viewModel: MainViewModel
) : (String, List<UploadedAttachment>, GadgetMentionTarget?, () -> Unit, (() -> Unit)?) -> Unit {

    override fun invoke(
        text: String,
        uploadedFiles: List<UploadedAttachment>,
        target: GadgetMentionTarget?,
        captured: () -> Unit,
        onDone: (() -> Unit)?
    ) {
        when (id) {
            0 -> {
                MessageNotifications.dismissCurrent()
                // Names and paths come from two passes over uploadedFiles, so an empty list gives
                // two empty lists.
                MainViewModel.sendText(
                    viewModel,
                    text,
                    uploadedFiles.map { it.name },
                    target,
                    uploadedFiles.map { it.path() },
                    captured,
                    onDone,
                    18
                )
            }
            else -> {
                MainViewModel.sendText(
                    viewModel,
                    text,
                    uploadedFiles.map { it.name },
                    null,
                    uploadedFiles.map { it.path() },
                    captured,
                    onDone,
                    24
                )
            }
        }
    }
}
