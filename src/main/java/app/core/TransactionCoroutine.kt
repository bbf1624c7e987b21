/*
 * Runs one of three suspendable jobs, fixed by the constructor that built it and recorded in
 * variant. Variant 0 runs a RefreshTask and reports its Boolean to a listener. Variant 1 launches
 * one job per MediaRow on the IO dispatcher and returns the value awaited from their deferreds.
 * Variant 2 runs a block on a connection taken from its receiver, with further resume states
 * around s9.v_2 calls. invoke hands the receiver to create, which builds a fresh instance, then
 * drives it from label 0; label records where a resume continues, while owner and subject carry
 * values across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import androidx.room.coroutines.RawConnectionAccessor
import app.account.AccountManagerHolder
import app.intelligence.MediaRow
import app.intelligence.MediaStoreAssets
import app.photos.ProcessRowCoroutine
import app.storage.BlockCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

class TransactionCoroutine : SuspendLambda, Function2<Any?, Continuation<*>, Any?> {

    val target: Any?
    val callback: Any?
    val variant: Int
    /**
     * flag carries each constructor's Boolean: instant for variant 0, force for variant 1 and
     * fromCheckout for variant 2.
     */
    val flag: Boolean
    var label: Int = 0

    /**
     * owner and subject are shared slots whose meaning depends on variant. Variant 0 keeps the
     * RefreshTask and the MainViewModel. Variant 1 keeps the row list and the receiving scope.
     * Variant 2 keeps the receiver in owner, later replaced by the s9.v_2 value or a finished
     * result, and an s9.u_2 value in subject.
     */
    var owner: Any? = null
    var subject: Any? = null

    constructor(key: Function1<*, *>, caller: s9.s_2, completion: Continuation<*>?, fromCheckout: Boolean) : super(2, completion as Continuation<Any?>?) {
        this.variant = 2
        this.flag = fromCheckout
        this.target = caller
        this.callback = key
    }

    constructor(pending: ArrayList<*>, key: xk.i_2, rowIndex: MediaStoreAssets, force: Boolean, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        this.variant = 1
        this.owner = pending
        this.target = key
        this.callback = rowIndex
        this.flag = force
    }

    constructor(instant: Boolean, handler: MainViewModel, job: RefreshTask, sessionId: String, listener: Function1<*, *>, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        this.variant = 0
        this.flag = instant
        this.subject = handler
        this.owner = job
        this.target = sessionId
        this.callback = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(action: Any?, args: Continuation<*>): Any? {
        return when (variant) {
            0 -> (create(action as CoroutineScope, args) as TransactionCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(action as CoroutineScope, args) as TransactionCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(action as s9.v_2, args) as TransactionCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (variant) {
            0 -> {
                // Variant 0 ignores the receiver; only the captured constructor values are copied.
                val continuation = TransactionCoroutine(flag, subject as MainViewModel, owner as RefreshTask, target as String, callback as Function1<*, *>, completion)
                continuation as Continuation<Unit>
            }
            1 -> {
                val continuation = TransactionCoroutine(owner as ArrayList<*>, target as xk.i_2, callback as MediaStoreAssets, flag, completion)
                // The receiver is kept as the scope in which the row jobs are launched.
                continuation.subject = value
                continuation as Continuation<Unit>
            }
            else -> {
                val continuation = TransactionCoroutine(callback as Function1<*, *>, target as s9.s_2, completion, flag)
                // The receiver is kept in owner, from which invokeSuspend reads the raw connection
                // at label 0.
                continuation.owner = value
                continuation as Continuation<Unit>
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val task = this.owner as RefreshTask
                val viewModel = this.subject as MainViewModel
                val checked: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Unless flag is set, the account manager for the view model's account
                        // source is looked up before the task runs. The returned value is not used
                        // here.
                        if (!flag) {
                            AccountManagerHolder.getAccountManager(viewModel.accountSource)
                        }
                        // label is advanced before execute, so a resume from the task lands in
                        // branch 1 carrying the task's result.
                        label = 1
                        checked = task.execute(flag, this)
                        if (checked === suspended) return suspended
                    }
                    1 -> {
                        checked = result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val connected = checked as Boolean
                // Throws if the coroutine was cancelled while the task ran, so a cancelled refresh
                // never reaches the listener.
                context.ensureActive()
                // Only report back if this task is still the active one for the current account
                if (task === viewModel.activeTask) {
                    val account = viewModel.sessionManager.stateFlow.value.account
                    // When the account is null, the left side is null and the listener is skipped.
                    // The listener fires only when the current account's storage key equals the
                    // sessionId given at construction.
                    if (account?.storageKey() == target as String) {
                        (callback as Function1<Boolean, Any?>).invoke(connected)
                    }
                }
                return Unit
            }
            1 -> {
                val scope = this.subject as CoroutineScope
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val rows = this.owner as ArrayList<*>
                        val semaphore = this.target as xk.i_2
                        val assets = this.callback as MediaStoreAssets
                        // One Deferred is created per row, in row order. Every job receives the
                        // same xk.i_2 value, the same assets and the same flag.
                        val deferreds = ArrayList<Deferred<Any?>>(rows.size)
                        for (i in 0 until rows.size) {
                            val row = rows[i] as MediaRow
                            deferreds.add(scope.async(Dispatchers.IO, block = ProcessRowCoroutine(semaphore, row, assets, flag, null) as suspend CoroutineScope.() -> Any?))
                        }
                        // The scope is dropped from subject before a possible suspension, because
                        // branch 1 does not read it.
                        subject = null
                        label = 1
                        if (deferreds.isEmpty()) {
                            // With no rows, an empty list is returned at once without suspending.
                            outcome = emptyList<Any?>()
                        } else {
                            // Waits for every deferred result, cancelling the rest when one fails
                            val all = deferreds.toTypedArray()
                            val awaitAll = ok.e_2(all)
                            val cont = ok.k_2(1, intercepted())
                            cont.w()
                            val length = all.size
                            // Each deferred is started and gets its own node bound to the same
                            // continuation. After the loop the same disposer is stored in every
                            // node. The continuation's state then decides whether disposer.b() is
                            // called now or the disposer is handed to cont.z.
                            val nodes = arrayOfNulls<ok.c_2>(length)
                            for (i in 0 until length) {
                                val deferred = all[i]
                                (deferred as ok.k1_2).start()
                                val node = ok.c_2(awaitAll, cont)
                                node.h = ok.z.v(deferred, true, node)
                                nodes[i] = node
                            }
                            val disposer = ok.d_2(nodes)
                            for (i in 0 until length) {
                                val node = nodes[i]
                                ok.c_2.r.set(node, disposer)
                            }
                            if (ok.k_2.n.get(cont) !is ok.p1_2) {
                                disposer.b()
                            } else {
                                cont.z(disposer)
                            }
                            // cont.v() yields either a finished value or the suspension marker. In
                            // the second case the value delivered on resume arrives in branch 1
                            // and is returned unchanged.
                            outcome = cont.v()
                        }
                        if (outcome === suspended) return suspended
                    }
                    1 -> {
                        outcome = result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            else -> {
                val block = this.callback as Function1<Any?, Any?>
                val database = this.target as s9.s_2
                // At label 0 the block runs directly on the receiver's raw connection, and its
                // result is returned without suspending.
                if (label == 0) {
                    result.getOrThrow()
                    val transactor = this.owner as s9.v_2
                    return block.invoke((transactor as RawConnectionAccessor).rawConnection)
                }
                // Resumed states run the block inside a transaction
                val outcome: Any?
                val inTransaction: Any?
                if (label == 4) {
                    outcome = this.owner
                    inTransaction = result.getOrThrow()
                } else {
                    val transactor: s9.v_2
                    val transactionResult: Any?
                    if (label == 3) {
                        transactor = this.owner as s9.v_2
                        transactionResult = result.getOrThrow()
                    } else {
                        val type: s9.u_2
                        if (label == 1) {
                            type = this.subject as s9.u_2
                            transactor = this.owner as s9.v_2
                            // At label 1, a false resumed value sends control through database.f()
                            // and a suspension at label 2 before the block runs. A true value goes
                            // straight to running it.
                            if (!(result.getOrThrow() as Boolean)) {
                                val tracker = database.f()
                                owner = transactor
                                subject = type
                                label = 2
                                if (tracker.a(this) === suspended) return suspended
                            }
                        } else if (label == 2) {
                            type = this.subject as s9.u_2
                            transactor = this.owner as s9.v_2
                            result.getOrThrow()
                        } else {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // The block is wrapped in a BlockCoroutine and passed with type to
                        // transactor.d. label 3 is set first, so a suspension there resumes with
                        // that call's result.
                        val wrapped = BlockCoroutine(2, block, null)
                        owner = transactor
                        subject = null
                        label = 3
                        transactionResult = transactor.d(type, wrapped, this)
                        if (transactionResult === suspended) return suspended
                    }
                    // With flag set, the result of transactor.d is returned at once, and the label
                    // 4 step and the final check are skipped.
                    if (flag) return transactionResult
                    // owner now holds the result, so it survives the suspension in transactor.b
                    // and is returned from label 4.
                    owner = transactionResult
                    label = 4
                    inTransaction = transactor.b(this)
                    if (inTransaction === suspended) return suspended
                    outcome = transactionResult
                }
                // The kept result is returned whatever the Boolean from label 4 is. Only a false
                // value first calls into database.f() once more.
                if (!(inTransaction as Boolean)) {
                    val tracker = database.f()
                    tracker.b.e(tracker.e, tracker.f)
                }
                return outcome
            }
        }
    }
}
