/*
 * Builds, uploads and withdraws a profile drawn from the photo library, and holds the Compose
 * state that the UI reads. Work runs on two coroutine chains in one main-thread scope. syncJob
 * (via enqueue) carries profile loading and server-side withdrawals. analysisJob carries evidence
 * building (runAnalysis) followed by upload (pollAttempts). Each job joins its predecessor and
 * captures the current generation, so work started under an older generation skips its result
 * writes. Local progress is written to stateFile by saveState, evidence to analysisFile by
 * setAnalysis, and the pending photo question to a file beside stateFile. Failures record a
 * ProfileChangeKind, and startCleanup then retries the pending change once all queued work is
 * idle.
 */
package app.photos

import androidx.compose.runtime.mutableStateOf
import app.core.SummaryOptions
import app.intelligence.EntityType
import app.intelligence.IndexingStatus as Indexing
import app.intelligence.LifeSummary
import app.intelligence.Paused
import app.intelligence.PermissionStatus
import app.intelligence.Preparing
import app.intelligence.ReadyState
import app.intelligence.Unfinished
import app.model2.ApiException2 as ApiException
import app.model2.OutgoingMessage
import app.model2.CyviDex
import app.model2.CyviDexCoverage
import app.model2.CyviDexEvidence
import app.model2.CyviDexEvidenceItem
import app.model2.ChipCatalog
import app.model2.CyviDexSection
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
import app.photos.PhotoUtils.writeFileAtomically as writeTextAtomically
import kotlin.jvm.internal.Ref.ObjectRef
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.concurrent.CancellationException

/**
 * index supplies the photo-index state, summaries and media access; indexingCoordinator supplies
 * the connection, AI consent, API client and device id used in every server call.
 */
