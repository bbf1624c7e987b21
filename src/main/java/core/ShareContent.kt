package core

/**
 * What a SEND/SEND_MULTIPLE intent brought in: the shared text (empty when files came), the files,
 * and a message about files that could not be taken (or about an empty share). target is the
 * conversation the share goes to; null leaves the choice to the chat screen. The start's share
 * parser (androidx/lifecycle/r_2 case 1) gives every share kind 24.
 */
data class ShareContent(
    val kind: Int,
    val text: String,
    val error: String?,
    val target: String?,
    val files: List<SharedFile>,
)
