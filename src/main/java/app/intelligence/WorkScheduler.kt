package app.intelligence

import android.content.Context
import androidx.work.WorkManager
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

class WorkScheduler(packageName: String, val contextHolder: MediaMetadataCache?) {
    /**
     * Keys are derived from the package name, e.g. "a.b" gives "a.b.cyvidex.update". identifier
     * names the periodic update work and is the identifier that the workers hand to the registry.
     */
    val identifier = packageName + ".cyvidex.update"
    val indexingKey = packageName + ".cyvidex.indexing"
    var cacheRef: WeakReference<*>? = null
    val lock = ReentrantLock()

    /** Cancels the work registered under [identifier]; failures are ignored. */
    fun cancelWork() {
        // If contextHolder is null this does nothing. If source is not a Context, the cast fails
        // inside runCatching and the exception is discarded.
        runCatching {
            val holder = contextHolder
            if (holder != null) {
                val context = holder.source as Context
                WorkManager.getInstance(context).cancelUniqueWork(identifier)
            }
        }
    }

    /**
     * Hands a run started in the app to the indexing worker, so it goes on in the foreground
     * service, and keeps the periodic background update scheduled when [periodicUpdates]; does
     * nothing without contextHolder.
     */
    fun scheduleWork(periodicUpdates: Boolean) {
        val holder = contextHolder ?: return
        holder.enqueueIndexing(indexingKey, identifier, null, null)
        if (periodicUpdates) {
            holder.schedulePeriodicUpdate(identifier)
        }
    }

    companion object {
        /** The registered identifiers, and the handler that the CyviDex workers ask. */
        @JvmField
        val registry = UpdateCatalogs()

        @JvmField
        val indexingHandler = PlaceIndex()
    }
}
