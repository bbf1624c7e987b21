/*
 * Runs as a hand-built suspend lambda: invoke makes a fresh instance through create and drives
 * invokeSuspend, whose label records where to resume. It suspends in awaitCancellation, then, if
 * the scope Job is cancelled, cancels the HTTP call held by holder before rethrowing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.model2

import okhttp3.internal.connection.RealCall as CancellableJob
import kotlin.coroutines.Continuation
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.util.ConfigurationException
import kotlin.jvm.functions.Function2 as SuspendFunction2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class CancelWatcher(
    val scope: Job,
    val holder: AuthorizedResponse,
    completion: Continuation<Any?>?,
    val id: Int,
) : SuspendLambda(2, completion), SuspendFunction2<CoroutineScope?, Continuation<Unit?>?, Any?> {

    /**
     * The value argument is ignored; only the completion differs between copies, while scope,
     * holder and id carry over.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val co = completion as Continuation<Any?>?
        return CancelWatcher(scope, holder, co, id)
    }

    override fun invoke(p1: CoroutineScope?, p2: Continuation<Unit?>?): Any? = (create(p1, p2!!) as CancelWatcher).invokeSuspend(
        Result.success(Unit)
    )

    var label = 0

    // Waits until cancelled; when the wait ends with an error, the call is cancelled if the job was cancelled.
    override fun invokeSuspend(value: Result<Any?>): Any? {
        val error: Throwable
        when (this.label) {
            0 -> {
                value.throwOnFailure()
                try {
                    // Set before suspending so that the later resume lands in state 1.
                    this.label = 1
                    (::awaitCancellation).startCoroutineUninterceptedOrReturn(this)
                    return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                    error = e
                }
            }
            1 -> {
                try {
                    // Cancellation resumes with a failure, which is rethrown here; a successful
                    // resume becomes a ConfigurationException instead.
                    value.throwOnFailure()
                    throw ConfigurationException()
                } catch (e: Throwable) {
                    error = e
                }
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // Other errors leave the call running unless the Job itself is cancelled.
        if (scope.isCancelled) {
            (holder.call as CancellableJob).cancel()
        }
        // Both resumed states end here, so the lambda never completes with a result.
        throw error
    }
}
