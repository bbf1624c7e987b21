package app.ui2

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
    /** Starts a branch of the conversation from the reply. */
    val branch: (suspend () -> Unit)? = null,
    /** Makes a share link for the reply and returns its URL. */
    val share: (suspend () -> String)? = null,
)
