/*
 * Runs one of three suspend calls on a MainViewModel, but only while the signed-in account is
 * still the one recorded as accountId. Each use goes through invoke, which builds a fresh instance
 * bound to the given continuation and starts it. This means the label state machine in
 * invokeSuspend belongs to that one run alone. On the first pass invokeSuspend checks the account,
 * sets label to 1 and calls the view model. If that call suspends, the continuation later
 * re-enters invokeSuspend with label 1 and the call's result. Kinds 0 and 3 unwrap a QueryResult,
 * kinds 1 and 5 run a ShareCoroutine through runExclusive, and any other kind calls loadValue.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.core.ShareCoroutine
import app.model.QueryResult
import app.model2.SignedInAccountChangedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The arity 1 given to SuspendLambda matches the one-parameter invoke. owner, accountId and
 * argument are copied into every fresh run.
 */
class AuthorizedCall(

    private val owner:MainViewModel,
    private val accountId:String,
    private val argument:String,
    completion:Continuation<Any?>?,
    private val kind:Int

) : SuspendLambda(1, completion), (Any?) -> Any?
{

    /**
     * All four branches do the same thing, so kind matters only in invokeSuspend. The instance
     * receiving this call is never run itself.
     */
    override fun invoke(completion:Any?):Any?
    {
        when(this.kind)
        {
            0,3 ->
            {
                return AuthorizedCall(this.owner, this.accountId, this.argument, completion as Continuation<Any?>, this.kind) .invokeSuspend(Result.success(Unit))
            }

            1,5 ->
            {
                return AuthorizedCall(this.owner, this.accountId, this.argument, completion as Continuation<Any?>, this.kind) .invokeSuspend(Result.success(Unit))
            }

            2 ->
            {
                return AuthorizedCall(this.owner, this.accountId, this.argument, completion as Continuation<Any?>, this.kind) .invokeSuspend(Result.success(Unit))
            }

            else ->
            {
                return AuthorizedCall(this.owner, this.accountId, this.argument, completion as Continuation<Any?>, this.kind) .invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * Only 0 and 1 are ever set here, and every new instance starts at 0.
     */
    private var label:Int = 0

    override fun invokeSuspend(result:Result<Any?>):Any?
    {
        when(this.kind)
        {
            0, 3 ->
            {
                when(this.label)
                {
                    0 ->
                    {
                        // Rethrows a failure passed in at start; invoke always passes
                        // success(Unit).
                        result.getOrThrow()
                        val owner = this.owner

                        // the call is only valid for the account that started it
                        val account = (owner.store.state.value as AppState).account

                        // When nobody is signed in, account?.id() is null and cannot equal
                        // accountId, so the call throws in that case too.
                        if(account?.id() != this.accountId)
                        {
                            throw SignedInAccountChangedException()
                        }

                        // Set before the suspending call, so a resume goes to branch 1 instead of
                        // repeating the account check and the load.
                        this.label = 1

                        val loaded = owner.loadResult(this.argument, this)

                        if(loaded === COROUTINE_SUSPENDED)
                        {
                            return COROUTINE_SUSPENDED
                        }

                        // A null QueryResult yields null rather than throwing.
                        return (loaded as QueryResult?)?.value
                    }

                    1 ->
                    {
                        // On resume the loadResult outcome arrives here, and getOrThrow rethrows a
                        // failure.
                        val loaded = result.getOrThrow()

                        return (loaded as QueryResult?)?.value
                    }

                    else ->
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }

                }
            }

            1, 5 ->
            {
                when(this.label)
                {
                    0 ->
                    {
                        result.getOrThrow()
                        val owner = this.owner

                        val account = (owner.store.state.value as AppState).account

                        if(account?.id() != this.accountId)
                        {
                            throw SignedInAccountChangedException()
                        }

                        this.label = 1

                        val task = ShareCoroutine(this.argument, null, 1)

                        // Whatever runExclusive returns is passed through unchanged, with no
                        // unwrapping.
                        val loaded = owner.runExclusive(task, this)

                        if(loaded === COROUTINE_SUSPENDED)
                        {
                            return COROUTINE_SUSPENDED
                        }

                        return loaded

                    }

                    1 ->
                    {
                        return result.getOrThrow()
                    }

                    else ->
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }

                }
            }


            else ->
            {
                when(this.label)
                {
                    0 ->
                    {
                        result.getOrThrow()
                        val owner = this.owner

                        val account = (owner.store.state.value as AppState).account

                        if(account?.id() != this.accountId)
                        {
                            throw SignedInAccountChangedException()
                        }

                        this.label = 1

                        // loadValue's result is returned as is, both on the direct path and after
                        // a resume.
                        val loaded = owner.loadValue(this.argument, this)

                        if(loaded === COROUTINE_SUSPENDED)
                        {
                            return COROUTINE_SUSPENDED
                        }

                        return loaded
                    }

                    1 ->
                    {
                        return result.getOrThrow()
                    }

                    else ->
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }

                }
            }
        }
    }
}
