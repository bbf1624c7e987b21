/*
 * Starts one request for key through the RequestTracker as a resumable suspend block, then
 * finishes with Unit and discards the request's own result. variant picks the request object: 0
 * passes a RequestCoroutine built with 1 as its last argument, and any other value passes a
 * FetchRequestCoroutine. invoke never runs the instance it is called on; it builds a fresh copy
 * through create and drives that copy's invokeSuspend, where label moves from 0 to 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.core

import app.model2.FetchRequestCoroutine
import app.model2.RequestTracker
import app.request.RequestCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FetchCoroutine : SuspendLambda, Function2<CoroutineScope, Continuation<*>, Any?> {
    val repository: RequestTracker
    val key: String
    val variant: Int
    /**
     * Resume point: 0 means the request has not been launched and 1 means it has. Any other value
     * makes invokeSuspend throw.
     */
    var label: Int = 0

    constructor(repository: RequestTracker, key: String, completion: Continuation<*>?, variant: Int) : super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.repository = repository
        this.key = key
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? {
        return when (variant) {
            0 -> (create(p1, p2) as FetchCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(p1, p2) as FetchCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (variant) {
            // Every nonzero variant becomes 1 in the copy, and invokeSuspend treats 1 the same as
            // any other nonzero value.
            0 -> FetchCoroutine(repository, key, completion, 0) as Continuation<Unit>
            else -> FetchCoroutine(repository, key, completion, 1) as Continuation<Unit>
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.variant != 0) {
            val suspended = COROUTINE_SUSPENDED
            when (this.label) {
                0 -> {
                    result.getOrThrow()
                    // label is set before the request starts. When the request completes and
                    // resumes this continuation, control then enters branch 1, which only rethrows
                    // a failure, instead of launching the request again.
                    this.label = 1
                    val outcome = suspend { this.repository.runRequest(key, FetchRequestCoroutine(this.repository, key, null)) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
                    // If the request suspends, the marker is passed up. Otherwise the request
                    // finished at once and the method falls through to return Unit.
                    if (outcome === suspended) return suspended
                }
                1 -> result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        } else {
            val suspended = COROUTINE_SUSPENDED
            when (this.label) {
                0 -> {
                    result.getOrThrow()
                    this.label = 1
                    val outcome = suspend { this.repository.runRequest(key, RequestCoroutine(this.repository, key, null, 1)) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
                    if (outcome === suspended) return suspended
                }
                1 -> result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        }
    }
}
