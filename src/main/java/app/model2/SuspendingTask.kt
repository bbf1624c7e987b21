/*
 * Runs Gateway.string inside a coroutine while a separately launched watcher coroutine, chosen by
 * index, is active. invoke copies the lambda through create, which stores the scope in
 * scopeReference, then calls invokeSuspend on the copy. invokeSuspend launches the watcher in that
 * scope and then loads; the watcher is always cancelled once the load ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.model2

import okhttp3.ResponseBody as Gateway
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Runs [Gateway.string] while a watcher coroutine, picked by [index], observes the
 * current job together with [channel].
 */
class SuspendingTask(
    @JvmField val resource: Gateway,
    @JvmField val channel: AuthorizedResponse,
    completion: Continuation<Any?>?,
    @JvmField val index: Int
) : SuspendLambda(2, completion),
    (CoroutineScope?, Continuation<Unit>) -> Any? {
    /**
     * Set only by create; invokeSuspend casts it back to the CoroutineScope used for launching.
     */
    @JvmField
    var scopeReference: Any? = null

    /**
     * For example, index 35 becomes 29, which invokeSuspend treats as CancelOnFailureLambda with
     * argument 1.
     */
    override fun create(lease: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val created = SuspendingTask(
            resource,
            channel,
            continuation as Continuation<Any?>,
            // indices outside the known variants fall back to the last one
            if (index in 0..28) index else 29
        )
        created.scopeReference = lease
        return created
    }

    /**
     * Works on a fresh copy, so this instance's scopeReference stays untouched.
     */
    override fun invoke(scope: CoroutineScope?, continuation: Continuation<Unit>): Any? {
        return (create(
            scope,
            continuation
        ) as SuspendingTask).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        val scope = scopeReference as CoroutineScope?
        obj.getOrThrow()

        val job = context.job
        val scope2 = scope
        // Indices 0..27 give CancelWatcher with 2..29; 28 and any other index give
        // CancelOnFailureLambda.
        @Suppress("UNCHECKED_CAST")
        val task: suspend CoroutineScope.() -> Unit = if (index in 0..27) {
            CancelWatcher(job, channel, null, index + 2) as suspend CoroutineScope.() -> Unit
        } else {
            val watcher = CancelOnFailureLambda(job, channel)
            ({ watcher(this) })
        }
        // the watcher starts right away and is cancelled once the load has finished
        @Suppress("UNCHECKED_CAST")
        val launchJob: Job = scope2!!.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = task
        )

        // On IOException the coroutine's own context is cancelled before rethrowing.
        return try {
            resource.string()

        } catch (e: IOException) {
            context.cancel()
            throw e
        } finally {
            launchJob.cancel()
        }
    }
}
