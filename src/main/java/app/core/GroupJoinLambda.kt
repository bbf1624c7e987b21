/*
 * Adapts one of two suspend delegates to a (LoadScope, ApiClient2) call, chosen by the constructor
 * used. The first kind runs the delegate and turns any failure other than cancellation into an
 * IllegalStateException with a message from TextUtils2.errorMessageFor. The second kind reads the
 * current family from the view model's state and gives the delegate an API client bound to that
 * family's id.
 */
package app.core

import app.model2.ApiClient2
import app.model2.Family
import app.support.TextUtils2
import java.util.concurrent.CancellationException

class GroupJoinLambda private constructor(
    private val variant: Int,
    private val delegate: Any,
    private val context: MainViewModel
) : suspend (LoadScope, ApiClient2) -> Unit {

    constructor(
        delegate: suspend (LoadScope, ApiClient2) -> Unit,
        context: MainViewModel
    ) : this(0, delegate, context)

    constructor(
        context: MainViewModel,
        delegate: suspend (LoadScope, ApiClient2, Family) -> Unit
    ) : this(1, delegate, context)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: LoadScope, api: ApiClient2) {
        if (variant == 0) {
            try {
                (delegate as suspend (LoadScope, ApiClient2) -> Unit).invoke(scope, api)
            } catch (cancel: CancellationException) {
                // Cancellation is rethrown unchanged so it is never wrapped as an error.
                throw cancel
            } catch (error2: Exception) {
                val message = TextUtils2.errorMessageFor(
                    error2,
                    context.state.value.isProfileReady()
                )
                throw IllegalStateException(message, error2)
            }
            return
        }

        // This branch wraps nothing: a missing family, or any exception from the delegate,
        // propagates as is.
        val family = context.state.value.family ?: throw IllegalStateException("You're not in a group.")
        val family2 = api.forFamily(family.id)

        (delegate as suspend (LoadScope, ApiClient2, Family) -> Unit).invoke(scope, family2, family)
    }
}
