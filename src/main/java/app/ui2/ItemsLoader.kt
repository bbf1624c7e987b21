/*
 * Loads up to six photos from FamilyApi.fetchLibraryInfo into items, then sets loadingDone. It
 * also sets loadingDone when the request is null or the call fails, while cancellation is rethrown
 * and leaves loadingDone unchanged.
 */
package app.ui2

import app.model2.FamilyApi
import app.core.ScopedRequest
import kotlinx.coroutines.CancellationException

class ItemsLoader(val request: ScopedRequest?) {
    val items = androidx.compose.runtime.mutableStateOf(emptyList<Any?>())
    val loadingDone = androidx.compose.runtime.mutableStateOf(false)

    suspend fun loadItems() {
        if (request == null) {
            loadingDone.value = true
            return
        }
        try {
            // A null callback throws here and is caught below like any failed load.
            val response = FamilyApi.fetchLibraryInfo(request.callback!!)
            val items = response.photos.take(6)
            this.items.value = items
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed load keeps the current items.
        }
        loadingDone.value = true
    }
}
