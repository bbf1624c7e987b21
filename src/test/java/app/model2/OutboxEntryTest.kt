/*
 * Checks the rules OutboxEntry enforces when it is built.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** J16: what the chat outbox accepts as one queued send. */
class OutboxEntryTest {
    private val command = MessageCommand("c1", "Hello")

    @Test
    fun anEntryHoldsExactlyOneCommandAndAGroupMessageHasNoTask() {
        val entry = OutboxEntry(pending = PendingMessage("acct", command))
        // commandId comes from PendingMessage's first argument, and receiptId from the command's
        // id, c1.
        assertEquals("acct", entry.commandId)
        assertEquals("c1", entry.receiptId)
        // An entry with no command is refused.
        assertThrows(IllegalArgumentException::class.java) { OutboxEntry() }
        assertThrows(IllegalArgumentException::class.java) {
            // A taskId combined with the Members route is refused.
            OutboxEntry(pending = PendingMessage("acct", command, taskId = "t1"), route = AudienceType.Members)
        }
    }
}
