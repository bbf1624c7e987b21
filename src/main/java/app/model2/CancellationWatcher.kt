/*
 * Runs a two-argument suspend lambda as a hand-built state machine that waits on awaitCancellation
 * and, whenever that wait ends in an exception while job is cancelled, cancels the OkHttp Call
 * held by cancelTarget before rethrowing. invoke builds a fresh instance through create and runs
 * its first step, and label records which step the next invokeSuspend call runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.model2

import okhttp3.Call as CancellableJob
import app.util.ConfigurationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation

@Suppress("UNCHECKED_CAST")
class CancellationWatcher(
    val job: Job,
    val cancelTarget: AuthorizedResponse,
    completion: Continuation<Any?>?,
    val caseIndex: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Is 0 before the wait starts and 1 once it has been launched; any other value reaches the
     * else branch.
     */
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // indexes outside 0..28 are all carried on as 29
        return CancellationWatcher(job, cancelTarget, completion as Continuation<Any?>, if (caseIndex in 0..28) caseIndex else 29)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        // The scope is passed to create as its value but not kept, and a fresh instance always
        // starts at label 0.
        return (create(scope, completion) as CancellationWatcher).invokeSuspend(Result.success(Unit))
    }

    // Suspends until cancelled; on failure, cancels the pending call if the job was cancelled.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        var i = label
        when (i) {
            0 -> {
                result.throwOnFailure()
                try {
                    label = 1
                    (::awaitCancellation).startCoroutineUninterceptedOrReturn(this)
                } catch (e: Throwable) {
                    // The check is on job, so an exception while the job is still active is
                    // rethrown without cancelling the call.
                    if (job.isCancelled) {
                        (cancelTarget.call as CancellableJob).cancel()
                    }
                    throw e
                }
                return COROUTINE_SUSPENDED
            }
            1 -> {
                try {
                    result.throwOnFailure()
                    // A normal resume is turned into a ConfigurationException, which the catch
                    // below also sends through the cancel check.
                    throw ConfigurationException()
                } catch (e: Throwable) {
                    if (job.isCancelled) {
                        (cancelTarget.call as CancellableJob).cancel()
                    }
                    throw e
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

}
