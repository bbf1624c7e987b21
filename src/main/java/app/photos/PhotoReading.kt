package app.photos

import app.intelligence.DownloadingProgress
import app.intelligence.IndexFailure
import app.intelligence.IndexingStatus
import app.intelligence.LoadingStatus
import app.intelligence.PermissionStatus
import app.intelligence.Preparing
import app.intelligence.ReadyState

/** What the photo reading card (PhotoReadingContent) shows for the engine's status. */
sealed class PhotoReadingPhase {
    object Idle : PhotoReadingPhase()
    object NoAccess : PhotoReadingPhase()
    object Failed : PhotoReadingPhase()
    data class Downloading(val percent: Int) : PhotoReadingPhase()
    data class Reading(val label: String?, val done: Int, val total: Int) : PhotoReadingPhase()
    data class Paused(val count: Int) : PhotoReadingPhase()
    data class Unfinished(val count: Int) : PhotoReadingPhase()
    data class Done(val count: Int) : PhotoReadingPhase()

    companion object {
        /** The phase of PhotoViewModel's [state]; an enabled engine without photo access asks for it. */
        internal fun of(state: State, access: PhotoAccess): PhotoReadingPhase = when {
            state.isEnabled && access == PhotoAccess.None -> NoAccess
            else -> when (val status = state.state) {
                is DownloadingProgress -> Downloading((status.fraction * 100).toInt())
                is LoadingStatus -> Reading(null, 0, 0)
                is Preparing -> Reading(null, status.progress.completed, status.progress.total)
                is IndexingStatus -> Reading(null, status.progress.completed, status.progress.total)
                is app.intelligence.Paused -> Paused(status.summary.indexedCount)
                is app.intelligence.Unfinished -> Unfinished(status.summary.indexedCount)
                is ReadyState -> Done(status.summary.indexedCount)
                is app.intelligence.Failed -> Failed
                else -> Idle
            }
        }
    }
}

/** A change the user asked for that waits for the phone to be online. */
enum class PendingChange(val message: String) {
    Withdrawal("What Impo wrote about your photos is deleted from Impo as soon as this phone is online."),
}

/** How much of the library Impo may read. */
enum class PhotoAccess {
    Full, Limited, None;

    fun hasAccess(): Boolean = this != None

    companion object {
        fun of(status: PermissionStatus): PhotoAccess = when (status) {
            PermissionStatus.authorized -> Full
            PermissionStatus.limited -> Limited
            else -> None
        }
    }
}

/** Which photos are read (MyPhotosOptions.range). */
enum class ReadingScope {
    ChosenPhotos, ThreeMonths, OneYear, Everything;

    companion object {
        fun of(range: PhotoRange): ReadingScope = when (range) {
            PhotoRange.chosen -> ChosenPhotos
            PhotoRange.recent -> ThreeMonths
            PhotoRange.year -> OneYear
            PhotoRange.all -> Everything
        }
    }
}

data class ReadingSettings(val scope: ReadingScope)

/** The card's view of the index: its reading settings and the last failure. */
internal data class PhotoIndexState(val settings: ReadingSettings, val failure: IndexFailure?) {
    internal constructor(state: State) : this(ReadingSettings(ReadingScope.of(state.options.range)), state.failure)
}

/** The dates the read photos span, as shown ("from to to"). */
data class DateSpan(val from: String?, val to: String?)

/** What was read: the latest photos and their span. */
internal data class PhotoReadSummary(val recentPhotos: List<Match>, val range: DateSpan?)

/** The card's model: the summary once photos were read, and a change waiting to be sent. */
internal class PhotoIndexViewModel(val summary: PhotoReadSummary?, val pendingChange: PendingChange?) {
    internal constructor(state: State) : this(
        state.recentlyIndexed.takeIf { it.isNotEmpty() }?.let { PhotoReadSummary(it, null) },
        null,
    )
}

/**
 * The card's actions on the photo engine: pause stops reading, resume and retry start it again,
 * mobile data lets the model download use a metered network, and "Choose more" asks for more
 * photos ([chooseMore], the system's photo picker permission).
 */
internal class PhotoIndexController(private val photos: PhotoViewModel, private val chooseMore: () -> Unit) {
    suspend fun pause() = photos.stop()

    suspend fun resume() = photos.start()

    suspend fun retry() = photos.syncPhotos()

    suspend fun allowCellular() {
        photos.runWithSession { app.intelligence.PackInstaller.update(it.useCase.client, true) }
        photos.syncPhotos()
    }

    fun selectMorePhotos() = chooseMore()
}
