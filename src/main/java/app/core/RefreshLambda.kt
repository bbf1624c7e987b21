/*
 * Runs one of three actions on the ExportUseCase: variant 0 calls refresh(false), variant 1 calls
 * runWith with a new PurchaseCoroutine, and any other value calls refresh(true).
 */
package app.core

import billing.PurchaseCoroutine
import domain.ExportUseCase
import kotlinx.coroutines.CoroutineScope

class RefreshLambda(
    private val store: ExportUseCase,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> store.refresh(false)
            1 -> store.runWith(false, PurchaseCoroutine(store, null))
            else -> store.refresh(true)
        }
    }
}
