package coordination

import java.util.UUID
import kotlinx.coroutines.Deferred

/**
 * One session minting that concurrent callers share: its id, how many callers wait on it, and the
 * running minting. The last waiter to leave cancels [deferred].
 */
class InFlightMint(
    val id: UUID,
    var waiters: Int,
    val deferred: Deferred<String>,
)
