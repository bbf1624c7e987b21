package app.model2

/** A message being sent, together with its delivery state. */
data class OutgoingMessage(
  val delivery: OutgoingDelivery,
  val createdAt: String?,
  val files: List<DeliveredFile>,
  val startsReply: Boolean,
  val sticker: String?,
)
