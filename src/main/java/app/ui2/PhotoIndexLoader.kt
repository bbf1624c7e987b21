/*
 * On each value it receives, refreshes the stored media access level, clears the error state and
 * the bitmap cache, then branches on whether access is granted. With access, a search queued in
 * mediaStore is replayed against indexSource and the index is installed. If the catalog also has a
 * profile, catalog.job is replaced by the result of ok.z.z around a SequencedTask. Without access,
 * mediaStore is reset but keeps its pending search, and it shows the settings message.
 */
package app.ui2

import android.content.Context
import app.photos.AiAccessLevel
import app.photos.PhotoProfileController
import app.photos.PhotoUtils
import app.photos.PhotoViewModel
import app.photos.ProfileTask
import app.photos.SearchStateHolder
import app.photos.SequencedTask
import app.photos.ThumbnailLoader

/**
 * Re-checks media access on every emitted value and resumes indexing when access is granted.
 */

internal class PhotoIndexLoader(
    private val context: Context,
    private val mediaStore: SearchStateHolder,
    private val indexSource: PhotoViewModel,
    private val catalog: PhotoProfileController,
    private val accessStatus: androidx.compose.runtime.MutableState<Any?>,
    private val errorMessage: androidx.compose.runtime.MutableState<Any?>,
) : rk.i_2<Int> {

    override suspend fun d(value: Int) {
        val access = PhotoUtils.mediaAccessLevel(context)
        accessStatus.value = access
        errorMessage.value = null
        ThumbnailLoader.bitmapCache.evictAll()
        // The decision reads accessStatus back after the write above, so the value must be an
        // AiAccessLevel or the cast fails.
        val granted = (accessStatus.value as AiAccessLevel).hasAccess()
        if (granted) {
            val index = indexSource
            // pendingSearch is captured before clear(true) and replayed with the same query,
            // filters and sort before setIndex runs.
            val pending = mediaStore.pendingSearch
            mediaStore.clear(true)
            if (pending != null) {
                mediaStore.search(pending.query, index, pending.filters, pending.sort)
            }
            mediaStore.setIndex(index)
            val task = ProfileTask(3, catalog, null)
            if (catalog.profile != null) {
                // The previous job and generation are read before catalog.job is overwritten, and
                // both are handed to SequencedTask together with the ProfileTask.
                val previous = catalog.job
                val generation = catalog.generation
                catalog.job = ok.z.z(
                    catalog.scope,
                    null,
                    null,
                    SequencedTask(previous, catalog, generation, task, null, 0),
                    3
                )
            }
        } else {
            val pending = mediaStore.pendingSearch
            mediaStore.clear(true)
            // Keep the pending search across the reset.
            mediaStore.pendingSearch = pending
            mediaStore.showError("Vela can't see your photos. Allow access in Settings.")
        }
    }
}
