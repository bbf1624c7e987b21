package app.ui2

import kotlinx.coroutines.CancellationException

/**
 * What a message's action row and text dialog may do (ReplyActions). Only [reply] is always there;
 * a null action is not offered for the message.
 */
class MessageActions(
    val reply: () -> Unit,
    /** Loads the feedback given earlier ("positive", "negative" or null). */
    val loadFeedback: (suspend () -> String?)? = null,
    /** Sends the chosen feedback value. */
    val sendFeedback: (suspend (String) -> Unit)? = null,
    /** Reads the reply with this message id aloud (MessageNotifications reads it). */
    val read: ((String) -> Unit)? = null,
    /** Starts a branch of the conversation from the reply, under the draft id the row keeps for a retry. */
    val branch: (suspend (String?) -> Unit)? = null,
    /** Makes a share link for the reply and returns its URL. */
    val share: (suspend () -> String)? = null,
) {
    /**
     * Branch and Share as the reply row's tap actions take them ([ShareStartAction],
     * [ShareAction2]): the made link goes to the share-sheet step, a failure to its [ShareRequest.linkFailed].
     */
    fun responseActions() = ResponseMessageActions(
        reply = reply,
        branch = branch,
        share = share?.let { make ->
            { request: ShareRequest ->
                val url = try {
                    make()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                if (url != null) request.linkMade(url) else request.linkFailed()
            }
        },
    )
}
