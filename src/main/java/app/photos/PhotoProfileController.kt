package app.photos

import androidx.compose.runtime.mutableStateOf
import app.core.SummaryOptions
import app.intelligence.EntityType
import app.intelligence.Indexing
import app.intelligence.LifeSummary
import app.intelligence.Paused
import app.intelligence.PermissionStatus
import app.intelligence.Preparing
import app.intelligence.ReadyState
import app.intelligence.Unfinished
import app.model2.ApiException
import app.model2.OutgoingMessage
import app.model2.CyviDex
import app.model2.CyviDexCoverage
import app.model2.CyviDexEvidence
import app.model2.CyviDexEvidenceItem
import app.model2.CyviDexSections
import app.model2.CyviDexSource
import app.model2.CyviDexStatement
import app.session.PhotoIndexingCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.concurrent.CancellationException

class PhotoProfileController(
    private val index: PhotoIndexRepository,
    private val indexingCoordinator: PhotoIndexingCoordinator,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val profileState = mutableStateOf<CyviDex?>(null)
    private val analysisResult = mutableStateOf<LifeSummary?>(null)
    private val cachedProfile = mutableStateOf<CyviDexLocalEvidence?>(null)
    private val running = mutableStateOf(false)
    private val progress = mutableStateOf(CyviDexLocalState())
    private val error = mutableStateOf<ProfileLoadState>(ProfileLoadState.Idle)
    private val phase = mutableStateOf<ProfileChangeKind?>(null)
    private val uploading = mutableStateOf(false)
    private val notice = mutableStateOf<QuestionSendState?>(null)
    private val pendingAttempt = mutableStateOf<PhotoQuestionCommand?>(null)
    var generation = 0
    var accountId: String? = null
    var stateFile: File? = null
    var analysisFile: File? = null
    var syncJob: Job? = null
    var analysisJob: Job? = null
    var cleanupJob: Job? = null
    var attemptJob: Job? = null

    suspend fun connect() {
        // Nothing to do when no blocker remains or a connect is already running.
        if (blocker() == null || isConnecting()) return
        val currentGeneration = generation
        uploading.value = true
        try {
            indexingCoordinator.connect()
            // Give the connection up to three seconds to show up.
            var waited = 0L
            // Polls every 50 ms, at most 60 times, and stops early once the device id appears or
            // the generation changes.
            while (isCurrent(currentGeneration) && blocker() == ProfileBlocker.NotConnected && waited < 3000L) {
                delay(50L)
                waited += 50
            }
        } finally {
            // A newer generation owns the flag, so an outdated call leaves it alone.
            if (isCurrent(currentGeneration)) uploading.value = false
        }
    }

    fun retry() {
        if (!progress.value.cloudOn && progress.value.attemptCommand == null) return
        resetState(closedByUser = true)
        enqueue { syncWithdrawal(it) }
    }

    fun openProfile() {
        val blocker = blocker()
        if (blocker != null) {
            setLoadState(ProfileLoadState.Failed(blocker.message))
            return
        }
        setLoadState(ProfileLoadState.Loading)
        enqueue { loadProfile(it) }
    }

    suspend fun withdraw() {
        if (localState().cloudOn || localState().attemptCommand != null) {
            resetState(closedByUser = true)
        }
        val currentGeneration = generation
        // Queued sync work finishes first, so this withdrawal sees the state it left.
        syncJob?.join()
        if (isCurrent(currentGeneration)) {
            syncWithdrawal(currentGeneration)
        }
    }

    suspend fun awaitIdle() {
        // Jobs may be replaced while waiting, so wait until both stay the same.
        while (true) {
            val analysis = analysisJob
            val sync = syncJob
            analysis?.join()
            sync?.join()
            if (analysis === analysisJob && sync === syncJob) return
        }
    }

    fun isCurrent(requestGeneration: Int): Boolean = generation == requestGeneration

    /**
     * Checks run in this order, so a missing account is reported before consent, and consent
     * before connection.
     */
    fun blocker(): ProfileBlocker? {
        if (accountId == null) return ProfileBlocker.NoAccount
        when (indexingCoordinator.aiConsent()) {
            null -> return ProfileBlocker.ConsentUnknown
            false -> return ProfileBlocker.ConsentMissing
            true -> Unit
        }
        if (indexingCoordinator.client() == null) return ProfileBlocker.NoAccount
        if (indexingCoordinator.deviceId() == null) return ProfileBlocker.NotConnected
        return null
    }

    fun isConnecting(): Boolean = uploading.value

    fun localState(): CyviDexLocalState = progress.value

    fun pendingChange(): ProfileChangeKind? = phase.value

    fun loadState(): ProfileLoadState = error.value

    fun summary(): LifeSummary? = analysisResult.value

    fun profile(): CyviDex? = profileState.value

    fun setNotice(state: QuestionSendState?) {
        notice.value = state
    }

    fun setProgress(state: CyviDexLocalState) {
        progress.value = state
    }

    fun setPhase(kind: ProfileChangeKind?) {
        phase.value = kind
    }

    fun setLoadState(state: ProfileLoadState) {
        error.value = state
    }

    fun setRunning(value: Boolean) {
        running.value = value
    }

    fun pendingMessage(): OutgoingMessage? {
        // An attempt stored for another account is never shown.
        val question = pendingAttempt.value?.takeIf { it.accountId == accountId } ?: return null
        return OutgoingMessage(question.delivery, question.request.prompt?.text, emptyList(), true, null)
    }

    fun currentSource(): CyviDexSource? {
        // The source matched to this device wins; the stored id is the fallback before a device id
        // exists.
        profile()?.sourceFor(indexingCoordinator.deviceId())?.let { return it }
        return profile()?.sources?.firstOrNull { it.id == localState().sourceId }
    }

    fun profileView(): CyviDexView {
        val overview = profile()?.overview
        if (overview != null) {
            // Starts from the server's count and adds every statement hidden here.
            var hidden = overview.hiddenCount
            val sourceId = currentSource()?.id ?: localState().sourceId
            // Cached evidence is ignored while an analysis is running or uploads are off, so views
            // then treat this phone's evidence as outdated.
            val analysis = if (localState().cloudOn && !running.value) cachedProfile.value else null
            val withdrawn = localState().pendingWithdrawals?.keys ?: emptySet()

            // Hides statements backed by withdrawn sources or by this phone's outdated evidence.
            fun visible(statements: List<CyviDexStatement>): ArrayList<CyviDexStatement> =
                statements.filterTo(ArrayList()) { statement ->
                    val keep = statement.evidence.none { it.sourceId in withdrawn } &&
                        (sourceId == null || statement.evidence.none { ref ->
                            ref.sourceId == sourceId &&
                                (analysis == null || analysis.items.firstOrNull { it.id == ref.itemId }?.hash != ref.hash)
                        })
                    if (!keep) hidden++
                    keep
                }

            val headline = overview.headline?.let { visible(listOf(it)).firstOrNull() }
            val sections = CyviDexSections.all.mapNotNull { (key, title) ->
                visible(overview.sections[key] ?: emptyList())
                    .takeIf { it.isNotEmpty() }
                    ?.let { CyviDexSectionView(key, title, it) }
            }
            return CyviDexView(headline, sections, hidden)
        }
        return CyviDexView(null, emptyList(), 0)
    }

    fun onIndexChanged(reason: AnalysisReason) {
        if (localState().hasPendingWithdrawal()) {
            enqueue { syncWithdrawal(it) }
        }
        if (localState().cloudOn) {
            if (reason == AnalysisReason.Library || reason == AnalysisReason.Foreground) {
                // Marks the cached evidence as unusable for views until prepareAnalysis finishes.
                setRunning(true)
            }
            val block: suspend (Int) -> Unit = { if (prepareAnalysis(it, reason)) uploadAnalysis(it) }
            if (accountId != null) {
                val previous = analysisJob
                val currentGeneration = generation
                // Analysis is chained separately from sync work, so an analysis can overlap a
                // withdrawal but never another analysis.
                analysisJob = scope.launch {
                    previous?.join()
                    if (isCurrent(currentGeneration)) block(currentGeneration)
                }
            }
        }
    }

    fun setAnalysis(evidence: CyviDexLocalEvidence?) {
        cachedProfile.value = evidence
        val file = analysisFile ?: return
        if (evidence != null) {
            writeTextAtomically(file, json.encodeToString(CyviDexLocalEvidence.serializer(), evidence))
            return
        }
        // Passing null removes the stored evidence as well as the copy in memory.
        file.delete()
    }

    fun enqueue(block: suspend (Int) -> Unit) {
        if (accountId == null) return
        val previous = syncJob
        val currentGeneration = generation
        // Each block waits for the one queued before it, so sync work runs one at a time in order.
        // join does not throw when the previous job failed or was cancelled. The generation is
        // captured here; if it changed by the time the block starts, the block is skipped.
        syncJob = scope.launch {
            previous?.join()
            if (isCurrent(currentGeneration)) block(currentGeneration)
        }
    }

    fun evidenceFor(statement: CyviDexStatement): List<String> {
        val sourceId = currentSource()?.id ?: localState().sourceId
        val analysis = if (localState().cloudOn && !running.value) cachedProfile.value else null
        if (sourceId != null && analysis != null) {
            val samples = ArrayList<String>()
            for (ref in statement.evidence.filter { it.sourceId == sourceId }) {
                val item = ref.itemId
                val hash = ref.hash
                val matches = analysis.items.any { it.id == item && it.hash == hash }
                samples.addAll(if (matches) analysis.details[item] ?: emptyList() else emptyList())
            }
            return samples.distinct()
        }
        return emptyList()
    }

    fun applyProfile() {
        val source = profile()?.sourceFor(indexingCoordinator.deviceId()) ?: return
        val sequence = source.sequence
        setProgress(localState().copy(sourceId = source.id))
        // Uploads are on but the server's source is inactive or on another revision, so local
        // upload state is dropped and the server's revision taken.
        if (localState().cloudOn && (!source.isActive() || source.revision != localState().revision)) {
            resetState(closedByUser = false)
            val state = localState()
            setProgress(state.copy(revision = source.revision, uploadSequence = maxOf(state.uploadSequence, sequence)))
        } else if (!localState().cloudOn && localState().attemptCommand == null &&
            !localState().hasPendingWithdrawal() && source.isActive()
        ) {
            val revision = source.revision
            setProgress(localState().copy(revision = revision, withdrawRevision = revision))
            setPhase(ProfileChangeKind.Withdrawal)
            enqueue { syncWithdrawal(it) }
        } else if (!localState().cloudOn && localState().attemptCommand == null && !localState().hasPendingWithdrawal()) {
            val state = localState()
            setProgress(state.copy(revision = source.revision, uploadSequence = maxOf(state.uploadSequence, sequence)))
        }
        saveState()
    }

    fun resumePendingQuestion() {
        val question = pendingAttempt.value
            ?.takeIf { it.accountId == accountId && (it.delivery.isFailed() || it.response != null) }
            ?: return
        sendQuestion(question) {}
    }

    fun scheduleCleanup() {
        // Only one cleanup waits at a time; it clears itself once all queued work is idle, so it
        // can be scheduled again.
        if (cleanupJob == null &&
            (pendingChange() == ProfileChangeKind.Withdrawal || pendingChange() == ProfileChangeKind.Upload)
        ) {
            cleanupJob = scope.launch {
                awaitIdle()
                cleanupJob = null
            }
        }
    }

    fun saveState() {
        val file = stateFile ?: return
        writeTextAtomically(file, json.encodeToString(CyviDexLocalState.serializer(), localState()))
    }

    fun persistQuestion(question: PhotoQuestionCommand) {
        val file = stateFile?.parentFile?.let { File(it, "impo-photo-question.json") }
            ?: throw IllegalStateException("This account's message storage is unavailable")
        file.parentFile?.mkdirs()
        // Written to a temporary file, flushed to disk and renamed atomically, so readers see
        // either the old or the new whole file.
        val temp = File(file.parentFile, file.name + ".tmp")
        FileOutputStream(temp).use { stream ->
            stream.write(json.encodeToString(PhotoQuestionCommand.serializer(), question).toByteArray(Charsets.UTF_8))
            stream.fd.sync()
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        // Memory is updated only after the file is in place, so a failed write leaves the previous
        // attempt showing.
        pendingAttempt.value = question
    }

    fun sendQuestion(question: PhotoQuestionCommand, onDone: () -> Unit): Boolean {
        if (question.accountId != accountId) return false
        val client = indexingCoordinator.client() ?: return false
        // Only one send runs at a time; starting another cancels the previous one.
        attemptJob?.cancel(null)
        var current = question
        // A retry that already has a response keeps its attempt count, because it only needs
        // saving.
        if (question.response == null) {
            val delivery = question.delivery
            current = question.copy(delivery = delivery.copy(status = "attemptStarted", attempts = delivery.attempts + 1))
        }
        try {
            // The attempt is stored before the network call, so an interrupted send leaves an
            // "attemptStarted" record that can be resumed.
            persistQuestion(current)
        } catch (e: Exception) {
            if (current.response == null) {
                val delivery = current.delivery
                pendingAttempt.value = current.copy(
                    delivery = delivery.copy(
                        status = "attemptFailed",
                        attempts = delivery.attempts,
                        failureReason = "storage",
                        retryable = true,
                    ),
                )
                setNotice(QuestionSendState(current.request.id, errorMessage = "Couldn't save this attempt. Retry this message."))
                // Returns true because the failure is now shown on the message; nothing was sent.
                return true
            }
        }
        val id = current.request.id
        val text = current.text
        val currentGeneration = generation
        setNotice(QuestionSendState(id))
        attemptJob = scope.launch {
            try {
                val response = client.askPhotoQuestion(text)
                // A response arriving after the generation changed is discarded unsaved.
                if (!isCurrent(currentGeneration)) return@launch
                current = current.copy(response = response)
                persistQuestion(current)
                setNotice(null)
                onDone()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isCurrent(currentGeneration)) {
                    setNotice(QuestionSendState(id, errorMessage = genericError(e)))
                }
            }
        }
        return true
    }

    fun resetState(closedByUser: Boolean) {
        val wasActive = localState().cloudOn || localState().attemptCommand != null
        setProgress(localState().copy(cloudOn = false, uploadedHash = null, uploadedCount = null, attemptCommand = null))
        // A withdrawal is queued only when the user turned off an active upload and something had
        // reached the server. An earlier queued revision takes precedence.
        if (closedByUser && wasActive && (localState().revision > 0 || localState().withdrawRevision != null)) {
            val state = localState()
            setProgress(state.copy(withdrawRevision = state.withdrawRevision ?: state.revision))
        }
        // Clears the cached evidence and deletes its file.
        setAnalysis(null)
        setRunning(false)
        if (localState().hasPendingWithdrawal()) {
            setPhase(ProfileChangeKind.Withdrawal)
        } else if (pendingChange() == ProfileChangeKind.Upload || pendingChange() == ProfileChangeKind.Consent) {
            setPhase(null)
        }
        // Any load in flight is treated as abandoned.
        if (loadState() == ProfileLoadState.Loading) {
            setLoadState(ProfileLoadState.Idle)
        }
        saveState()
        scheduleCleanup()
    }

    private suspend fun prepareAnalysis(requestGeneration: Int, reason: AnalysisReason): Boolean {
        if (!localState().cloudOn) return false
        val status = index.currentState().status
        val indexing = status is Preparing || status is Indexing
        val indexed = when (status) {
            is Preparing -> status.progress.indexed
            is Indexing -> status.progress.indexed
            is ReadyState -> status.progress.indexed
            is Paused -> status.progress.indexed
            is Unfinished -> status.progress.indexed
            else -> 0
        }
        if (reason == AnalysisReason.Batch) {
            val uploadedCount = localState().uploadedCount
            if (uploadedCount != null) {
                // While indexing, wait until the library has doubled since the last upload.
                if (if (indexing) indexed < maxOf(1, uploadedCount) * 2 else indexed == uploadedCount) return false
            } else if (indexed <= 0) {
                return false
            }
        }
        if (!index.currentState().enabled || !status.allowsSummary()) return false
        // A failed summary counts as nothing to upload, not as an error.
        val summary = runCatching { index.summarize(SummaryOptions(2, 5, null)) }.getOrNull() ?: return false
        // The generation or opt-out may have changed while summarizing.
        if (!isCurrent(requestGeneration) || !localState().cloudOn) return false

        val state = index.currentState()
        val currentStatus = state.status
        val total: Int? = when (currentStatus) {
            is Preparing -> currentStatus.progress.total.takeIf { it > 0 }
            is Indexing -> currentStatus.progress.total.takeIf { it > 0 }
            is ReadyState -> currentStatus.progress.indexed
            else -> null
        }
        val libraryScope = state.scope
        val all = libraryScope.mode == LibraryScopeMode.all
        val chosen = libraryScope.mode == LibraryScopeMode.chosen
        val includePeople = libraryScope.includePeople
        val detailed = libraryScope.options().detailed
        val mediaStore = index.mediaStore
        val limitedAccess = mediaStore != null &&
            mediaStore.library.permissions.value.status() == PermissionStatus.limited
        val complete = state.status is ReadyState
        val version = summary.version
        val stats = summary.stats
        val groups = summary.groups
        var items: MutableList<CyviDexEvidenceItem> = ArrayList()
        val details = HashMap<String, List<String>>()

        val home = summary.home
        if (home != null) {
            val country = home.countryCode
            val city = home.city
            val group = groups.firstOrNull {
                it.kind == EntityType.city && it.attributes["city"] == city && it.attributes["countryCode"] == country
            }
            if (group != null) {
                CyviDexEvidenceBuilder.add(
                    items, details, "home", "place", "Home",
                    "Home: most everyday photos are taken in ${if (country.isNotEmpty()) "$city, $country" else city}",
                    group.count, group.firstSeen, group.lastSeen,
                )
            }
        }
        // At least 1, even when every photo is excluded.
        val max = maxOf(1, stats.total - stats.excluded)
        for ((kind, limit) in CyviDexEvidenceBuilder.kindLimits) {
            for (group in groups.filter { it.kind == kind }.take(limit)) {
                if (kind == EntityType.people && !includePeople) continue
                // Categories follow the declaration order of EntityType, so reordering or
                // inserting entries there changes them silently, and any ordinal above 13 throws.
                val category = when (kind.ordinal) {
                    0 -> "interest"
                    1, 2, 7 -> "place"
                    3 -> "trip"
                    4 -> "label"
                    5, 6 -> "food"
                    8, 9, 10 -> "time"
                    11 -> "people"
                    12, 13 -> "media"
                    else -> throw NoWhenBranchMatchedException()
                }
                CyviDexEvidenceBuilder.add(
                    items, details, group.id, category, group.title,
                    CyviDexEvidenceBuilder.summaryOf(group, max),
                    group.count, group.firstSeen, group.lastSeen,
                )
            }
        }
        // At most 200 items go on to the size check.
        items = items.take(200).toMutableList()

        val coverage = CyviDexCoverage(
            stats.total,
            total?.let { maxOf(it, stats.total) },
            stats.located,
            stats.tagged,
            stats.excluded,
            stats.since,
            stats.until,
            if (chosen) "chosen" else if (all) "all" else "recent",
            if (limitedAccess) "limited" else "full",
            includePeople,
            detailed,
            complete,
        )
        // Drop items from the end until the payload fits.
        while (items.size > 1) {
            // Items are already ordered by kind and capped at 200; trimming from the end drops the
            // lowest ranked ones first. One item is always kept, even if it alone exceeds 60000
            // bytes.
            if (CyviDexEvidence.canonicalBytes(version, coverage, items).size <= 60000) break
            items.removeAt(items.lastIndex)
        }
        val ids = items.map { it.id }.toSet()
        val selected = items.toList()
        // Details are kept only for items that survived trimming.
        val selectedDetails = details.filterKeys { it in ids }
        // The hash covers the same canonical bytes as the size check, over the trimmed list, so it
        // identifies exactly the evidence that gets uploaded.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(CyviDexEvidence.canonicalBytes(version, coverage, items))
            .joinToString("") { "%02x".format(it) }
        val evidence = CyviDexLocalEvidence(version, coverage, selected, selectedDetails, hash)
        analysisResult.value = summary

        val previous = cachedProfile.value
        // A Library change during indexing only replaces the evidence when an old item vanished,
        // lost photos, or kept its count but changed its hash. Growth alone keeps the old evidence
        // and skips the upload.
        if (reason == AnalysisReason.Library && indexing && previous != null) {
            // While indexing, only replace the evidence when an item was lost, shrank or changed.
            val byId = selected.associateBy { it.id }
            val changed = previous.items.any { old ->
                val updated = byId[old.id]
                updated == null || updated.count < old.count || (updated.count == old.count && updated.hash != old.hash)
            }
            if (changed) {
                setAnalysis(evidence)
                setRunning(false)
                return true
            }
            setRunning(false)
            return false
        }
        setAnalysis(evidence)
        setRunning(false)
        return true
    }

    private suspend fun uploadAnalysis(requestGeneration: Int) {
        var attempts = 0
        val maxAttempts = 2
        // Only "stale_evidence" loops, so at most two requests are made per call.
        while (true) {
            if (attempts >= maxAttempts || !isCurrent(requestGeneration) || !localState().cloudOn ||
                localState().hasPendingWithdrawal()
            ) return
            val evidence = cachedProfile.value ?: return
            if (evidence.hash == localState().uploadedHash) {
                if (pendingChange() != ProfileChangeKind.Upload && pendingChange() != ProfileChangeKind.Consent) return
                setPhase(null)
                return
            }
            if (indexingCoordinator.aiConsent() != true) {
                setPhase(ProfileChangeKind.Consent)
                return
            }
            val client = indexingCoordinator.client()
            val deviceId = indexingCoordinator.deviceId()
            if (client == null || deviceId == null) {
                setPhase(ProfileChangeKind.Upload)
                scheduleCleanup()
                return
            }
            // Each upload uses one more than the last known sequence. After "stale_evidence" the
            // server's sequence is adopted, so the retry asks for the number after it.
            val sequence = localState().uploadSequence + 1
            val revision = localState().revision
            try {
                val result = client.uploadEvidence(
                    deviceId,
                    CyviDexEvidence(revision, sequence, evidence.hash, evidence.version, evidence.coverage, evidence.items),
                )
                // The response is dropped if opting out, a newer generation or a revision change
                // happened while the request was in flight.
                if (!isCurrent(requestGeneration) || !localState().cloudOn || localState().revision != revision) return
                val source = result.source
                if (source != null) {
                    setProgress(localState().copy(sourceId = source.id))
                }
                if (result.status == "stale_evidence") {
                    setProgress(localState().copy(uploadSequence = source?.sequence ?: sequence))
                    saveState()
                    attempts++
                    continue
                }
                if (result.status == "stored" || result.status == "unchanged") {
                    setProgress(
                        localState().copy(
                            uploadSequence = sequence,
                            uploadedHash = evidence.hash,
                            uploadedCount = evidence.coverage.total,
                        ),
                    )
                    if (pendingChange() == ProfileChangeKind.Upload || pendingChange() == ProfileChangeKind.Consent) {
                        setPhase(null)
                    }
                    saveState()
                    return
                }
                // Any other status means the server no longer accepts this source. Local state is
                // reset without queuing a withdrawal, and the server's revision is adopted;
                // uploadSequence never goes backwards.
                resetState(closedByUser = false)
                if (source != null) {
                    val state = localState()
                    setProgress(state.copy(revision = source.revision, uploadSequence = maxOf(state.uploadSequence, source.sequence)))
                    saveState()
                }
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrent(requestGeneration)) return
                setPhase(
                    if ((e as? ApiException)?.errorCode != "ai_consent_required") ProfileChangeKind.Upload
                    else ProfileChangeKind.Consent,
                )
                scheduleCleanup()
                return
            }
        }
    }

    private suspend fun syncWithdrawal(requestGeneration: Int) {
        if (!localState().hasPendingWithdrawal()) return
        val client = indexingCoordinator.client()
        // Without a client the withdrawal stays pending and cleanup is scheduled.
        if (client == null) {
            setPhase(ProfileChangeKind.Withdrawal)
            scheduleCleanup()
            return
        }
        try {
            // Source withdrawals go first, then the revision of this device.
            val withdrawals = localState().pendingWithdrawals
            if (withdrawals != null) {
                val updated = client.withdrawSources(withdrawals)
                if (!isCurrent(requestGeneration)) return
                profileState.value = updated
                // Withdrawals queued while the request was in flight change the map, so they stay
                // pending instead of being cleared unsent.
                if (localState().pendingWithdrawals == withdrawals) {
                    setProgress(localState().copy(pendingWithdrawals = null))
                }
                saveState()
            }
            val revision = localState().withdrawRevision
            if (revision != null) {
                val deviceId = indexingCoordinator.deviceId()
                if (deviceId == null) {
                    setPhase(ProfileChangeKind.Withdrawal)
                    scheduleCleanup()
                    return
                }
                val updated = client.withdrawRevision(deviceId, revision)
                if (!isCurrent(requestGeneration)) return
                profileState.value = updated
                // Cleared only if no newer revision was queued meanwhile.
                if (localState().withdrawRevision == revision) {
                    setProgress(localState().copy(withdrawRevision = null))
                }
                saveState()
            }
            val source = profile()?.sourceFor(indexingCoordinator.deviceId())
            // With uploads off and nothing pending, this phone's source id and revision follow the
            // server.
            if (source != null && !localState().cloudOn && localState().attemptCommand == null) {
                setProgress(localState().copy(sourceId = source.id, revision = source.revision))
                saveState()
            }
            if (!localState().hasPendingWithdrawal() && pendingChange() == ProfileChangeKind.Withdrawal) {
                setPhase(null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isCurrent(requestGeneration)) {
                setPhase(ProfileChangeKind.Withdrawal)
                scheduleCleanup()
            }
        }
    }

    private suspend fun loadProfile(requestGeneration: Int) {
        val client = indexingCoordinator.client() ?: return
        try {
            val api = client.api
            val sections = listOf("photo-life")
            val loaded = withContext(Dispatchers.IO) { api.getCyviDex(sections) }
            if (!isCurrent(requestGeneration)) return
            profileState.value = loaded
            applyProfile()
            // Success clears only a failure message, not another state.
            if (loadState() is ProfileLoadState.Failed) {
                setLoadState(ProfileLoadState.Idle)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Once a profile has loaded, a later failed refresh keeps it on screen without an
            // error.
            if (isCurrent(requestGeneration) && profile() == null) {
                setLoadState(ProfileLoadState.Failed("Couldn't load your profile. Check your connection."))
            }
        }
    }

    private fun genericError(error: Exception): String {
        return when ((error as? ApiException)?.errorCode) {
            "ai_consent_required" -> "Allow AI processing first."
            "device_not_found" -> "This phone isn't registered yet. Try again in a moment."
            "no_evidence" -> "There is nothing indexed to write a profile from yet."
            else -> "Couldn't reach Impo. Try again."
        }
    }

    companion object {
        /**
         * Unknown keys are ignored so stored files with extra fields still load; defaults are
         * written so every field is stored.
         */
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        /**
         * A missing or unreadable file yields null instead of throwing.
         */
        fun <T> readJson(file: File, serializer: KSerializer<T>): T? =
            runCatching { json.decodeFromString(serializer, file.readText()) }.getOrNull()
    }
}
