package app.core

import kotlinx.serialization.Serializable

/** A group with Rewind recordings and messages that haven't synced. */
@Serializable
public data class StrandedFamily(
    val ownerId: String,
    val name: String,
    val rewinds: Int = 0,
    val messages: Int = 0,
) {

    /** Sentence telling how many recordings and messages from this group haven't synced. */
    public fun summary(): String {
        // Zero or negative counts are left out, e.g. rewinds=1, messages=2 gives "1 Rewind
        // recording and 2 messages".
        val recordings = if (rewinds > 0) "$rewinds Rewind ${if (rewinds == 1) "recording" else "recordings"}" else null
        val messages = if (messages > 0) "$messages ${if (messages == 1) "message" else "messages"}" else null
        val counts = listOfNotNull(recordings, messages)
        // The local messages shadows the property, so this.messages reads the count.
        val verb = if (rewinds + this.messages == 1) "hasn't" else "haven't"
        // A blank or whitespace-only name reads as "your group".
        val source = name.trim().ifEmpty { "your group" }
        return "${counts.joinToString(" and ")} from $source $verb synced."
    }
}
