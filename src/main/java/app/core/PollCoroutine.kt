/*
 * Starts a family photo sync based on kind. Kind 0 waits five seconds and syncs only if the
 * selection is limited or something is shared; any other kind requests media permissions first,
 * then syncs unconditionally.
 */
package app.core

import app.intelligence.PackCatalogs
import app.photos.PhotoUtils as App
import app.photos.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PollCoroutine(private val cache: FamilyPhotoSync, private val kind: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                delay(timeMillis = 5000L)
                // The state is read after the wait, so changes made during those five seconds are
                // taken into account.
                if (this.cache.uiState.value.limitedSelection || this.cache.uiState.value.sharedCount > 0) {
                    this.cache.startSync()
                }
            }

            else -> {
                val app: App = AppGlobals.defaultState
                val list: Array<String> = PackCatalogs.mediaPermissions()
                app.requestPermissions(permissions = list)
                this.cache.startSync()
            }
        }
    }
}
