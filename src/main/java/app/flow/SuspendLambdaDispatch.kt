/*
 * Runs one of four suspend operations on the delegate, chosen by the case number fixed at
 * construction. Several numbers share an operation, and unlisted numbers fall back to e().
 */
package app.flow

/**
 * Suspend block that runs one of [delegate]'s suspend operations, chosen by [caseIndex].
 */
class SuspendLambdaDispatch(
    val delegate: l1.q4_2,
    private val caseIndex: Int,
) : suspend (ok.x_2) -> Unit {

    override suspend fun invoke(scope: ok.x_2) {
        when (caseIndex) {
            0 -> delegate.e()
            1 -> delegate.c()
            2 -> delegate.f()
            3 -> delegate.c()
            4 -> delegate.b()
            5 -> delegate.f()
            6 -> delegate.b()
            else -> delegate.e()
        }
    }
}
