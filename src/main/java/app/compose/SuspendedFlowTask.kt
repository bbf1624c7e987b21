/*
 * Collects the upstream flow into an AgeEstimator bound to the same sink, with the variant
 * choosing the estimator mode: variant 0 uses 1, variant 1 uses 3, and any other variant uses 2.
 * Each collection suspends until the upstream completes, and an exception from the flow or the
 * collector propagates to the caller.
 */
package app.compose

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SuspendedFlowTask(
    private val upstream: Flow<Any?>,
    private val sink: MetricRow,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (this.variant) {
            0 -> {
                this.upstream.collect(AgeEstimator(this.sink, 1))
            }
            1 -> {
                this.upstream.collect(AgeEstimator(this.sink, 3))
            }
            else -> {
                val context: CoroutineContext = EmptyCoroutineContext
                if (context == EmptyCoroutineContext) {
                    this.upstream.collect(AgeEstimator(this.sink, 2))
                } else {
                    withContext(context, SuspendedFlowTask(this.upstream, this.sink, 1))
                }
            }
        }
    }
}
