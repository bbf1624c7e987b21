package app.ui2

import app.compose.ComposeUtils
import androidx.compose.runtime.MutableIntState as IntState
import kotlinx.coroutines.CoroutineScopeKt as Coroutines
import kotlinx.coroutines.SupervisorJobImpl as JobHolder
import app.model2.SuspendTaskRunner
import app.model2.UploadedAttachment
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.snapshot.StringSet
import app.tasks.LambdaDispatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

internal class ChatViewModel(
  context: CoroutineContext,
  private val uploadId: String,
) {
  private val jobHolder = JobHolder(context[Job])
  private val scope = Coroutines.scopeOf(context + jobHolder)
  private val pendingJobs = mutableMapOf<String, Job>()

  val pendingCounter = IntState(0)
  private val attachments = ComposeUtils.stateOf(emptyList<UploadedAttachment>())
  private val drafts = ComposeUtils.stateOf(emptyList<FileDraft>())
  private val errorMessage = ComposeUtils.stateOf(null as String?)
  private val progress = ComposeUtils.stateOf(null as Int?)
  private val seenIds = StringSet()
  val cache = SnapshotStateMap<String, Any?>()
  val pendingCache = SnapshotStateMap<String, Any?>()

  fun setDrafts(value: List<FileDraft>) {
    drafts.value = value
  }

  fun setErrorMessage(value: String?) {
    errorMessage.value = value
  }

  fun getDrafts(): List<FileDraft> = drafts.value

  fun getAttachments(): List<UploadedAttachment> = attachments.value

  fun getCount(): Int = getAttachments().size + getDrafts().size

  fun getErrorMessage(): String? = errorMessage.value

  fun getProgress(): Int? = progress.value

  /** Drops tracked ids and cache entries that no longer belong to an attachment or draft. */
  fun syncCaches() {
    // An id is kept if it appears in either list. Tracked ids and cache entries for any other id
    // are dropped.
    val ids = getAttachments().map { it.id } +
      getDrafts().map { it.id }
    val idSet = ids.toSet()
    seenIds.retainAll(idSet)
    // Keys are first copied into a filtered list, so the map is not changed while its key view is
    // being iterated.
    for (id in cache.keysView.filter { it !in idSet }) {
      cache.remove(id)
    }
    for (id in pendingCache.keysView.filter { it !in idSet }) {
      pendingCache.remove(id)
    }
  }

  fun clearStaleError() {
    // Only the unfinished-upload message is cleared automatically, and only once no draft is still
    // marked failed. Any other error stays.
    if (getErrorMessage() != "Upload didn't finish. Retry or remove the file before sending.") {
      return
    }
    if (getDrafts().none { it.failed }) {
      setErrorMessage(null)
    }
  }

  fun clearAll() {
    // Running jobs are cancelled before pendingJobs is cleared. Clearing the map alone would leave
    // them running.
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
    // The error is cleared only if it still equals the one seen by the caller, so a newer error
    // survives.
    if (getErrorMessage() == expectedError) {
      setErrorMessage(null)
    }
    // Progress is always overwritten, including with null.
    progress.value = newProgress
    syncCaches()
  }

  fun retryUpload(
    id: String,
    action: suspend (FileDraft) -> UploadedAttachment,
  ) {
    // An unknown id is ignored.
    val draft = getDrafts().firstOrNull { it.id == id } ?: return
    // The failed flag is reset first, so clearStaleError can drop the message when this was the
    // only failed draft.
    setDrafts(getDrafts().map { if (it.id == id) it.withFailed(false) else it })
    clearStaleError()
    // Any earlier job for this id is cancelled, so pendingJobs tracks at most one job per id.
    pendingJobs.remove(id)?.cancel()
    val job = Coroutines.launch(scope, SuspendTaskRunner(action, draft, this, id, null))
    pendingJobs[id] = job
    job.invokeOnCompletion(LambdaDispatcher(this, id, job, 17))
  }
}
