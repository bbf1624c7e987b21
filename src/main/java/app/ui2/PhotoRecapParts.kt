/*
 * Builds the pieces of the photo recap sheet: a titled header with a close button, a camera fit
 * for its map, the map's pins and the lazy list of photos. The pins and the list share one
 * LazyListState and one photo order. The list's first item is the title, so photo i sits at list
 * item i + 1, and a pin's tap scrolls there. Only photos with a longitude are fitted or pinned.
 * The title's alpha, translation and scale are read as MutableState inside graphicsLayer, so
 * changing them redraws the title without rebuilding the rows.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.ScopedRequest
import app.model2.FamilyLibraryPhoto
import app.model2.FeedHelpers
import app.model2.spanningBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A sheet's title row with its close button ("Photo Recap", "Route"). */
@Composable
fun SheetHeader(title: String, onDismiss: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weight(1f) lets the title take the remaining width, so the close button keeps its
        // size at the row's end.
        Text(title, Modifier.weight(1f).semantics { heading() }, style = MaterialTheme.typography.titleMedium)
        QuietButton("Close", onDismiss, Modifier.testTag("sheet.close"))
    }
}

/**
 * The camera fit of PhotoRecapSheet's map (the first commit's `androidx.lifecycle.r_2` kind 11, out
 * of the build): fits the map to the region enclosing the located photos.
 */
fun photoMapFit(photos: List<FamilyLibraryPhoto>, map: MapBoundsController): suspend CoroutineScope.() -> Unit = {
    val region = spanningBounds(photos.mapNotNull { photo -> photo.longitude?.let { photo.latitude!! to it } }, 0.0)
    if (region != null) {
        // This runs only for a non-null region; when spanningBounds gives null, the camera is left
        // where it is.
        map.fitBounds(region, false)
    }
}

/**
 * PhotoRecapSheet's map pins (kind 1): one pin per located photo; a tap scrolls the sheet's list to
 * that photo's row (its header row comes first).
 */
class PhotoMapContent(
    val mappedPhotos: List<FamilyLibraryPhoto>,
    val request: ScopedRequest,
    val mapState: MapBoundsController,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val photos: List<FamilyLibraryPhoto>,
    val kind: Int,
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(box: BoxScope, composer: Composer, changed: Int) {
        composer.emit {
            for (photo in mappedPhotos) {
                // Photos without a longitude get no pin, so there can be fewer pins than entries
                // in mappedPhotos.
                val longitude = photo.longitude ?: continue
                // The tap scrolls to the photo's index in photos plus one, past the title item.
                // For example, the photo at index 2 goes to list item 3. A photo missing from
                // photos gives indexOf -1, which scrolls to item 0, the title.
                Box(
                    mapMarkerModifier(mapState, photo.latitude!!, longitude, 0.5f)
                        .size(14.dp)
                        .background(LocalAppColors.current.accent, CircleShape)
                        .clickable { scope.launch { listState.animateScrollToItem(photos.indexOf(photo) + 1) } }
                        .testTag("reply.photos.pin." + photo.id),
                )
            }
        }
    }
}

/**
 * PhotoRecapSheet's list: the title (shown with the sheet's [alpha], [translation] and [scale]),
 * then a row per photo; a tap on a row calls [onPhotoClick] with the photo and its index.
 */
class PhotoListContent(
    val photos: List<FamilyLibraryPhoto>,
    val title: String,
    val request: ScopedRequest,
    val onPhotoClick: (FamilyLibraryPhoto, Int) -> Unit,
    val scope: CoroutineScope,
    val alpha: MutableState<Float>,
    val translation: MutableState<Float>,
    val scale: MutableState<Float>,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // Lazy list keys must be unique. This fixed key therefore must not equal any photo id used
        // by the rows below.
        list.item(key = "title") {
            Text(
                title,
                Modifier.graphicsLayer {
                    // The qualified name is needed because the graphicsLayer receiver has its own
                    // alpha property, which the plain name would refer to.
                    this.alpha = this@PhotoListContent.alpha.value
                    translationY = translation.value
                    scaleX = scale.value
                    scaleY = scale.value
                },
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // The index passed to onPhotoClick is the photo's position in photos, one less than its
        // position in the lazy list.
        list.itemsIndexed(photos, key = { _, photo -> photo.id }) { index, photo ->
            Column(
                Modifier.fillMaxWidth().clickable { onPhotoClick(photo, index) }.testTag("reply.photos.photo." + photo.id),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(FeedHelpers.photoCaption(photo), style = MaterialTheme.typography.bodyLarge)
                Text(photo.person.displayName, color = mutedTextColor(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
