/*
 * Plain data record without serialization, holding a message id and two flags.
 */
package app.model2

data class ReplyEnd(
    val messageId: String,
    val failed: Boolean,
    val sentHere: Boolean
)
