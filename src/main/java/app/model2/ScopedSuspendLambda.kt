@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.model2

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class ScopedSuspendLambda(
    val source: okhttp3.ResponseBody,
    val owner: app.model2.AuthorizedResponse,
    completion: Continuation<Any?>?,
    val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ScopedSuspendLambda(source, owner, completion as Continuation<Any?>, caseIndex).also {
            it.scope = value
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as ScopedSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = scope as CoroutineScope
        result.throwOnFailure()
        val context = context
        val job = context.job
        // Indices 0..27 get ScopeCancelLambda. Index 28 gets CancelWatcher 0, and any other index
        // gets CancelWatcher 1.
        val watcher: suspend CoroutineScope.() -> Unit = when (caseIndex) {
            28 -> app.model2.CancelWatcher(job, owner, null, 0) as suspend CoroutineScope.() -> Unit
            in 0..27 -> {
                val cancelLambda = app.model2.ScopeCancelLambda(job, owner)
                ({ cancelLambda() })
            }
            else -> app.model2.CancelWatcher(job, owner, null, 1) as suspend CoroutineScope.() -> Unit
        }
        // The watcher starts undispatched, before the blocking call below runs.
        val deferred = scope.launch(start = CoroutineStart.UNDISPATCHED, block = watcher)
        try {
            return source.string()
        } catch (error: IOException) {
            // An I/O failure cancels the surrounding coroutine context.
            context.ensureActive()
            // Only IOException triggers ensureActive(), and it still reaches the caller.
            throw error
        } finally {
            // Runs after source.string() returns or throws, so the watcher is always cancelled.
            deferred.cancel(null)
        }
    }
}
