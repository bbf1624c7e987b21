/*
 * Guards store operations with one Mutex and keeps a counter that is read and incremented through
 * the AtomicInteger held by the delegate. transform waits for the lock, while updateAll only tries
 * it once.
 */
package app.sessions

import app.delegate.TaggedDelegate
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex

class MutexCounter(path: String) : StoreOps {
    val mutex: Mutex = Mutex()
    val counter: TaggedDelegate = TaggedDelegate(1)
    val updates: CaptureRunnable = CaptureRunnable(CatalogFetch(2, 0, null))

    override suspend fun transform(block: suspend () -> Any?): Any? {
        mutex.lock()
        try {
            return block()
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun updateAll(block: suspend (Boolean) -> Any?): Any? {
        // This never waits. The block receives false when another caller holds the mutex, and it
        // then runs without the lock.
        val locked = mutex.tryLock()
        return try {
            block(locked)
        } finally {
            if (locked) {
                mutex.unlock(null)
            }
        }
    }

    override suspend fun readData(): Any? = (counter.value as AtomicInteger).get()

    override suspend fun writeData(): Any? = (counter.value as AtomicInteger).incrementAndGet()

    override val state: Flow<Unit>
        get() = updates
}
