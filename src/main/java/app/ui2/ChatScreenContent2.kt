/*
 * Builds the photo library grid inside a LazyGridScope, adding keyed items in a fixed order: an
 * optional sharing card, the eyebrow header, then a section chosen by the current load state. A
 * loaded page with photos adds a people filter, a map of located photos, one item per photo and an
 * optional truncation footer. An empty page shows a header instead. The load, person and photo
 * MutableState objects are handed to the section contents rather than read here, except for the
 * person id used in the map key.
 */
package app.ui2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.common.IndexedKey
import app.core.MainViewModel
import app.core.ScopedRequest
import app.core.UiState
import app.model2.ApiClient2
import app.model2.Family
import app.model2.FamilyLibraryPhoto
import app.model2.LibraryOwner
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import java.util.HashSet

class ChatScreenContent2(
    val uiState: UiState,
    val allPhotos: List<FamilyLibraryPhoto>,
    val photos: List<FamilyLibraryPhoto>,
    val viewModel: MainViewModel,
    val apiClient: ApiClient2,
    val label: String,
    val owner: LibraryOwner,
    val loadState: MutableState<PhotoLoadState>,
    val scope: CoroutineScope,
    val request: ScopedRequest,
    val selectedPerson: MutableState<String?>,
    val selectedPhoto: MutableState<Any?>
) : Function1<Any?, Any?> {

    /**
     * Every key is a fixed string except the map item and the per-photo items, so each section
     * keeps its identity in the lazy grid across recompositions.
     */
    override fun invoke(o: Any?): Any? {
        val gridScope = o as LazyGridScope

        val state = uiState
        val sharing = state.sharing
        val heading = label

        if (sharing != null) {
            val span = OnDemand(12)
            val content = SharingCardContent(viewModel, state, apiClient, heading, owner, 6)
            gridScope.item(key = "sharing", span = span, content = x1.d_2(content, true, -1236297655))
        }

        val eyebrowSpan = OnDemand(7)
        val eyebrow = HeaderContent(heading, 2)
        gridScope.item(key = "eyebrow", span = eyebrowSpan, content = x1.d_2(eyebrow, true, 1280677956))

        val load = loadState
        val value = load.value

        // Loading and failed states add a single item. Any value other than PhotosLoading,
        // PhotosFailed or Loaded throws NoWhenBranchMatchedException.
        if (value == PhotosLoading) {
            gridScope.item(key = "loading", span = OnDemand(8), content = GridSingletons.loadingContent)
        } else {
            val failed = value == PhotosFailed
            val scopedRequest = request
            val person = selectedPerson

            if (failed) {
                val failedSpan = OnDemand(9)
                val content = GridSectionContent(scope, load, scopedRequest, person, 3)
                gridScope.item(key = "failed", span = failedSpan, content = x1.d_2(content, true, 1549261059))
            } else {
                if (value !is Loaded) {
                    throw NoWhenBranchMatchedException()
                }

                val page = value.page

                // The empty check uses the loaded page, while the filter, map and item list below
                // are built from allPhotos and photos.
                if (page.photos.isEmpty()) {
                    val emptySpan = OnDemand(10)
                    val content = HeaderContent(heading, 3)
                    gridScope.item(key = "empty", span = emptySpan, content = x1.d_2(content, true, -1329719607))
                } else {
                    val people = ArrayList<Family>(allPhotos.size)
                    for (photo in allPhotos) {
                        people.add(photo.person)
                    }

                    // Deduplicates by person id, keeping the first occurrence. For example, photos
                    // by ids a, b, a give people a and b, so the filter appears; with a single
                    // distinct person it is omitted.
                    val seen = HashSet<Any?>()
                    val distinctPeople = ArrayList<Family>()

                    for (member in people) {
                        if (seen.add(member.id)) {
                            distinctPeople.add(member)
                        }
                    }

                    if (distinctPeople.size > 1) {
                        val peopleSpan = OnDemand(11)
                        val content = PeopleFilterContent(11, person, distinctPeople)
                        gridScope.item(key = "people", span = peopleSpan, content = x1.d_2(content, true, -954489691))
                    }

                    val all = photos
                    val located = ArrayList<FamilyLibraryPhoto>()

                    for (photo in all) {
                        if (photo.latitude != null && photo.longitude != null) {
                            located.add(photo)
                        }
                    }

                    // Only photos with both latitude and longitude are mapped, capped at the first
                    // 100 in list order.
                    val mapped = located.take(100)
                    val selected = selectedPhoto

                    if (mapped.isNotEmpty()) {
                        val personId = person.value

                        // Putting the selected person id in the key, or "all" when none is
                        // selected, makes the grid treat a filter change as a new item, e.g.
                        // "map-all" becoming "map-42".
                        val key = "map-" + (personId ?: "all")

                        val mapSpan = OnDemand(13)
                        val content = GridSectionContent(scopedRequest, mapped, selected, all, 4)
                        gridScope.item(key = key, span = mapSpan, content = x1.d_2(content, true, -74132914))
                    }

                    val keySelector = OnDemand(5)
                    val count = all.size
                    // The item count and the key and content-type lookups are all built over the
                    // same photos list, so an index means the same photo in each.
                    val itemKey = IndexedKey(13, keySelector, all)
                    val itemContentType = IndexedContentType(all, 7)
                    val itemContent = PhotoItemContent(all, scopedRequest, selected, all, 2)
                    gridScope.items(
                        count = count,
                        key = itemKey,
                        span = null,
                        contentType = itemContentType,
                        itemContent = x1.d_2(itemContent, true, -1117249557),
                    )

                    // The footer is added only when the page reports truncation.
                    if (page.truncated) {
                        gridScope.item(key = "truncated", span = OnDemand(6), content = GridSingletons.truncatedContent)
                    }
                }
            }
        }

        return Unit
    }
}
