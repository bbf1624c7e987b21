/*
 * Waits for an optional earlier job, then runs the block only if the filter still treats its index
 * as current.
 */
package app.photos

import kotlinx.coroutines.Job

class IndexedFilterContinuation(
    private val delegate: Job?,
    private val filter: PhotoProfileController,
    private val index: Int,
    private val block: suspend (Int) -> Unit,
) {
    suspend fun invokeSuspend() {
        delegate?.join()
        if (!filter.isCurrent(index)) return
        block(index)
    }
}
