package app.intelligence

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

class TaskRegistry(packageName: String, val contextHolder: MediaMetadataCache?) {
    /**
     * Keys are derived from the package name, e.g. "a.b" gives "a.b.cyvidex.update".
     */
    val updateKey = packageName + ".cyvidex.update"
    val indexingKey = packageName + ".cyvidex.indexing"
    var cacheRef: WeakReference<*>? = null
    val lock = ReentrantLock()

    /** Cancels the work registered under [updateKey]; failures are ignored. */
    fun cancel() {
        // If contextHolder is null this does nothing. If source is not a Context, the cast fails
        // inside runCatching and the exception is discarded.
        runCatching {
            val holder = contextHolder
            if (holder != null) {
                val identifier = updateKey
                val context = holder.source as Context
                ua.r_2.C0(context).B0(identifier)
            }
        }
    }

    companion object {
        @JvmField
        val updateHandler = UpdateCatalogs()

        @JvmField
        val indexingHandler = PlaceIndex()
    }
}