class PhotoProfileController(
    internal val index: PhotoViewModel,
    internal val indexingCoordinator: PhotoIndexingCoordinator,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the other chains. Main.immediate keeps
     * all state writes on the main thread and starts work at once when the caller is already
     * there.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Last profile returned by the server; statements, sources and epochs are read from here.
     */
    internal val profileState = mutableStateOf<CyviDex?>(null)
    internal val analysisResult = mutableStateOf<LifeSummary?>(null)
    /**
     * Evidence built by runAnalysis, mirrored to analysisFile by setAnalysis; views only trust it
     * while the profile is on and no analysis is running.
     */
    internal val cachedProfile = mutableStateOf<CyviDexLocalEvidence?>(null)
    /**
     * True while a Library or Foreground analysis is pending, which makes views ignore
     * cachedProfile until the analysis ends.
     */
    private val running = mutableStateOf(false)
    /**
     * Persisted local profile progress (on/off, epoch, sequence, pending withdrawals, uploaded
     * markers); saveState writes whatever is here.
     */
    private val progress = mutableStateOf(CyviDexLocalState())
    private val error = mutableStateOf<SessionResult>(SessionResult.Idle)
    /**
     * Pending change that still needs a retry; startCleanup only acts on Withdrawal or Upload.
     */
    private val phase = mutableStateOf<ProfileChangeKind?>(null)
    /**
     * True while waitForConnection is working; isConnecting reports it.
     */
    internal val uploading = mutableStateOf(false)
    private val notice = mutableStateOf<AskedQuestion?>(null)
    /**
     * Question persisted by persistQuestion; it is only used when its scope equals accountId.
     */
    internal val pendingAttempt = mutableStateOf<PhotoQuestionCommand?>(null)
    /**
     * Snapshot taken by each request and compared by isCurrent; a request whose snapshot no longer
     * matches drops its results instead of writing them.
     */
    var generation = 0
    var accountId: String? = null
    /**
     * When null, saveState does nothing and persistQuestion throws, because the question file
     * lives beside this file.
     */
    var stateFile: File? = null
    /**
     * When null, setAnalysis updates memory only.
     */
    var analysisFile: File? = null
    var syncJob: Job? = null
    var analysisJob: Job? = null
    var cleanupJob: Job? = null
    var attemptJob: Job? = null

    /**
     * Goes ahead only when checkAccount reports a blocker and no connection attempt is running.
     * After connect it polls every 50 ms while the blocker stays NotConnected, for at most 3000 ms
     * (60 polls). Any other blocker ends the loop at once.
     */
    suspend fun waitForConnection() {
        if (checkAccount() == null || isConnecting()) return
        val currentGeneration = generation
        uploading.value = true
        try {
            indexingCoordinator.connect()
            // Give the connection up to three seconds to show up.
            var waited = 0L
            while (isCurrent(currentGeneration) && checkAccount() == ConsentError.NotConnected && waited < 3000L) {
                delay(50L)
                waited += 50
            }
        } finally {
            // A newer generation owns the flag, so an outdated call leaves it alone.
            if (isCurrent(currentGeneration)) uploading.value = false
        }
    }

    /**
     * Only acts when the profile is on or an open command is pending. The user-close reset records
     * a withdrawal epoch, and the queued syncRemote sends it.
     */
    fun retry() {
        if (!progress.value.profileOn && progress.value.openCommand == null) return
        resetState(closedByUser = true)
        enqueue { syncRemote(it) }
    }

    fun openProfile() {
        val blocker = checkAccount()
        if (blocker != null) {
            // The blocker's message is shown instead of queuing a load that would fail anyway.
            setError(Failed(blocker.message))
            return
        }
        // Loading is set before queuing so the UI shows it while earlier sync jobs finish;
        // loadProfile later clears it.
        setError(SessionResult.Loading)
        enqueue { loadProfile(it) }
    }

    /**
     * Unlike retry, this waits for the sync chain and then runs syncRemote in the caller's
     * coroutine, so the caller resumes only after the withdrawal attempt. The generation is
     * captured after the reset, so the reset itself does not make the request outdated.
     */
    suspend fun withdraw() {
        if (localState().profileOn || localState().openCommand != null) {
            resetState(closedByUser = true)
        }
        val currentGeneration = generation
        syncJob?.join()
        if (isCurrent(currentGeneration)) {
            syncRemote(currentGeneration)
        }
    }

    suspend fun awaitIdle() {
        // Jobs may be replaced while waiting, so wait until both stay the same.
        while (true) {
            val analysis = analysisJob
            val sync = syncJob
            analysis?.join()
            sync?.join()
            // Null jobs are skipped by the join. If either field was replaced during a join, the
            // loop runs again on the new jobs.
            if (analysis === analysisJob && sync === syncJob) return
        }
    }

    fun isCurrent(requestGeneration: Int): Boolean = generation == requestGeneration

    /**
     * The first failing check wins. With no account the result is NoAccount even when consent is
     * also missing. A missing client also maps to NoAccount, and only a missing device id gives
     * NotConnected.
     */
    fun checkAccount(): ConsentError? {
        if (accountId == null) return ConsentError.NoAccount
        when (indexingCoordinator.aiConsent()) {
            null -> return ConsentError.ConsentUnknown
            false -> return ConsentError.ConsentMissing
            true -> Unit
        }
        if (indexingCoordinator.client() == null) return ConsentError.NoAccount
        if (indexingCoordinator.deviceId() == null) return ConsentError.NotConnected
        return null
    }

    fun isConnecting(): Boolean = uploading.value

    fun localState(): CyviDexLocalState = progress.value

    fun pendingChange(): ProfileChangeKind? = phase.value

    fun loadState(): SessionResult = error.value

    fun summary(): LifeSummary? = analysisResult.value

    fun profile(): CyviDex? = profileState.value

    internal fun setNotice(state: AskedQuestion?) {
        notice.value = state
    }

    fun setProgress(state: CyviDexLocalState) {
        progress.value = state
    }

    fun setPhase(kind: ProfileChangeKind?) {
        phase.value = kind
    }

    fun setError(state: SessionResult) {
        error.value = state
    }

    fun setRunning(value: Boolean) {
        running.value = value
    }

    /**
     * Returns the question's delivery as an outgoing message only when the stored question belongs
     * to the current account.
     */
    fun pendingMessage(): OutgoingMessage? {
        val question = pendingAttempt.value?.takeIf { it.scope == accountId } ?: return null
        return OutgoingMessage(question.delivery, null, emptyList(), true, null)
    }

    /**
     * Prefers the profile source matching this device id. Otherwise it falls back to the source id
     * saved in local state, which applyProfile and pollAttempts keep updated.
     */
    fun currentSource(): CyviDexSource? {
        profile()?.findSource(indexingCoordinator.deviceId())?.let { return it }
        return profile()?.sources?.firstOrNull { it.id == localState().sourceId }
    }

    /**
     * Builds the visible profile. Hidden starts at the server's count and grows by one for each
     * statement dropped here. For example, a server count of 2 and one dropped statement gives 3.
     * With no profile it returns an empty view.
     */
    fun profileView(): CyviDexView {
        val overview = profile()?.profile
        if (overview != null) {
            var hidden = overview.hidden
            val sourceId = currentSource()?.id ?: localState().sourceId
            // Evidence counts only while the profile is on and no analysis is pending. When it is
            // null, every statement citing this phone's source is hidden.
            val analysis = if (localState().profileOn && !running.value) cachedProfile.value else null
            val withdrawn = localState().eraseEpochs?.keys ?: emptySet()

            // Hides statements backed by withdrawn sources or by this phone's outdated evidence.
            fun visible(statements: List<CyviDexStatement>): ArrayList<CyviDexStatement> =
                statements.filterTo(ArrayList()) { statement ->
                    val keep = statement.evidence.none { it.source in withdrawn } &&
                        (sourceId == null || statement.evidence.none { ref ->
                            ref.source == sourceId &&
                                (analysis == null || analysis.items.firstOrNull { it.id == ref.item }?.hash != ref.hash)
                        })
                    // Each dropped statement counts once, even when several of its references
                    // fail.
                    if (!keep) hidden++
                    keep
                }

            // The headline goes through the same filter; a hidden summary yields null.
            val headline = overview.summary?.let { visible(listOf(it)).firstOrNull() }
            // Sections follow the catalog's key/title order, and a key whose field is absent or
            // filtered out gives no section.
            val sections = (ChipCatalog.categories as List<Pair<String, String>>).mapNotNull { (key, title) ->
                visible(listOfNotNull(overview.fields[key]))
                    .takeIf { it.isNotEmpty() }
                    ?.let { CyviDexSection(key, title, it) }
            }
            return CyviDexView(headline, sections, hidden)
        }
        return CyviDexView(null, emptyList(), 0)
    }

    /**
     * Withdrawals owed to the server are queued on the sync chain first; analysis runs on its own
     * chain and only while the profile is on. An upload follows only when runAnalysis reports new
     * evidence.
     */
    fun startAnalysis(reason: SyncReason) {
        if (localState().isObligatory) {
            enqueue { syncRemote(it) }
        }
        if (localState().profileOn) {
            if (reason == SyncReason.Library || reason == SyncReason.Foreground) {
                // Marks the cached evidence as unusable for views until runAnalysis finishes.
                setRunning(true)
            }
            val block: suspend (Int) -> Unit = { if (runAnalysis(it, reason)) pollAttempts(it) }
            if (accountId != null) {
                // The new analysis job waits for the previous one, so analyses never overlap, and
                // it is skipped if the generation changed while it waited.
                val previous = analysisJob
                val currentGeneration = generation
                analysisJob = scope.launch {
                    previous?.join()
                    if (isCurrent(currentGeneration)) block(currentGeneration)
                }
            }
        }
    }

    /**
     * Memory is always updated. The file is replaced atomically with the new JSON, or deleted when
     * evidence is cleared, so a later read never sees a stale copy.
     */
    fun setAnalysis(evidence: CyviDexLocalEvidence?) {
        cachedProfile.value = evidence
        val file = analysisFile ?: return
        if (evidence != null) {
            writeTextAtomically(file, json.encodeToString(CyviDexLocalEvidence.serializer(), evidence))
            return
        }
        file.delete()
    }

    /**
     * With no account nothing is queued. Each job joins the previous one, so sync work runs
     * strictly in call order, and a job whose generation changed while waiting never runs its
     * block.
     */
    fun enqueue(block: suspend (Int) -> Unit) {
        if (accountId == null) return
        val previous = syncJob
        val currentGeneration = generation
        syncJob = scope.launch {
            previous?.join()
            if (isCurrent(currentGeneration)) block(currentGeneration)
        }
    }

    /**
     * Returns sample photo ids for this phone's references whose item id and hash both match the
     * trusted cached evidence. Duplicates are removed, keeping first-seen order. The result is
     * empty when the profile is off, an analysis is pending or no source is known.
     */
    fun evidenceFor(statement: CyviDexStatement): List<String> {
        val sourceId = currentSource()?.id ?: localState().sourceId
        val analysis = if (localState().profileOn && !running.value) cachedProfile.value else null
        if (sourceId != null && analysis != null) {
            val samples = ArrayList<String>()
            for (ref in statement.evidence.filter { it.source == sourceId }) {
                val item = ref.item
                val hash = ref.hash
                val matches = analysis.items.any { it.id == item && it.hash == hash }
                samples.addAll(if (matches) analysis.photos[item] ?: emptyList() else emptyList())
            }
            return samples.distinct()
        }
        return emptyList()
    }

    /**
     * Reconciles local state with this device's server source and saves it. Profile on but the
     * server source is closed or has another epoch: reset without a withdrawal and adopt the
     * server epoch. Profile off and idle but the source still open: queue a withdrawal at the
     * server epoch. Profile off, idle and the source closed: adopt its epoch. The sequence only
     * rises, so local 7 against server 5 stays 7.
     */
    fun applyProfile() {
        val source = profile()?.findSource(indexingCoordinator.deviceId()) ?: return
        val sequence = source.sequence
        setProgress(localState().copy(sourceId = source.id))
        if (localState().profileOn && (!source.isOpen || source.epoch != localState().epoch)) {
            resetState(closedByUser = false)
            val state = localState()
            setProgress(state.copy(epoch = source.epoch, sequence = maxOf(state.sequence, sequence)))
        } else if (!localState().profileOn && localState().openCommand == null &&
            !localState().isObligatory && source.isOpen
        ) {
            val revision = source.epoch
            setProgress(localState().copy(epoch = revision, withdrawEpoch = revision))
            setPhase(ProfileChangeKind.Withdrawal)
            enqueue { syncRemote(it) }
        } else if (!localState().profileOn && localState().openCommand == null && !localState().isObligatory) {
            val state = localState()
            setProgress(state.copy(epoch = source.epoch, sequence = maxOf(state.sequence, sequence)))
        }
        saveState()
    }

    /**
     * Resends only a question for this account that failed or already holds a receipt. With a
     * receipt, sendQuestion just persists it and clears the notice without a request.
     */
    fun resumePendingQuestion() {
        val question = pendingAttempt.value
            ?.takeIf { it.scope == accountId && (it.delivery.phase == "failed" || it.receipt != null) }
            ?: return
        sendQuestion(question) {}
    }

    fun startCleanup() {
        // Only one cleanup runs at a time: once all queued work is idle it retries the pending
        // change (syncRetryLoop) and clears itself when that is done, so it can be scheduled again.
        if (cleanupJob == null &&
            (pendingChange() == ProfileChangeKind.Withdrawal || pendingChange() == ProfileChangeKind.Upload)
        ) {
            // The generation is captured at scheduling time, so syncRetryLoop receives the
            // generation that was current when the change was recorded.
            val currentGeneration = generation
            cleanupJob = scope.launch {
                awaitIdle()
                syncRetryLoop(currentGeneration)
            }
        }
    }

    /**
     * The write goes through writeTextAtomically, so a crash leaves either the old file or the new
     * one.
     */
    fun saveState() {
        val file = stateFile ?: return
        writeTextAtomically(file, json.encodeToString(CyviDexLocalState.serializer(), localState()))
    }

    /**
     * Writes to a temp file, syncs it to disk and renames it over the target. pendingAttempt
     * changes only after that succeeds. A missing state file or any I/O error propagates to the
     * caller.
     */
    internal fun persistQuestion(question: PhotoQuestionCommand) {
        val file = stateFile?.parentFile?.let { File(it, "impo-photo-question.json") }
            ?: throw IllegalStateException("This account's message storage is unavailable")
        file.parentFile?.mkdirs()
        val temp = File(file.parentFile, file.name + ".tmp")
        FileOutputStream(temp).use { stream ->
            stream.write(json.encodeToString(PhotoQuestionCommand.serializer(), question).toByteArray(Charsets.UTF_8))
            stream.fd.sync()
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        pendingAttempt.value = question
    }

    /**
     * Returns false only for a question from another account or when no client exists; otherwise
     * true, even on storage failure. Any running attempt is cancelled first. A question without a
     * receipt gets its attempt count raised and is persisted before the request, so the attempt is
     * on disk even if the app dies mid-request.
     */
    internal fun sendQuestion(question: PhotoQuestionCommand, onDone: () -> Unit): Boolean {
        if (question.scope != accountId) return false
        val client = indexingCoordinator.client() ?: return false
        attemptJob?.cancel(null)
        var current = question
        if (question.receipt == null) {
            val delivery = question.delivery
            current = question.copy(delivery = delivery.applyEvent("attemptStarted", attempt = delivery.attempt + 1))
        }
        try {
            persistQuestion(current)
            if (current.receipt != null) {
                setNotice(null)
                onDone()
                return true
            }
        } catch (e: Exception) {
            // On a save failure no request is sent. The in-memory question is marked failed with a
            // retryable storage code, which lets resumePendingQuestion pick it up.
            if (current.receipt == null) {
                val delivery = current.delivery
                pendingAttempt.value = current.copy(
                    delivery = delivery.applyEvent(
                        "attemptFailed",
                        attempt = delivery.attempt,
                        code = "storage",
                        retryable = true,
                    ),
                )
                setNotice(AskedQuestion(current.command.text, working = false, failed = "Couldn't save this attempt. Retry this message."))
                return true
            }
        }
        val id = current.command.text
        val text = current.command
        val currentGeneration = generation
        setNotice(AskedQuestion(id))
        // The receipt is persisted before the notice clears and onDone runs. An outdated
        // generation discards the response, and cancellation is rethrown so the coroutine ends as
        // cancelled.
        attemptJob = scope.launch {
            try {
                val response = client.askPhotoQuestion(text, current.deviceId)
                if (!isCurrent(currentGeneration)) return@launch
                current = current.copy(receipt = response)
                persistQuestion(current)
                setNotice(null)
                onDone()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isCurrent(currentGeneration)) {
                    setNotice(AskedQuestion(id, working = false, failed = errorMessage(e)))
                }
            }
        }
        return true
    }

    /**
     * Turns the profile off and clears upload markers and cached evidence. A withdrawal epoch is
     * queued only when the user closed an active profile that has an epoch above 0 or an earlier
     * withdrawal. An existing withdrawal epoch is kept; otherwise the current epoch is used, so
     * epoch 4 gives 4. The state is saved, then cleanup is scheduled.
     */
    fun resetState(closedByUser: Boolean) {
        val wasActive = localState().profileOn || localState().openCommand != null
        setProgress(localState().copy(profileOn = false, uploadedRevision = null, uploadedIndexed = null, openCommand = null))
        if (closedByUser && wasActive && (localState().epoch > 0 || localState().withdrawEpoch != null)) {
            val state = localState()
            setProgress(state.copy(withdrawEpoch = state.withdrawEpoch ?: state.epoch))
        }
        setAnalysis(null)
        setRunning(false)
        // Owed server work becomes a Withdrawal; otherwise upload and consent retries no longer
        // apply and are dropped.
        if (localState().isObligatory) {
            setPhase(ProfileChangeKind.Withdrawal)
        } else if (pendingChange() == ProfileChangeKind.Upload || pendingChange() == ProfileChangeKind.Consent) {
            setPhase(null)
        }
        if (loadState() == SessionResult.Loading) {
            setError(SessionResult.Idle)
        }
        saveState()
        startCleanup()
    }

    /**
     * Builds evidence from the photo index and returns true only when new evidence was stored,
     * which tells the caller to upload. It returns false, without touching cachedProfile, when
     * throttled, disabled, the summary fails or the request became outdated.
     */
    internal suspend fun runAnalysis(requestGeneration: Int, reason: SyncReason): Boolean {
        if (!localState().profileOn) return false
        val status = index.currentState().state
        val indexing = status is Preparing || status is Indexing
        val indexed = when (status) {
            is Preparing -> status.progress.completed
            is Indexing -> status.progress.completed
            is ReadyState -> status.summary.indexedCount
            is Paused -> status.summary.indexedCount
            is Unfinished -> status.summary.indexedCount
            else -> 0
        }
        // Batch runs are throttled against the indexed count at the last upload. With 100 uploaded
        // while indexing, at least 200 are needed; with 0 uploaded, at least 2. Outside indexing,
        // an unchanged count is skipped. Before any upload, an empty index is skipped.
        if (reason == SyncReason.Batch) {
            val uploadedIndexed = localState().uploadedIndexed
            if (uploadedIndexed != null) {
                // While indexing, wait until the library has doubled since the last upload.
                if (if (indexing) indexed < maxOf(1, uploadedIndexed) * 2 else indexed == uploadedIndexed) return false
            } else if (indexed <= 0) {
                return false
            }
        }
        if (!index.currentState().isEnabled || !status.isEnabled) {
            setRunning(false)
            return false
        }
        // A failed or null summary ends the run and clears the pending flag so views use the
        // cached evidence again.
        val summary = runCatching { index.summarize(SummaryOptions(2, 5, null)) }.getOrNull() ?: run {
            setRunning(false)
            return false
        }
        // Summarizing suspends, so the generation and profile switch are checked again before
        // anything is written.
        if (!isCurrent(requestGeneration) || !localState().profileOn) {
            setRunning(false)
            return false
        }

        val state = index.currentState()
        val currentStatus = state.state
        // The total is only known from a positive progress total or a finished index; null is
        // reported otherwise.
        val total: Int? = when (currentStatus) {
            is Preparing -> currentStatus.progress.total.takeIf { it > 0 }
            is Indexing -> currentStatus.progress.total.takeIf { it > 0 }
            is ReadyState -> currentStatus.summary.indexedCount
            else -> null
        }
        val libraryScope = state.options
        val all = libraryScope.range == PhotoRange.all
        val chosen = libraryScope.range == PhotoRange.chosen
        val includePeople = libraryScope.people
        val detailed = libraryScope.toQuery().places
        // If the media service cannot be reached, access is reported as full.
        val mediaStore = runCatching { index.runWithRetry { it.useCase.services.entryGate } }.getOrNull()
        val limitedAccess = mediaStore != null &&
            mediaStore.authorizationStatus() == PermissionStatus.limited
        val complete = state.state is ReadyState
        val version = summary.analysisVersion
        val stats = summary.library
        val groups = summary.groups
        var items: MutableList<CyviDexEvidenceItem> = ArrayList()
        val details = HashMap<String, List<*>?>()

        // A home insight is added only when a city group matches both the home city and country.
        // With an empty country code, the text shows the city alone.
        val home = summary.home
        if (home != null) {
            val country = home.countryCode
            val city = home.city
            val group = groups.firstOrNull {
                it.kind == EntityType.city && it.facts?.get("city") == city && it.facts?.get("countryCode") == country
            }
            if (group != null) {
                InsightFormatter.addInsight(
                    ObjectRef<MutableList<CyviDexEvidenceItem>>().also { it.element = items }, details, "home", "place", "Home",
                    "Home: most everyday photos are taken in ${if (country.isNotEmpty()) "$city, $country" else city}",
                    group.photoCount, group.membersFingerprint!!, group.sampleAssetIDs!!,
                )
            }
        }
        // Share denominator excluding screenshots, at least 1. With 50 indexed and 50 screenshots
        // it is 1, not 0.
        val max = maxOf(1, stats.indexed - stats.screenshots)
        for ((kind, limit) in InsightFormatter.insightLimits) {
            // Each kind contributes at most its limit from insightLimits, and people groups are
            // skipped when people are excluded from the library options.
            for (group in groups.filter { it.kind == kind }.take(limit)) {
                if (kind == EntityType.people && !includePeople) continue
                // Categories follow the enum's declaration order; an ordinal outside 0 to 13
                // throws.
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
                InsightFormatter.addInsight(
                    ObjectRef<MutableList<CyviDexEvidenceItem>>().also { it.element = items }, details, group.id!!, category, group.title!!,
                    InsightFormatter.describeGroup(group, max),
                    group.photoCount, group.membersFingerprint!!, group.sampleAssetIDs!!,
                )
            }
        }
        // At most 200 items go forward before the size check.
        items = items.take(200).toMutableList()

        val coverage = CyviDexCoverage(
            stats.indexed,
            total?.let { maxOf(it, stats.indexed) },
            stats.photos,
            stats.videos,
            stats.screenshots,
            stats.firstDay,
            stats.lastDay,
            if (chosen) "chosen" else if (all) "all" else "recent",
            if (limitedAccess) "limited" else "full",
            includePeople,
            detailed,
            complete,
        )
        // Drop items from the end until the payload fits.
        while (items.size > 1) {
            // The limit is 60000 canonical bytes. The loop stops at one item, so a single
            // oversized item is still kept.
            if (CyviDexEvidence.canonicalBytes(version, coverage, items).size <= 60000) break
            items.removeAt(items.lastIndex)
        }
        // Details are kept only for items that survived the trimming.
        val ids = items.map { it.id }.toSet()
        val selected = items.toList()
        val selectedDetails = details.filterKeys { it in ids }
        // Lowercase hex SHA-256 of the same canonical bytes used for the size check, so identical
        // evidence yields an identical hash.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(CyviDexEvidence.canonicalBytes(version, coverage, items))
            .joinToString("") { "%02x".format(it) }
        val evidence = CyviDexLocalEvidence(version, coverage, selected, selectedDetails as Map<String, List<String>>, hash)
        analysisResult.value = summary

        val previous = cachedProfile.value
        // A group that grew with the same hash counts as unchanged. Old 30 photos, new 35: keep
        // the old evidence. Old 30, new 25: replace it.
        if (reason == SyncReason.Library && indexing && previous != null) {
            // While indexing, only replace the evidence when an item was lost, shrank or changed.
            val byId = selected.associateBy { it.id }
            val changed = previous.items.any { old ->
                val updated = byId[old.id]
                updated == null || updated.photos < old.photos || (updated.photos == old.photos && updated.hash != old.hash)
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

    /**
     * Uploads the cached evidence as this device's source, with at most 2 stale_evidence retries.
     * It stops early when the request is outdated, the profile is off, a withdrawal is owed,
     * nothing is cached, or this revision is already uploaded. That last case also clears a
     * pending Upload or Consent change.
     */
    internal suspend fun pollAttempts(requestGeneration: Int) {
        var attempts = 0
        val maxAttempts = 2
        while (true) {
            if (attempts >= maxAttempts || !isCurrent(requestGeneration) || !localState().profileOn ||
                localState().isObligatory
            ) return
            val evidence = cachedProfile.value ?: return
            if (evidence.revision == localState().uploadedRevision) {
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
                startCleanup()
                return
            }
            // Each attempt sends the next sequence under the current epoch. After a stale reply,
            // the server's sequence is adopted, so server 9 makes the next attempt send 10.
            val sequence = localState().sequence + 1
            val revision = localState().epoch
            try {
                val result = client.replaceSource(
                    deviceId,
                    CyviDexEvidence(revision, sequence, evidence.revision, analysisVersion = evidence.analysisVersion, coverage = evidence.coverage, items = evidence.items),
                )
                // The epoch check drops replies that arrive after applyProfile or a reset moved
                // the epoch during the call.
                if (!isCurrent(requestGeneration) || !localState().profileOn || localState().epoch != revision) return
                val source = result.source
                if (source != null) {
                    setProgress(localState().copy(sourceId = source.id))
                }
                if (result.status == "stale_evidence") {
                    setProgress(localState().copy(sequence = source?.sequence ?: sequence))
                    saveState()
                    attempts++
                    continue
                }
                if (result.status == "stored" || result.status == "unchanged") {
                    setProgress(
                        localState().copy(
                            sequence = sequence,
                            uploadedRevision = evidence.revision,
                            uploadedIndexed = evidence.coverage.indexed,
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
                // sequence never goes backwards.
                resetState(closedByUser = false)
                if (source != null) {
                    val state = localState()
                    setProgress(state.copy(epoch = source.epoch, sequence = maxOf(state.sequence, source.sequence)))
                    saveState()
                }
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrent(requestGeneration)) return
                // The consent error code records Consent; any other failure records Upload. Either
                // way cleanup is scheduled to retry.
                setPhase(
                    if ((e as? ApiException)?.errorCode != "ai_consent_required") ProfileChangeKind.Upload
                    else ProfileChangeKind.Consent,
                )
                startCleanup()
                return
            }
        }
    }

    /**
     * Sends owed withdrawals, and does nothing when none are owed. Erase epochs go first, then
     * this device's withdrawal epoch. Each field is cleared only if it is unchanged since it was
     * read, so a withdrawal added during the call survives for the next run.
     */
    internal suspend fun syncRemote(requestGeneration: Int) {
        if (!localState().isObligatory) return
        val client = indexingCoordinator.client()
        if (client == null) {
            setPhase(ProfileChangeKind.Withdrawal)
            startCleanup()
            return
        }
        try {
            val withdrawals = localState().eraseEpochs
            if (withdrawals != null) {
                val updated = client.updateEpochs(withdrawals)
                if (!isCurrent(requestGeneration)) return
                profileState.value = updated
                if (localState().eraseEpochs == withdrawals) {
                    setProgress(localState().copy(eraseEpochs = null))
                }
                saveState()
            }
            val revision = localState().withdrawEpoch
            if (revision != null) {
                val deviceId = indexingCoordinator.deviceId()
                // Without a device id the source cannot be named, so the withdrawal stays pending
                // and cleanup is scheduled.
                if (deviceId == null) {
                    setPhase(ProfileChangeKind.Withdrawal)
                    startCleanup()
                    return
                }
                val updated = client.setSourceEpoch(deviceId, revision)
                if (!isCurrent(requestGeneration)) return
                profileState.value = updated
                if (localState().withdrawEpoch == revision) {
                    setProgress(localState().copy(withdrawEpoch = null))
                }
                saveState()
            }
            // With the profile off and no open command, the server's source id and epoch become
            // the local baseline.
            val source = profile()?.findSource(indexingCoordinator.deviceId())
            if (source != null && !localState().profileOn && localState().openCommand == null) {
                setProgress(localState().copy(sourceId = source.id, epoch = source.epoch))
                saveState()
            }
            if (!localState().isObligatory && pendingChange() == ProfileChangeKind.Withdrawal) {
                setPhase(null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure leaves the owed fields in place, so a later retry resends them.
            if (isCurrent(requestGeneration)) {
                setPhase(ProfileChangeKind.Withdrawal)
                startCleanup()
            }
        }
    }

    /**
     * Fetches the profile on the IO dispatcher and applies it back on the main thread.
     * applyProfile then reconciles local state with it.
     */
    internal suspend fun loadProfile(requestGeneration: Int) {
        val client = indexingCoordinator.client() ?: return
        try {
            val sections = listOf("photo-life")
            val loaded = withContext(Dispatchers.IO) { client.getProfile() }
            if (!isCurrent(requestGeneration)) return
            profileState.value = loaded
            applyProfile()
            // Success clears a failure message or the loading state, not another state.
            if (loadState() is Failed || loadState() == SessionResult.Loading) {
                setError(SessionResult.Idle)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // With no profile on screen, the failure is shown. When an older profile is still
            // shown, it stays and only the Loading state is cleared.
            if (isCurrent(requestGeneration) && profile() == null) {
                setError(Failed("Couldn't load your profile. Check your connection."))
            } else if (isCurrent(requestGeneration) && loadState() == SessionResult.Loading) {
                setError(SessionResult.Idle)
            }
        }
    }

    /**
     * Maps known API error codes to user text; any other error, including non-API exceptions, gets
     * the generic connection message.
     */
    internal fun errorMessage(error: Exception): String {
        return when ((error as? ApiException)?.errorCode) {
            "ai_consent_required" -> "Allow AI processing first."
            "device_not_found" -> "This phone isn't registered yet. Try again in a moment."
            "no_evidence" -> "There is nothing indexed to write a profile from yet."
            else -> "Couldn't reach Impo. Try again."
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets files and responses with extra fields still decode;
         * encodeDefaults writes every field, so saved files are complete.
         */
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        /**
         * Returns null for a missing, unreadable or malformed file instead of throwing.
         */
        fun <T> readJson(file: File, serializer: KSerializer<T>): T? =
            runCatching { json.decodeFromString(serializer, file.readText()) }.getOrNull()
    }
}
