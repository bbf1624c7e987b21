package app.model2

import kotlinx.coroutines.CoroutineScope

/** Awaits [target], then yields `true` for kind 0 and [Unit] for any other kind. */
class BooleanSuspendLambda(
    private val target: qk.i_2,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        target.i()
        // Any kind other than 0, including negative values, yields Unit. target.i() has already
        // run whichever kind is given.
        return if (kind == 0) true else Unit
    }
}
