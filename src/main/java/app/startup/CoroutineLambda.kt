/*
 * Runs two pointer-input suspend blocks as one hand-built state machine, chosen by mode. Mode 0
 * takes the change returned by InitializerCallback.await, consumes it and passes its position to
 * the callback. It then waits for a release on the Main pass and consumes that too. Mode 1 never
 * finishes: it waits for each Initial-pass event and tells the callback whether that event was
 * left unconsumed. invoke makes a fresh copy through create, which stores the pointer scope in
 * state, and label records where invokeSuspend resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup

import callbacks.InitializerCallback
import androidx.compose.ui.geometry.Offset as PointerPosition
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as ChunkStartedEvent
import androidx.compose.ui.input.pointer.PointerEventPass as EventPass
import androidx.compose.ui.input.pointer.PointerInputChange as InputChange
import androidx.compose.ui.input.pointer.PointerEvent as InputEvent
import androidx.compose.ui.input.pointer.PointerInputChange as EventChecks
import taps.TapWaits
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Hand-written suspend lambda: mode 0 reports the position of a press once it starts,
 * mode 1 keeps reporting for every event whether it was left unconsumed.
 */
class CoroutineLambda(
    val mode: Int,
    val callback: (Any?) -> Any?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Holds the pointer scope between suspensions; mode 0 clears it once the scope is no longer
     * needed.
     */
    var state: Any? = null
    /**
     * Resume point: 0 before the first call, 1 after the first wait, and 2 after mode 0's release
     * wait.
     */
    var label: Int = 0

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val chunk = p1 as ChunkStartedEvent
        val continuation = p2 as Continuation<*>
        // Mode 1 always reports suspended to its caller, matching its loop, which never returns
        // anything else.
        return when (mode) {
            0 -> {
                (create(chunk, continuation) as CoroutineLambda).invokeSuspend(Result.success(Unit))
            }
            else -> {
                (create(chunk, continuation) as CoroutineLambda).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
        }
    }

    /**
     * Each call makes a new instance with the same mode and callback, so one lambda can be started
     * many times without sharing labels.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = if (mode == 0) {
            CoroutineLambda(0, callback, completion)
        } else {
            CoroutineLambda(1, callback, completion)
        }
        continuation.state = value
        return continuation
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (mode == 0) {
            var value: Any?
            if (label != 2) {
                val chunk: ChunkStartedEvent
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        chunk = state as ChunkStartedEvent
                        state = chunk
                        label = 1
                        value = InitializerCallback.await(chunk, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        chunk = state as ChunkStartedEvent
                        value = result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val change = value as InputChange
                change.consume()
                val position = change.position
                callback.invoke(PointerPosition(position))
                // The scope is dropped before the last wait because nothing after the release uses
                // it.
                state = null
                label = 2
                value = TapWaits.awaitRelease(chunk, EventPass.Main, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } else {
                value = result.getOrThrow()
            }
            // A null result means no release change came back, and then nothing is consumed.
            val release = value as InputChange?
            if (release != null) {
                release.consume()
            }
            return Unit
        } else {
            val chunk: ChunkStartedEvent
            var value: Any?
            when (label) {
                0 -> {
                    result.getOrThrow()
                    chunk = state as ChunkStartedEvent
                    state = chunk
                    label = 1
                    value = chunk.awaitEvent(EventPass.Initial, this)
                    if (value === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                1 -> {
                    chunk = state as ChunkStartedEvent
                    value = result.getOrThrow()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Each pass reports one event and then waits again. The loop continues only when the
            // wait returns an event at once; after a suspension, label 1 brings execution back
            // here.
            do {
                val notConsumed = !EventChecks.isConsumed(value as InputEvent)
                callback.invoke(notConsumed)
                state = chunk
                label = 1
                value = chunk.awaitEvent(EventPass.Initial, this)
            } while (value !== COROUTINE_SUSPENDED)
            return COROUTINE_SUSPENDED
        }
    }
}
