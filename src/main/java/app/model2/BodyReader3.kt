/*
 * Reads an OkHttp response body into a String inside a coroutine, with a CancellationWatcher
 * coroutine running beside it for the length of the read. BodyReader3 is a two-argument suspend
 * lambda built by hand. invoke receives the scope and the caller's continuation, and passes them
 * to create. create builds a fresh instance that carries the same source, handler and case index,
 * and stores the scope on it. invokeSuspend then starts the watcher and performs the read. The
 * file-level suppressions are what let this code extend SuspendLambda, call Result.throwOnFailure
 * and make its unchecked casts, since those are internal to the Kotlin standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.model2

import java.io.IOException
import okhttp3.ResponseBody as l0_2
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlin.jvm.functions.Function2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * SuspendLambda arity 2 matches Function2: the receiver scope plus the continuation. source and
 * handler are shared by every copy that create makes, so all runs of one template read the same
 * body object. OkHttp bodies can be read only once, so only the first run gets the text. caseIndex
 * selects a branch, but each branch does the same work apart from the number it hands on. Any
 * index outside 0 to 28 ends up as 29.
 */
class BodyReader3(
    @JvmField val source: l0_2,
    @JvmField val handler: AuthorizedResponse,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Entry point used when the lambda is started with a scope and a completion. It never runs the
     * template instance itself. It always builds a bound copy through create and starts it by
     * resuming with a successful Unit. The copy's return value, the body text, is handed straight
     * back to the caller.
     */
    operator override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        // The first argument must be the CoroutineScope the lambda runs in. It becomes the scope
        // that the watcher is later launched into. Any other type throws ClassCastException here,
        // before anything is created.
        val scope: CoroutineScope = p1 as CoroutineScope

        // The second argument is the continuation that receives the final result. The cast is
        // unchecked, so it cannot fail at this point whatever the element type is.
        @Suppress("UNCHECKED_CAST")
        val completion: Continuation<Unit> = p2 as Continuation<Unit>
        // Every branch, including else, performs the same create-then-invokeSuspend call. Because
        // of this, caseIndex has no effect on control flow here. It only travels into the copy,
        // where create and invokeSuspend use it.
        return when (caseIndex) {
            0 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            1 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            2 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            3 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            4 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            5 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            6 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            7 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            8 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            9 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            10 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            11 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            12 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            13 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            14 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            15 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            16 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            17 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            18 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            19 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            20 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            21 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            22 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            23 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            24 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            25 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            26 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            27 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            // The last explicit index. The following else also covers negative values and values
            // of 29 or more.
            28 -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
            else -> (create(scope, completion) as BodyReader3).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Produces the instance that actually runs. It copies source and handler from this one and
     * takes the new completion, which supplies the coroutine context read in invokeSuspend.
     * Without this step, a template built with the three-argument constructor has no completion
     * and therefore no context to run in.
     */
    override fun create(
        scope: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = when (caseIndex) {
        // Index 0 keeps its own number in the copy. Each numbered branch below passes its literal
        // index through unchanged in the same way.
        0 -> BodyReader3(source, handler, completion as Continuation<Any?>, 0).also {
            // The scope is set after construction because the constructor has no parameter for it.
            // invokeSuspend casts this field, so skipping the assignment would make that cast
            // throw.
            it.scope = scope
        }
        1 -> BodyReader3(source, handler, completion as Continuation<Any?>, 1).also {
            it.scope = scope
        }
        2 -> BodyReader3(source, handler, completion as Continuation<Any?>, 2).also {
            it.scope = scope
        }
        3 -> BodyReader3(source, handler, completion as Continuation<Any?>, 3).also {
            it.scope = scope
        }
        4 -> BodyReader3(source, handler, completion as Continuation<Any?>, 4).also {
            it.scope = scope
        }
        5 -> BodyReader3(source, handler, completion as Continuation<Any?>, 5).also {
            it.scope = scope
        }
        6 -> BodyReader3(source, handler, completion as Continuation<Any?>, 6).also {
            it.scope = scope
        }
        7 -> BodyReader3(source, handler, completion as Continuation<Any?>, 7).also {
            it.scope = scope
        }
        8 -> BodyReader3(source, handler, completion as Continuation<Any?>, 8).also {
            it.scope = scope
        }
        9 -> BodyReader3(source, handler, completion as Continuation<Any?>, 9).also {
            it.scope = scope
        }
        10 -> BodyReader3(source, handler, completion as Continuation<Any?>, 10).also {
            it.scope = scope
        }
        11 -> BodyReader3(source, handler, completion as Continuation<Any?>, 11).also {
            it.scope = scope
        }
        12 -> BodyReader3(source, handler, completion as Continuation<Any?>, 12).also {
            it.scope = scope
        }
        13 -> BodyReader3(source, handler, completion as Continuation<Any?>, 13).also {
            it.scope = scope
        }
        14 -> BodyReader3(source, handler, completion as Continuation<Any?>, 14).also {
            it.scope = scope
        }
        15 -> BodyReader3(source, handler, completion as Continuation<Any?>, 15).also {
            it.scope = scope
        }
        16 -> BodyReader3(source, handler, completion as Continuation<Any?>, 16).also {
            it.scope = scope
        }
        17 -> BodyReader3(source, handler, completion as Continuation<Any?>, 17).also {
            it.scope = scope
        }
        18 -> BodyReader3(source, handler, completion as Continuation<Any?>, 18).also {
            it.scope = scope
        }
        19 -> BodyReader3(source, handler, completion as Continuation<Any?>, 19).also {
            it.scope = scope
        }
        20 -> BodyReader3(source, handler, completion as Continuation<Any?>, 20).also {
            it.scope = scope
        }
        21 -> BodyReader3(source, handler, completion as Continuation<Any?>, 21).also {
            it.scope = scope
        }
        22 -> BodyReader3(source, handler, completion as Continuation<Any?>, 22).also {
            it.scope = scope
        }
        23 -> BodyReader3(source, handler, completion as Continuation<Any?>, 23).also {
            it.scope = scope
        }
        24 -> BodyReader3(source, handler, completion as Continuation<Any?>, 24).also {
            it.scope = scope
        }
        25 -> BodyReader3(source, handler, completion as Continuation<Any?>, 25).also {
            it.scope = scope
        }
        26 -> BodyReader3(source, handler, completion as Continuation<Any?>, 26).also {
            it.scope = scope
        }
        27 -> BodyReader3(source, handler, completion as Continuation<Any?>, 27).also {
            it.scope = scope
        }
        28 -> BodyReader3(source, handler, completion as Continuation<Any?>, 28).also {
            // Index 28 is the highest value that create copies through unchanged.
            it.scope = scope
        }
        else -> BodyReader3(source, handler, completion as Continuation<Any?>, 29).also {
            // Here the copy is given index 29 regardless of the incoming value. For example, an
            // index of 42 or -1 yields a copy with index 29. That copy then takes the else branch
            // in invokeSuspend as well, so the result stays stable on further calls to create.
            it.scope = scope
        }
    }

    /**
     * Holds the scope given to create, typed as Any? to match the create signature. It stays null
     * on any instance that did not come from create.
     */
    @JvmField
    var scope: Any? = null

    // Starts the watcher undispatched in the scope, then runs the call; an I/O failure cancels this coroutine's context.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The cast happens before the branch so that every case uses the same scope. On an
        // instance not produced by create, the field is null and this cast throws before any
        // reading starts.
        val coroutineScope: CoroutineScope = scope as CoroutineScope
        // All branches run the same steps: check the resume value, start the watcher, read the
        // body, sort out an I/O failure, and stop the watcher. They differ only in the index
        // passed to CancellationWatcher.
        when (caseIndex) {
            0 -> {
                // Rethrows the failure if this continuation was resumed with one. invoke always
                // passes a success, so this only matters for other resumers.
                result.throwOnFailure()
                // The context here is this continuation's own context, which comes from the
                // completion supplied through create.
                val callContext = context
                // Looks up the Job in that context. kotlinx.coroutines throws
                // IllegalStateException when the context holds no Job, and in that case no watcher
                // is started.
                val job = callContext.job
                // Launches the watcher undispatched, so its block runs on this thread up to its
                // first suspension before launch returns. It is therefore already running when the
                // read begins. The watcher is a child of the scope passed to invoke, and it
                // receives the current job, the handler and index 0.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 0) as suspend CoroutineScope.() -> Unit)
                try {
                    // ResponseBody.string reads the entire body and decodes it into a String,
                    // blocking the current thread. invokeSuspend therefore never suspends and
                    // returns the text directly. The finally block still runs before that value
                    // reaches the caller.
                    return source.string()
                } catch (e: IOException) {
                    // If the context's job has already been cancelled, ensureActive throws that
                    // job's CancellationException. The failure then appears as a cancellation
                    // rather than as the I/O error. If the job is still active, the original
                    // IOException continues on the next line.
                    callContext.ensureActive()
                    // Reached only while the job is still active. Other exception types skip this
                    // catch and go straight through the finally block.
                    throw e
                } finally {
                    // Stops the watcher on every exit: a returned string, an IOException or any
                    // other throwable. If this step were removed, the watcher would stay a live
                    // child of the scope after the read ends.
                    watcherJob.cancel(null)
                }
            }
            1 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // Index 1 runs the same steps as case 0. Only the number given to the watcher
                // differs.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 1) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            2 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 2) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            3 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 3) as suspend CoroutineScope.() -> Unit)
                try {
                    // As in case 0, the body is read in full while the watcher launched just above
                    // is running.
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            4 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 4) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            5 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 5) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            6 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 6) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    // Same rule as case 0: after a failed read, a cancelled job wins over the I/O
                    // error.
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            7 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 7) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            8 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 8) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            9 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // Index 9 reaches the watcher unchanged, as every index from 0 to 28 does.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 9) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            10 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 10) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            11 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 11) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            12 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 12) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    // The watcher is cancelled here even if the read ended with a non-IO
                    // exception.
                    watcherJob.cancel(null)
                }
            }
            13 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 13) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            14 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 14) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            15 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 15) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            16 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 16) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            17 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // The scope used here is the one stored by create for this copy, not a scope
                // looked up from the context.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 17) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            18 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 18) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            19 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 19) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            20 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 20) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            21 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // The watcher starts undispatched here as well, so its first steps run before the
                // body read begins.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 21) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            22 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 22) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            23 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 23) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            24 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 24) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            25 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 25) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            26 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 26) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            27 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 27) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            28 -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // Case 28 is the highest index whose own number reaches the watcher.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 28) as suspend CoroutineScope.() -> Unit)
                try {
                    return source.string()
                } catch (e: IOException) {
                    callContext.ensureActive()
                    throw e
                } finally {
                    watcherJob.cancel(null)
                }
            }
            else -> {
                result.throwOnFailure()
                val callContext = context
                val job = callContext.job
                // Reached for index 29, which create assigns to every out-of-range index. The
                // watcher therefore gets 29 in all such cases; for example, a template built with
                // index 100 runs here.
                val watcherJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handler, null, 29) as suspend CoroutineScope.() -> Unit)
                try {
                    // The same single read happens as in the numbered cases. This runs against the
                    // body shared by every copy made from the same template.
                    return source.string()
                } catch (e: IOException) {
                    // The same cancellation check as in case 0 applies before the I/O error is
                    // rethrown.
                    callContext.ensureActive()
                    throw e
                } finally {
                    // This is the last exit path. The watcher is cancelled before the string or
                    // the exception leaves invokeSuspend.
                    watcherJob.cancel(null)
                }
            }
        }
    }

    /** The form the merged fetch bodies build, before any run: no completion yet. */
    constructor(source: l0_2, handler: AuthorizedResponse, caseIndex: Int) : this(source, handler, null, caseIndex)
}
