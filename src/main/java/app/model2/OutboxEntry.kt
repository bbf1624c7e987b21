/*
 * Holds one queued outgoing command, either a text message (pending) or a voice message, with its
 * optional receipts, routing and delivery state. The init block checks how the fields combine, so
 * an inconsistent entry throws IllegalArgumentException at construction. commandId and receiptId
 * read from whichever command is present. The companion supplies lazily built serializers for two
 * element indices.
 */
package app.model2

import app.model3.Serialized
import checks.requireContent

@Serialized
internal data class OutboxEntry(
    val pending: PendingMessage? = null,
    val receipt: MessageReceipt? = null,
    val taskReceipt: TaskReceipt? = null,
    val voice: PendingVoiceMessage? = null,
    val acceptedVoiceText: String? = null,
    val feedSource: FeedTaskSource? = null,
    val route: AudienceType = AudienceType.Agent,
    val gadgetTarget: GadgetMentionTarget? = null,
    val groupFiles: List<String> = emptyList(),
    val delivery: OutgoingDelivery? = null,
    val devicePrepared: Boolean = true,
    val groupReceipt: GroupMessageReceipt? = null,
) {
    init {
        // Exactly one of pending and voice is non-null, which keeps the voice!! fallbacks in
        // commandId and receiptId from throwing.
        require((pending != null) != (voice != null)) { "An outbox must contain exactly one command" }
        // A voice entry never carries a task receipt.
        require(voice == null || taskReceipt == null)
        // A voice entry that has a receipt must also have accepted text.
        if (voice != null && receipt != null) require(acceptedVoiceText != null)
        // Task data, either a taskId on the pending message or a task receipt, is allowed only on
        // the Agent route.
        require(route == AudienceType.Agent || (pending?.taskId == null && taskReceipt == null))
        // Accepted text requires both a voice command and a receipt, and must pass requireContent.
        acceptedVoiceText?.let { require(voice != null && receipt != null); it.requireContent() }
    }
    val commandId: String get() = pending?.accountId ?: voice!!.accountId
    val receiptId: String get() = pending?.command?.clientMessageId ?: voice!!.command.clientMessageId
    fun hasReceipts(): Boolean = receipt != null || groupReceipt != null

    /** The last send of this entry was refused or broke off; it waits for a retry. */
    val isFailed: Boolean get() = delivery?.phase == "failed"

    companion object {
        /** The serializers OutboxEntrySerializer reads through .value: route (6) and groupFiles (8). */
        val childSerializers: Array<Lazy<kotlinx.serialization.KSerializer<*>>> = Array(12) { index ->
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // Only indices 6 and 8 build a serializer; reading any other lazy throws. With
                // PUBLICATION, racing threads may each build one, but a single value is kept.
                when (index) {
                    6 -> SerializerSupplier(6).invoke() as kotlinx.serialization.KSerializer<*>
                    8 -> kotlinx.serialization.builtins.ListSerializer(kotlinx.serialization.serializer<String>())
                    else -> error("OutboxEntry builds element $index itself")
                }
            }
        }
    }
}
