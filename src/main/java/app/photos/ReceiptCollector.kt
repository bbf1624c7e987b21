/*
 * Collects streamed answer updates for a photo question and mirrors them into the controller. The
 * shared question state and answer text live in Ref holders owned by the caller, so the caller
 * still sees the last values once collection stops.
 */
package app.photos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

private const val PHOTO_LINK = "](app.example://photos/"

private class ReceiptCollector(
    private val owner: PhotoProfileController,
    private val generation: Int,
    private val done: Ref.BooleanRef,
    private val onFirstReceipt: () -> Unit,
    private val seenIds: HashSet<String>,
    private val answer: Ref.ObjectRef<String>,
    private val state: Ref.ObjectRef<PhotoQuestionCommand >,
    scope: CoroutineScope,
) : FlowCollector<CyviDexAnswerUpdate>  {
    override suspend fun emit(value: CyviDexAnswerUpdate) {
        // A stale generation aborts collection before any state is touched.
        if(!owner.isCurrent(generation)) throw CancellationException()
        val receipt=value.receipt
        if(receipt!=null){
            state.element=state.element.copy(
                delivery=state.element.delivery.copy(status="receiptAccepted", submissionId=receipt.submissionId, messageId=receipt.messageId),
                receipt=receipt,
            )
            owner._state.value=state.element
            // A failed save is swallowed, so the stream keeps going.
            runCatching{owner.saveAttempt(state.element)}
        }
        if(!done.element){done.element=true;onFirstReceipt()}
        seenIds+=value.toolCalls
        answer.element=value.text
        owner.setNotice(owner.state.value?.copy(answer=answer.element.actions(), status=if(value.toolsRunning) "Looking through your photos…" else null))
    }
}

// Removes the photo link markup from an answer and keeps the text of each link.
private fun String.actions(): String {
    var answer = this
    val builder = StringBuilder()
    while (true) {
        val start = answer.indexOf(PHOTO_LINK).takeIf { it >= 0 } ?: break
        val before = answer.substring(0, start)
        val open = before.lastIndexOf('[')
        val close = answer.indexOf(')', start + PHOTO_LINK.length)
        if (open < 0 || close < 0) break
        builder.append(before, 0, open)
        builder.append(before.substring(open + 1))
        answer = answer.substring(close + 1)
    }
    return builder.append(answer).toString()
}
