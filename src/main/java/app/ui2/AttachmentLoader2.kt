/*
 * Reads picked URIs one at a time on the IO dispatcher and hands each result to attachFile for the
 * given thread. It stops early if the active account's storage key no longer equals threadId or
 * eight attachments are already counted. Failures other than cancellation become an error message
 * and the loop moves on, while onDone runs on every exit, cancellation included.
 */
package app.ui2

import android.content.ContentResolver
import android.net.Uri
import app.core.MainViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentLoader2(
    val uris: List<Uri>,
    val viewModel: MainViewModel,
    val threadId: String,
    val reporter: ChatViewModel,
    val onDone: () -> Unit,
    val persist: Boolean,
    val resolver: ContentResolver,
    val handler: Function2<Any?, Any?, Any?>,
) {
    suspend fun invoke() {
        try {
            uris.forEach { uri ->
                if (viewModel.session.state.value.account?.storageKey() != threadId) return
                // With eight already counted, the ninth URI sets the limit message and no later
                // URI is read.
                if (reporter.getCount() >= 8) {
                    reporter.setErrorMessage("Attach up to eight files per message.")
                    return
                }
                try {
                    // Read as AttachmentLoader kind 0 reads a file (readAttachment's 10 MB rule); its photo
                    // re-encode for persist (media.ImageLoader) is declared by no file, so a photo is read as a file.
                    val attachment = withContext(Dispatchers.IO) { readAttachment(resolver, uri) }
                    // Checked again after the suspending read, since the account can change while
                    // the file is being read.
                    if (viewModel.session.state.value.account?.storageKey() != threadId) return
                    attachFile(reporter, handler as suspend (FileDraft) -> Unit, viewModel, attachment, threadId)
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation stops the loop instead of being reported as a
                    // file error.
                    throw e
                } catch (e: Exception) {
                    // An IllegalArgumentException's own message is shown; any other exception, or
                    // one with no message, gets the generic retry text.
                    reporter.setErrorMessage((e as? IllegalArgumentException)?.message ?: "Couldn't open that file. Try choosing it again.")
                }
            }
        } finally {
            onDone()
        }
    }
}
