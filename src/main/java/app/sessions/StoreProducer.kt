/*
 * Builds a file-backed store slot for kind 0, or returns the coordinator of the holder's existing
 * storage for any other kind. Kind 0 resolves the configured file to its canonical path and
 * records that path in a shared registry under a lock, so opening a second store on an already
 * registered file throws.
 */
package app.sessions

import java.io.File

class StoreProducer(
    val kind: Int,
    val holder: AckEvent
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val config = holder.config
                // Because of the canonical form, differently written paths to the same file share
                // one registry key.
                val produced = (config.produceFile.invoke() as File).canonicalFile
                synchronized(FileRegistry.LOCK) {
                    val path = produced.absolutePath
                    // add returns false when the path is already present.
                    if (!FileRegistry.REGISTRY.add(path)) {
                        throw IllegalStateException(
                            "There are multiple DataStores active for the same file: $path. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                        )
                    }
                }
                val scope = config.scope(produced)
                val subject = SubscriptionSlot(
                    file = produced,
                    serializer = config.serializer,
                    coordinator = scope,
                    runtimeListener = ClosedEvent(produced, 0)
                )
                subject
            }
            else -> holder.storage.value.coordinator
        }
    }
}
