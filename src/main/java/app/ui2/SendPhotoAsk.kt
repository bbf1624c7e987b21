/*
 * Returns a coroutine body that sends one typed photo question. It first waits until the
 * controller is ready. It then returns quietly if the scope was cancelled, photos are hidden, the
 * profile changed, the text is blank, or a queue exists without a pending image. Consent errors
 * and failed saves become notices instead. Otherwise it builds a message with a "photos-ask:"
 * client id, saves the attempt, clears the draft if no other ask came in, and then starts the
 * attempt.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.model2.OutgoingDelivery
import app.model2.ChatMessage
import app.photos.AskedQuestion
import app.photos.PhotoProfileController
import app.photos.PhotoQuestionCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.time.Instant
import java.time.ZoneId

/**
 * Waits for [controller], then validates and queues one photo question while [scope] is active,
 * [photosVisible] is set and [profileId] is still the active profile.
 */
internal fun sendPhotoAsk(
    controller: PhotoProfileController,
    scope: CoroutineScope,
    viewModel: MainViewModel,
    profileId: String,
    text: String,
    photosVisible: MutableState<Boolean>,
    expectedAskCount: Int,
    onSent: () -> Unit,
    askCount: MutableState<Int>,
    draftText: MutableState<String>,
): suspend CoroutineScope.() -> Unit = body@{
    // The checks below run after this wait, so they see the state once the controller is ready,
    // not the state when the send began.
    controller.awaitReady()
    if (!scope.isActive || !photosVisible.value) return@body
    if (viewModel.state.value.activeProfile?.id != profileId) return@body
    val queue = controller.queue
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return@body
    // Sending goes on when there is no queue or when the queue holds a pending image.
    if (queue.value?.pendingImage == null && queue.value != null) return@body
    val consentError = controller.consentError()
    if (consentError != null) {
        controller.setNotice(AskedQuestion(trimmed, consentError.message, 38))
        return@body
    }
    val key = controller.credentials.apiKey() ?: return@body
    val userId = controller.userId ?: return@body
    val timeZone = ZoneId.systemDefault()
    val draft = ChatMessage.create(trimmed, timeZone.id, Instant.now())
    // Both the message and its delivery read the id from saved, so they share the prefixed id; for
    // example, m1 becomes photos-ask:m1.
    val saved = draft.copy(clientMessageId = "photos-ask:${draft.clientMessageId}")
    val command =
        PhotoQuestionCommand(
            userId = userId,
            message = saved,
            apiKey = key,
            delivery = OutgoingDelivery(userId, saved.clientMessageId, trimmed),
            pendingImage = null,
        )
    // A failed save keeps the draft and shows a notice. The attempt is started only after a
    // successful save.
    try {
        controller.saveAttempt(command)
    } catch (error: Exception) {
        controller.setNotice(AskedQuestion(trimmed, "Couldn't save this message. Your draft is kept.", 38))
        return@body
    }
    // The profile is checked again after saving, so if the profile was switched in the meantime,
    // its draft is kept and onSent is not called.
    if (scope.isActive && viewModel.state.value.activeProfile?.id == profileId) {
        // Clears the draft only if no other question was asked meanwhile.
        if (askCount.value == expectedAskCount) {
            // With expectedAskCount 3 and askCount still 3, the draft empties and the count
            // becomes 4. A send that still expects 3 then leaves the newer draft alone.
            draftText.value = ""
            askCount.value = askCount.value + 1
        }
        onSent()
    }
    // This runs after every successful save, even when the check above skipped onSent. Its
    // completion callback does nothing.
    controller.startAttempt(command) {}
}
