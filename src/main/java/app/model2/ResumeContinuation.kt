/*
 * Resumes SyncCache.sendMessage after a suspension. invokeSuspend saves the incoming result and
 * sets the sign bit of state, then calls sendMessage with seven null arguments and this object.
 * The frame, cursor, result and state fields persist between resumptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [SyncCache.sendMessage]: stores the resumed result and re-enters the call. */
internal class SendMessageContinuation(
    val outer: SyncCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    internal var frame: OutgoingDelivery? = null

    internal var cursor: kotlin.jvm.internal.t<*>? = null

    internal var result: Result<Any?> = Result.success(null)

    internal var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return outer.sendMessage(null, null, null, null, null, 
                null, null, this)
    }
}
