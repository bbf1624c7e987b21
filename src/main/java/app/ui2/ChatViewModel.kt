/*
 * Holds a chat's attachment state as Compose snapshot state: uploaded attachments, drafts, an
 * error message, a progress value, and id-keyed caches. Retries run as coroutines under one
 * SupervisorJob and are tracked per draft id in pendingJobs, so a new retry or a removal cancels
 * the older job. Each method that changes attachments or drafts then calls syncCaches, which
 * prunes seenIds, cache and pendingCache to the ids still present.
 */
package app.ui2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model2.SuspendTaskRunner
import app.model2.UploadedAttachment
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.SnapshotStateSet
import ui.AttachmentState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class ChatViewModel(
  context: CoroutineContext,
  val uploadId: String?,
) : AttachmentState {
  /**
   * Its parent is the context's Job, so cancelling the outer job cancels every upload. As a
   * supervisor, one failed upload does not cancel its siblings.
   */
  private val jobHolder = SupervisorJob(context[Job])
  val scope = CoroutineScope(context + jobHolder)
  /**
   * Maps a draft id to its running retry job, with at most one job per id.
   */
  private val pendingJobs = mutableMapOf<String, Job>()

  val pendingCounter = mutableIntStateOf(0)
  private val attachments = mutableStateOf(emptyList<UploadedAttachment>())
  private val drafts = mutableStateOf(emptyList<FileDraft>())
  private val errorMessage = mutableStateOf(null as String?)
  private val progress = mutableStateOf(null as Int?)
  val seenIds = SnapshotStateSet<String>()
  val cache = SnapshotStateMap<String, Any?>()
  val pendingCache = SnapshotStateMap<String, Any?>()

  override fun setDrafts(value: List<FileDraft>) {
    drafts.value = value
  }

  override fun setErrorMessage(value: String?) {
    errorMessage.value = value
  }

  override fun getDrafts(): List<FileDraft> = drafts.value

  override fun getAttachments(): List<UploadedAttachment> = attachments.value

  /**
   * For example, 2 uploaded attachments and 1 draft give 3.
   */
  fun getCount(): Int = getAttachments().size + getDrafts().size

  fun getErrorMessage(): String? = errorMessage.value

  fun getProgress(): Int? = progress.value

  /** Drops tracked ids and cache entries that no longer belong to an attachment or draft. */
  override fun syncCaches() {
    val ids = getAttachments().map { it.id } +
      getDrafts().map { it.id }
    val idSet = ids.toSet()
    seenIds.retainAll(idSet)
    // The keys are copied by filter first, so removing entries does not change the collection
    // being iterated.
    for (id in cache.keys.filter { it !in idSet }) {
      cache.remove(id)
    }
    for (id in pendingCache.keys.filter { it !in idSet }) {
      pendingCache.remove(id)
    }
  }

  fun clearStaleError() {
    // Only this exact message is treated as stale; any other error is left alone.
    if (getErrorMessage() != "Upload didn't finish. Retry or remove the file before sending.") {
      return
    }
    // The message stays while any draft is still marked failed.
    if (getDrafts().none { it.failed }) {
      setErrorMessage(null)
    }
  }

  fun clearAll() {
    // Only the children are cancelled, not jobHolder itself, so scope can still launch later
    // retries.
    jobHolder.children.forEach { it.cancel(null) }
    pendingJobs.clear()
    attachments.value = emptyList<UploadedAttachment>()
    setDrafts(emptyList<FileDraft>())
    setErrorMessage(null)
    progress.value = null
    syncCaches()
  }

  fun removeAttachment(id: String) {
    pendingJobs.remove(id)?.cancel()
    attachments.value = getAttachments().filter { it.id != id }
    setDrafts(getDrafts().filter { it.id != id })
    syncCaches()
    clearStaleError()
  }

  fun removeAttachments(
    snapshot: List<UploadedAttachment>,
    expectedError: String?,
    newProgress: Int?,
  ) {
    val ids = snapshot.map { it.id }.toSet()
    attachments.value = getAttachments().filter { it.id !in ids }
    // The error is cleared only if it still matches expectedError, so a newer message set in the
    // meantime is kept.
    if (getErrorMessage() == expectedError) {
      setErrorMessage(null)
    }
    progress.value = newProgress
    syncCaches()
  }

  fun retryUpload(
    id: String,
    action: suspend (FileDraft) -> UploadedAttachment,
  ) {
    // An unknown id returns without changing anything.
    val draft = getDrafts().firstOrNull { it.id == id } ?: return
    // The failed flag is reset before the relaunch, so clearStaleError below can drop the retry
    // message once no draft has failed.
    setDrafts(getDrafts().map { if (it.id == id) it.withFailed(false) else it })
    clearStaleError()
    pendingJobs.remove(id)?.cancel()
    val job = scope.launch(block = SuspendTaskRunner(action, draft, this, id, null) as suspend CoroutineScope.() -> Unit)
    pendingJobs[id] = job
    // The identity check stops an older job that finishes late from removing the newer job
    // registered under the same id.
    job.invokeOnCompletion { if (pendingJobs[id] === job) pendingJobs.remove(id) }
  }

  /** The uploaded attachments' state, which SuspendTaskRunner kind 19 prepends a finished upload to. */
  override val attachmentsState get() = attachments
}
