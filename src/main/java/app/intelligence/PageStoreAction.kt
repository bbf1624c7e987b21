package app.intelligence

import kotlin.concurrent.withLock
import qk.q_2
import qk.r_2
import ua.t

// Registers the scope under a fresh id; variant 1 also keeps it in the state map and
// hands it the current flag state.
class PageStoreAction(private val owner: PageCache, private val variant: Int) {
    /**
     * Any variant other than 0 takes the state-map branch. The scope must be a q_2, or the cast
     * throws ClassCastException.
     */
    suspend operator fun invoke(scope: r_2) {
        when (variant) {
            0 -> {
                val id = owner.nextId.incrementAndGet()
                owner.lock.withLock { owner.pages[id] = scope as q_2 }
                t.j(scope, CacheRemoveTask(owner, id, 0))
            }
            else -> {
                val id = owner.nextId.incrementAndGet()
                owner.lock.withLock {
                    val page = scope as q_2
                    owner.states[id] = page
                    // This runs under the same lock hold as the insert, so the entry and its first
                    // flag state are set together.
                    page.p(owner.flagState)
                }
                // Passes the same id and variant as the insert above.
                t.j(scope, CacheRemoveTask(owner, id, 1))
            }
        }
    }
}
