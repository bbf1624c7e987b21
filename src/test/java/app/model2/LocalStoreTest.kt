package app.model2

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class LocalStoreTest {
    private fun msg(seq: Int, status: String = "completed", text: String = "t$seq", localId: String? = null, meta: String? = null) =
        ConversationMessage("m$seq", "user", seq, text, status, metadata = meta?.let { JsonPrimitive(it) }, localId = localId)

    @Test
    fun addAllSkipsUnfinishedMergesRepeatsAndPagesBySequence() = runBlocking {
        val store = LocalStore()
        store.addAll((1..12).map { msg(it) } + msg(13, status = "streaming") + msg(5, text = "new", localId = "l5"))
        store.addAll(listOf(msg(5, meta = "durable")))
        val last = store.loadConversation() as List<ConversationMessage>
        assertEquals((3..12).toList(), last.map { it.sequence })
        // Repeats of 5 keep the stored text; the local id the stored copy lacked is taken from the same
        // user message, and the later copy's metadata wins.
        val five = store.loadRange(6, 1) as List<ConversationMessage>
        assertEquals(listOf("t5", "l5", "durable"), listOf(five[0].text, five[0].localId, five[0].metadata?.let { (it as JsonPrimitive).content }))
        store.runPending()
        assertEquals(emptyList<ConversationMessage>(), store.loadConversation())
    }
}
