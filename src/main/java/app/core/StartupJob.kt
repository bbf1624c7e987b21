package app.core

import app.photos.LoadSession
import app.photos.PhotoProfileController
import app.photos.SyncReason
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal object StartupJob {
    /** Starts a photo load job whenever the watched store value changes. */
    suspend fun collect(owner: MainViewModel, controller: PhotoProfileController) {
        // Only a change in the key set starts a load; new values under the same keys do not. The
        // first emission also starts one.
        owner.store.flow
            .map { it.keys }
            .distinctUntilChanged()
            .collect {
                controller.launchJob(LoadSession(controller))
            }
    }

    /** Syncs the widget bridge, starts a photo load and a foreground analysis, then refreshes the profile. */
    suspend fun refresh(owner: MainViewModel, controller: PhotoProfileController) {
        // The bridge is read again after the suspending sync.
        owner.app.widgetBridge?.syncPhotos()
        owner.app.widgetBridge?.incrementRetryCount()
        controller.launchJob(LoadSession(controller))
        controller.startAnalysis(SyncReason.Foreground)
        // The profile refresh is requested last, after the load job and the analysis have been
        // started.
        owner.refreshProfileIfNeeded()
    }
}
