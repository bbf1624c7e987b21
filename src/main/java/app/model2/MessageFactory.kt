package app.model2

import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlinx.serialization.KSerializer

internal class MessageFactory {
    /**
     * now defaults to the system zone id, not to a time. The instant comes from observedAt.
     */
    fun create(
        text: String,
        now: String = ZoneId.systemDefault().id,
        observedAt: Instant = Instant.now(),
        attachmentIds: List<String> = emptyList(),
    ): MessageCommand {
        // Each call draws a new random UUID, so the same text still gets a distinct clientMessageId.
        return MessageCommand(
            clientMessageId = UUID.randomUUID().toString(),
            text = text,
            clientContext = ClientContext(
                timeZone = now,
                currentDate = TextFormats.formatInstant(observedAt),
            ),
            attachmentIds = attachmentIds.toList(),
        )
    }

    fun serializer(): KSerializer<*> = MessageCommandSerializer
}
