package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field with a default may be missing from the input. A missing parts becomes an empty list.
 */
@Serializable
data class ConversationMessage(
    val id: String,
    val role: String,
    val sequence: Int,
    val text: String,
    val status: String,
    val createdAt: String? = null,
    val parts: List<JsonElement> = emptyList(),
    val usage: MessageUsage? = null,
    val trace: MessageTrace? = null,
    val author: MessageAuthor? = null,
    val replyError: String? = null,
    val clientMessageId: String? = null,
    val sticker: String? = null,
    val metadata: JsonElement? = null,
    val localId: String? = null,
) {
    init {
        // Reads the shared formatter so it is initialised along with the message.
        TextFormats.instantFormatter
    }

    /**
     * In PUBLICATION mode, concurrent first access may run an initializer more than once, but
     * every reader sees the single stored result.
     */
    val rendered by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.rendered(this) }

    /**
     * Although private, toolCalls and citations are read by isPlaceholder. Short-circuiting means
     * they are computed there only for assistant messages that are not failed or cancelled and for
     * which D0(text) holds.
     */
    private val toolCalls by lazy(LazyThreadSafetyMode.PUBLICATION) {
        MessageExtractor.toolCalls(this)
    }

    private val citations by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.citations(this) }

    val attachments by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.attachments(this) }

    val suggestions by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.suggestions(this) }

    val actions by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.actions(this) }

    val markdown: String by lazy(LazyThreadSafetyMode.PUBLICATION) { MessageExtractor.markdown(this) }

    /**
     * True for an assistant message that has neither failed nor been cancelled
     * and has no text, attachments, citations or tool calls yet.
     */
    val isPlaceholder: Boolean
        get() =
            role ==
                "assistant" &&
                status != "failed" &&
                status != "cancelled" &&
                text.isBlank()
    &&
                attachments.isEmpty() &&
                citations.isEmpty() &&
                toolCalls.isEmpty()

    /** Where MessageStore files the message: its sequence ("000000000042.json" for 42). */
    val index: Int get() = sequence

    /** The id that stays the same from sending to delivery: the client's id, or the server's when none. */
    val stableId: String get() = clientMessageId ?: id

    /** A stored copy is usable when it names its message and author. */
    fun isValid(): Boolean = id.isNotBlank() && role.isNotBlank()

    /**
     * After the app comes back, a message still marked pending or streaming was cut off with the
     * process that delivered it: it shows as failed. A finished message comes back as the same instance.
     */
    fun reconcileForegroundDelivery(): ConversationMessage =
        if (status == "pending" || status == "streaming") copy(status = "failed") else this
}
