/*
 * Callable that acts only while selectedPair holds exactly Pair(primaryKey, secondaryKey): it
 * hands items, tag and expectedCount to removeAttachments, then may reset pendingText.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui2.ChatViewModel as AttachmentUploadManager
import app.model2.UploadedAttachment

internal class ConditionalResetAction(
    val selectedPair: MutableState<Any?>,
    val primaryKey: String,
    val secondaryKey: String,
    val dispatcher: AttachmentUploadManager,
    val items: List<UploadedAttachment>,
    val tag: String,
    val expectedCount: Int,
    val counter: MutableState<Int>,
    val pendingText: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (selectedPair.value == Pair(primaryKey, secondaryKey)) {
            dispatcher.removeAttachments(items, tag, expectedCount)
            // Example: expectedCount 3 and counter 3 leave pendingText empty and counter at 4, so
            // a repeated call still removes but no longer clears the text.
            if (counter.value == expectedCount) {
                pendingText.value = ""
                counter.value++
            }
        }
    }
}
