/*
 * Suspend block for withTimeoutOrNull that awaits a CompletableDeferred. It returns the deferred's
 * value for nonzero variants and Unit for variant 0.
 */
package app.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class LocationTimeoutBlock(
    private val deferred: CompletableDeferred<*>,
    private val variant: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (variant != 0) return deferred.await()
        else {
            // Variant 0 only waits for completion and discards the value.
            deferred.await()
            return Unit
        }
    }
}
