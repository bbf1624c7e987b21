package app.photos

import app.model2.MessageCommand
import app.model2.MessageReceipt
import app.model2.OutgoingDelivery
import kotlinx.serialization.Serializable

/**
 * Receipt defaults to null, so decoding accepts input without it.
 */
@Serializable
data class PhotoQuestionCommand(
    val scope: String,
    val command: MessageCommand,
    val deviceId: String,
    val delivery: OutgoingDelivery,
    val receipt: MessageReceipt? = null
)
