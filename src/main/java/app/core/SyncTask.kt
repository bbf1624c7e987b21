/*
 * Runs one of five suspend bodies chosen by kind, each written as a state machine driven by label.
 * invoke builds a fresh instance through create and starts it with a successful Unit result.
 * invokeSuspend then either finishes, or stores the next label and returns COROUTINE_SUSPENDED to
 * be resumed later with the awaited result. Kind 0 loads from a SemanticsSource, kind 1 runs a
 * stored block only when param is set, kind 2 loads a playlist into a PlayerController's player,
 * kind 3 installs packs with one retry, and any other kind runs a block inside a SyncTarget
 * transaction. The target, extra and param fields carry each body's inputs across resumptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import app.flow.LambdaDispatch
import app.intelligence.InvalidInputException
import app.intelligence.PackInstaller
import app.intelligence.ServerException
import app.media.SegmentFactory
import app.model2.ApiException2
import app.model2.InstantFormats
import app.model2.RewindAudioPlaylist
import app.sync.SyncTarget
import app.ui2.ContextUtils
import app.ui2.LoadState
import app.ui2.PlayerController
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Body of several suspend lambdas that share one class; [kind] picks which one runs. */
internal class SyncTask(
    kind: Int,
    target: Any?,
    extra: Any?,
    owner: Continuation<*>?,
    param: Boolean,
) : SuspendLambda(2, owner as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Each branch calls obj.getOrThrow() on entry and on resume, so a failed awaited call is
     * rethrown where it was awaited. A label that a branch never sets throws
     * IllegalStateException.
     */
    override fun invokeSuspend(obj: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        obj.getOrThrow()
                        // label is set before the call that may suspend, so a later resumption
                        // lands in case 1, which only rethrows a failure and returns Unit.
                        label = 1
                        if ((target as SemanticsSource).load(
                                extra as String,
                                param,
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                        return Unit
                    }

                    1 -> {
                        obj.getOrThrow()
                        return Unit
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }

            1 -> {
                // The scope is read before target is cleared, because create stores the receiver
                // scope in target for kind 1.
                val scope = target as CoroutineScope?
                when (label) {
                    0 -> {
                        obj.getOrThrow()
                        // When param is false, the block never runs and the lambda completes with
                        // Unit.
                        if (param) {
                            // Clearing target drops the stored scope reference while the block may
                            // be suspended; the block still receives the local copy.
                            target = null
                            label = 1
                            if ((extra as Function2<CoroutineScope?, Continuation<Any?>, Any?>).invoke(
                                    scope,
                                    this
                                ) === suspended
                            ) {
                                return suspended
                            }
                        }
                    }

                    1 -> {
                        obj.getOrThrow()
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }

            2 -> {
                // Label 0 starts a load; label 1 is a resume whose obj carries the playlist the
                // listener produced after suspending.
                val controller = target as PlayerController
                val player = controller.player
                // An unknown label is not handled as a load failure.
                if (label == 0) {
                    obj.getOrThrow()
                } else if (label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val playlist: RewindAudioPlaylist
                    if (label == 0) {
                        label = 1
                        // If the listener suspends, the playlist arrives later through obj and is
                        // read in the else branch below.
                        val loaded = controller.listener.invoke(this)
                        if (loaded === suspended) return suspended
                        playlist = loaded as RewindAudioPlaylist
                    } else {
                        playlist = obj.getOrThrow() as RewindAudioPlaylist
                    }

                    // A controller released while the load was in flight is left untouched.
                    if (controller.released) return Unit
                    val playlist2 = ContextUtils.toPlaylist(playlist.parts)
                    // An empty segment list clears the queue instead of handing the player no
                    // items.
                    if (playlist2.segments.isEmpty()) {
                        PlayerController.clearQueue(controller)
                        return Unit
                    }
                    val knownParts =
                        extra as Long?
                    val playlist3 = if (knownParts != null) playlist2.findSegment(knownParts) else null
                    val parse2 = InstantFormats.parseInstant(playlist.expiresAt)
                    var empty: Long
                    // When parseInstant gives null, expiry becomes Long.MAX_VALUE, which is later
                    // than any epoch-millisecond time.
                    empty = parse2?.toEpochMilli() ?: Long.MAX_VALUE
                    controller.expiry = empty
                    controller.segmentsState.value = playlist2
                    controller.initialPosition = null
                    val list = playlist2.segments
                    val arrayList = list.map { element ->
                        SegmentFactory.create(
                            element.url
                        )
                    }
                    player.setItems(
                        arrayList,
                        playlist3?.index ?: 0,
                        playlist3?.offset ?: 0L
                    )
                    player.prepare()
                    player.checkState()
                    // The second argument is true only when param is set and the saved position
                    // matched a segment.
                    player.updatePlayWhenReady(
                        1,
                        param && playlist3 != null
                    )
                    // The pending-seek flag is raised only when a saved position was applied; this
                    // body never lowers it.
                    if (playlist3 != null) controller.isSeekPending.value = true
                    controller.state.value = LoadState.READY
                    controller.syncPositions()
                } catch (exc: CancellationException) {
                    throw exc
                } catch (exc: Exception) {
                    if (controller.released) return Unit
                    // An ApiException2 with status 404 empties the queue. Any other exception
                    // marks the controller failed and passes param along.
                    if ((exc as? ApiException2)?.statusCode == 404) {
                        PlayerController.clearQueue(controller)
                    } else {
                        controller.setFailed(param)
                    }
                }
                return Unit
            }

            3 -> {
                val inputs = extra as LambdaDispatch
                val installer = target as PackInstaller
                // The first InvalidInputException retries once; a second one becomes a 409.
                when (label) {
                    0 -> {
                        obj.getOrThrow()
                        try {
                            // Label 1 marks the first attempt. An InvalidInputException, whether
                            // thrown directly or delivered on resume, is swallowed and falls
                            // through to the retry after this when.
                            label = 1
                            if (PackInstaller.syncAndInstall(
                                    installer,
                                    param,
                                    inputs,
                                    this
                                ) === suspended
                            ) {
                                return suspended
                            }
                            return Unit
                        } catch (exc: InvalidInputException) {
                        }
                    }

                    1 -> {
                        try {
                            obj.getOrThrow()
                            return Unit
                        } catch (exc: InvalidInputException) {
                        }
                    }

                    // Label 2 is the retry, so a second InvalidInputException delivered on resume
                    // ends with the 409.
                    2 -> {
                        try {
                            obj.getOrThrow()
                            return Unit
                        } catch (exc: InvalidInputException) {
                            throw ServerException(
                                409,
                                "catalog_changed",
                                "the model packs changed twice during one download"
                            )
                        }
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Both first-attempt catch blocks reach this point, so the install runs a second
                // time with the same installer, param and inputs.
                try {
                    label = 2
                    if (PackInstaller.syncAndInstall(
                            installer,
                            param,
                            inputs,
                            this
                        ) === suspended
                    ) {
                        return suspended
                    }
                    return Unit
                } catch (exc: InvalidInputException) {
                    throw ServerException(
                        409,
                        "catalog_changed",
                        "the model packs changed twice during one download"
                    )
                }
            }

            else -> {
                // Any kind other than 0 to 3 wraps extra in a TransactionCoroutine and hands it to
                // withTransaction. Its result, suspended or not, is returned as this lambda's own
                // result.
                when (label) {
                    0 -> {
                        obj.getOrThrow()
                        val syncTarget = target as SyncTarget
                        val block = TransactionCoroutine(
                            extra as Function1<*, *>,
                            syncTarget,
                            null,
                            param
                        )
                        label = 1
                        return syncTarget.withTransaction(param, block, this)
                    }

                    1 -> {
                        // On resume, the transaction's value, or its failure, is passed straight
                        // through.
                        return obj.getOrThrow()
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
        }
    }

    /**
     * create copies kind, target, extra and param into a new instance bound to the given
     * completion, so each invoke starts with label 0.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        val flag = param
        return when (kind) {
            0 -> SyncTask(
                0,
                target as SemanticsSource,
                extra as String,
                completion,
                flag
            )

            1 -> {
                val block = extra as Function2<*, *, *>
                // For kind 1, the receiver scope passed as value is stored in target, where
                // invokeSuspend reads it.
                SyncTask(
                    flag,
                    block,
                    completion
                ).also { it.target = value }
            }

            2 -> SyncTask(
                2,
                target as PlayerController,
                extra as Long?,
                completion,
                flag
            )

            3 -> SyncTask(
                target as PackInstaller,
                flag,
                extra as LambdaDispatch,
                completion
            )

            else -> {
                SyncTask(
                    extra as Function1<*, *>,
                    target as SyncTarget,
                    completion,
                    flag
                )
            }
        }
    }

    /**
     * Every kind takes the same path: a new instance from create is started with a successful Unit
     * result. Its first step's return value, which may be COROUTINE_SUSPENDED, is returned
     * unchanged.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return when (kind) {
            0 -> {
                (create(p1, p2) as SyncTask).invokeSuspend(
                    Result.success(Unit)
                )
            }

            1 -> {
                (create(p1, p2) as SyncTask).invokeSuspend(
                    Result.success(Unit)
                )
            }

            2 -> {
                (create(p1, p2) as SyncTask).invokeSuspend(
                    Result.success(Unit)
                )
            }

            3 -> {
                (create(p1, p2) as SyncTask).invokeSuspend(
                    Result.success(Unit)
                )
            }

            else -> {
                (create(
                    p1,
                    p2
                ) as SyncTask).invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * label is the resume point within the current body. It starts at 0, and each body sets it
     * before a call that may suspend.
     */
    private var label: Int = 0
    private val kind: Int = kind
    /**
     * target is a var because kind 1 sets it to the scope in create and clears it in
     * invokeSuspend.
     */
    private var target: Any? = target
    private val param: Boolean = param
    private val extra: Any? = extra

    /**
     * Shorthand that builds kind 4, which invokeSuspend handles in its transaction branch.
     */
    constructor(
        extra: Function1<*, *>,
        target: SyncTarget,
        completion: Continuation<*>?,
        param: Boolean
    ) : this(4, target, extra, completion, param)

    /**
     * Shorthand for kind 3, the pack-install body with one retry.
     */
    constructor(
        target: PackInstaller,
        param: Boolean,
        extra: LambdaDispatch,
        completion: Continuation<*>?
    ) : this(3, target, extra, completion, param)

    /**
     * Shorthand for kind 1. It has no target until create stores the scope.
     */
    constructor(
        param: Boolean,
        extra: Function2<*, *, *>,
        completion: Continuation<*>?
    ) : this(1, null, extra, completion, param)
}
