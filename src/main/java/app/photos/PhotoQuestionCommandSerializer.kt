package app.photos

import app.model2.MessageCommand
import app.model2.MessageReceipt
import app.model2.OutgoingDelivery
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A question command sent for a share from a device, with its delivery
 * and an optional receipt.
 */
@SerialName("ai.impo.photos.PhotoQuestionCommand")
@Serializable
internal data class PhotoQuestionCommand(
    val scope: String,
    val command: MessageCommand,
    val deviceId: String,
    val delivery: OutgoingDelivery,
    val receipt: MessageReceipt? = null,
)
