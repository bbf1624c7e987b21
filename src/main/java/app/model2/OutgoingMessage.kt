package app.model2

/** A message being sent, together with its delivery state. */
data class OutgoingMessage(
  val delivery: MessageDelivery,
  val createdAt: String?,
  val files: List<ComposerFile>,
  val startsReply: Boolean,
  val sticker: String?,
)
