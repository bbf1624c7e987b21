/*
 * Carries the suspended state of ConversationSession.processSubmission across suspension points
 * and re-enters that function when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import app.messaging2.MessageStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Suspended state of [ConversationSession.processSubmission]; resuming calls back into it.
internal class ResumeContinuation2(
    val owner: ConversationSession,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * These fields keep values across a suspension, since this object is passed back to
     * processSubmission as its continuation.
     */
    var session: OutgoingMessage? = null
    var sender: MessageStore? = null
    var clientId: String? = null
    var submissionId: String? = null
    var counterA: Int = 0
    var counterB: Int = 0
    var input: Any? = null
    var stateBits: Int = 0
    var firstStep: OutboxEntry? = null
    var secondStep: OutboxEntry? = null
    var pendingResult: Any? = null
    var thirdStep: OutboxEntry? = null
    var flagRef: Ref.BooleanRef? = null
    var intRef: Ref.ObjectRef<*>? = null
    var pendingValue: Any? = null
    var fourthStep: OutboxEntry? = null
    var pendingSignal: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.input = result
        // Sets the top bit of stateBits while keeping the lower bits, so a value of 2 becomes
        // Int.MIN_VALUE or 2. The resumed result is handed over through input.
        this.stateBits = stateBits or Int.MIN_VALUE
        return (ConversationSession::processSubmission as (ConversationSession, OutboxEntry?, Continuation<Any?>) -> Any?)(owner, null, this)
    }
}
