package app.intelligence

import android.os.HandlerThread

/** One registration on the owner's shared observer: [close] removes it and, when it was the last
 * one, unregisters the observer and quits its worker thread. */
internal class ObserverHandle(val owner: MediaStoreAssets, val key: Int) : AutoCloseable {
  /**
   * Locks the owner before the holder's lock, so removal and teardown cannot interleave with
   * another close.
   */
  override fun close() = synchronized(owner) {
    val holder = owner.stateHolder
    val size = synchronized(holder.lock) {
      holder.value.remove(key)
      holder.value.size
    }
    // Only the last registration's removal unregisters the observer and quits the thread; the
    // fields are then set to null.
    if (size == 0) {
      owner.observer?.let { owner.contentResolver.unregisterContentObserver(it) }
      val thread: HandlerThread? = owner.workerThread
      thread?.quitSafely()
      owner.observer = null
      owner.workerThread = null
    }
  }
}
