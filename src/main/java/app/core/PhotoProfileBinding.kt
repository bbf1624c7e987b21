package app.core

import androidx.lifecycle.viewModelScope
import app.intelligence.EntryFlagState
import app.intelligence.Paused
import app.intelligence.ReadyState
import app.intelligence.Unfinished
import app.photos.PausedState
import app.photos.PhotoProfileController
import app.photos.PhotoViewModel
import app.photos.SyncStatus
import app.photos.UnfinishedState
import app.photos.UpToDateState
import app.session.PhotoIndexingCoordinator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Makes the account's photo profile controller on the photo index and keeps it following the
 * index (ImportLambda): kind 0 on each change of the index's account (the controller's files and
 * stored state), kind 1 on each new indexed batch, kind 2 on each library change and kind 3 on
 * each reading status, while [viewModel] lives.
 */
internal object PhotoProfileBinding {
    fun bind(viewModel: MainViewModel, photos: PhotoViewModel): PhotoProfileController {
        val profile = PhotoProfileController(photos, PhotoIndexingCoordinator(viewModel))
        val scope = viewModel.viewModelScope
        scope.launch { photos.state.map { it.account }.distinctUntilChanged().collect(ImportLambda(profile, 0)) }
        scope.launch { photos.state.map { it.batchCount }.distinctUntilChanged().collect(ImportLambda(profile, 1)) }
        scope.launch { photos.state.map { it.libraryVersion }.distinctUntilChanged().collect(ImportLambda(profile, 2)) }
        scope.launch { photos.state.map { syncStatus(it.state) }.distinctUntilChanged().collect(ImportLambda(profile, 3)) }
        return profile
    }

    /** The reading status a finished index run ends in, with its indexed count; null while running or idle. */
    fun syncStatus(state: EntryFlagState): SyncStatus? = when (state) {
        is Paused -> PausedState(state.summary.indexedCount)
        is Unfinished -> UnfinishedState(state.summary.indexedCount)
        is ReadyState -> UpToDateState(state.summary.indexedCount)
        else -> null
    }
}
