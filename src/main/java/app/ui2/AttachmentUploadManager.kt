package app.ui2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The files picked for one message (a chat's composer) and their uploads. ownerId is the account the
 * drafts belong to; uploads run in a child scope of [context], so one failing upload leaves the
 * others running.
 */
class AttachmentUploadManager(context: CoroutineContext, val ownerId: String?) {
    val scope = CoroutineScope(context + SupervisorJob(context[Job]))

    /** The drafts in the order they were picked. */
    var attachments: List<FileDraft> by mutableStateOf(emptyList())

    /** Ids of the drafts whose upload is still running. */
    val uploadingIds: MutableSet<String> = mutableStateSetOf()

    /** The message shown under the attachments, or null. */
    var error: String? by mutableStateOf(null)
        private set

    val attachmentCount: Int get() = attachments.size

    fun showError(message: String) {
        error = message
    }

    /**
     * Uploads the draft [id] with [upload]. A failed upload marks the draft failed and asks for a
     * retry or removal; either way the id leaves [uploadingIds].
     */
    fun startUpload(id: String, upload: suspend (FileDraft) -> Unit) {
        val draft = attachments.firstOrNull { it.id == id } ?: return
        scope.launch {
            try {
                upload(draft)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                attachments = attachments.map { if (it.id == id) FileDraft(it.id, it.name, it.mimeType, it.bytes, true) else it }
                error = "Upload didn't finish. Retry or remove the file before sending."
            } finally {
                uploadingIds.remove(id)
            }
        }
    }

    /** Cancels the running uploads and drops every draft and the message. */
    fun clearAll() {
        scope.coroutineContext[Job]?.cancelChildren()
        attachments = emptyList()
        uploadingIds.clear()
        error = null
    }

    /** Ends the store for good: its uploads stop and it takes no more. */
    fun dispose() {
        clearAll()
        scope.cancel()
    }
}

/**
 * The attachment stores of the screens, kept in a view model so uploads outlive a configuration
 * change. storesByKey holds one store per screen key; activeStores counts the compositions using
 * each store.
 */
class AttachmentStores(val coroutineContext: CoroutineContext) {
    val storesByKey = LinkedHashMap<Pair<String, Any?>, AttachmentUploadManager>()
    val activeStores = LinkedHashMap<AttachmentUploadManager, Int>()

    fun retain(store: AttachmentUploadManager) {
        activeStores[store] = (activeStores[store] ?: 0) + 1
    }

    /**
     * A composition stopped using [store]. When none uses it any more, it is disposed, unless the
     * activity is only being recreated for a configuration change (the next composition takes it
     * again).
     */
    fun release(key: Pair<String, Any?>, store: AttachmentUploadManager, changingConfigurations: Boolean) {
        val count = (activeStores[store] ?: 0) - 1
        if (count > 0) {
            activeStores[store] = count
            return
        }
        activeStores.remove(store)
        if (!changingConfigurations && storesByKey[key] === store) {
            storesByKey.remove(key)
            store.dispose()
        }
    }
}
