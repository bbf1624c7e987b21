/*
 * Loads today's photos from the library off the main thread and publishes them, with a count
 * caption, as the recap state.
 */
package app.core

import app.model2.FamilyMemberLocation
import app.photos.PhotoLibrary
import app.ui2.PhotoRecapState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** The family map's Photo Recap: this device's photos of today, loaded while the group's members show. */
class PhotoRecapModel(private val library: PhotoLibrary) {
    private val mutableState = MutableStateFlow(PhotoRecapState())
    val state: StateFlow<PhotoRecapState> = mutableState

    suspend fun load(members: List<FamilyMemberLocation>) {
        // With no members nothing is loaded and the previous state stays as it was.
        if (members.isEmpty()) return
        // A failing library read counts as no photos, so load does not throw.
        val items = withContext(Dispatchers.IO) { runCatching { library.today() }.getOrDefault(emptyList()) }
        // One item gives "1 photo today", three give "3 photos today", and none gives a null
        // caption.
        mutableState.value = PhotoRecapState(items, if (items.isEmpty()) null else "${items.size} photo${if (items.size == 1) "" else "s"} today")
    }
}
