/*
 * Removes one key from a PageCache map when invoked: mode 0 removes it from primaryEntries and any
 * other mode from secondaryEntries. Either way the removal runs under the cache's shared
 * ReentrantLock, so mode and key are fixed at construction.
 */
package app.intelligence;

import java.util.concurrent.locks.ReentrantLock;

public final class CacheRemoveTask implements dk.a_2 {
    public final int mode;
    public final PageCache owner;
    public final long key;

    public CacheRemoveTask(PageCache pageCache, long j, int i) {
        this.mode = i;
        this.owner = pageCache;
        this.key = j;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                long j = this.key;
                PageCache pageCache = this.owner;
                ReentrantLock reentrantLock = pageCache.lock;
                // The lock is taken before the removal and released in finally, so it is freed
                // even if remove throws.
                reentrantLock.lock();
                try {
                    pageCache.primaryEntries.remove(Long.valueOf(j));
                } finally {
                    reentrantLock.unlock();
                }
                break;
            }
            // Any mode other than 0, not only 1, lands here and targets secondaryEntries.
            default: {
                long j2 = this.key;
                PageCache pageCache2 = this.owner;
                ReentrantLock reentrantLock2 = pageCache2.lock;
                reentrantLock2.lock();
                try {
                    pageCache2.secondaryEntries.remove(Long.valueOf(j2));
                } finally {
                    reentrantLock2.unlock();
                }
                break;
            }
        }
        // Returns pj.b0_2.a whichever branch ran.
        return pj.b0_2.a;
    }
}
