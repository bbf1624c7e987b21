/*
 * Draws a photo recap sheet as a composable lambda whose kind chooses the layer. Any kind but 0
 * emits a full-size Surface tagged "reply.photos.sheet" and gives it, as content, a kind-0 copy
 * built from the same arguments. Kind 0 lays out a header, an optional 260 dp map of located
 * photos, and a weighted LazyColumn built from the photos, whose starting position follows the
 * selected photo. Derived values such as the located list, the map controller and the list content
 * are kept in composer slots and rebuilt only when their inputs change.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import app.core.ScopedRequest
import app.ui2.ChatTypography.sheetColor
import kotlinx.coroutines.CoroutineScope
import app.model2.FamilyLibraryPhoto

class PhotoRecapSheet(val onDismiss: () -> Unit, val photos: ArrayList<FamilyLibraryPhoto>, val title: String, val request: ScopedRequest, val onPhotoClick: (FamilyLibraryPhoto, Int) -> Unit, val selectedPhotoId: String?, val alpha: MutableState<Float>, val translation: MutableState<Float>, val scale: MutableState<Float>, val kind: Int) : (Any?, Any?) -> Any? {
	override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
		when (kind) {
			0 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				// The body runs when shouldExecute returns true for the low two bits of changed;
				// otherwise skipToGroupEnd keeps the group's earlier output.
				if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
					val columnModifier = Modifier.fillMaxSize().navigationBarsPadding()
					composer.emit { Column(columnModifier) {
					SheetHeader("Photo Recap", onDismiss)

					val photos = this@PhotoRecapSheet.photos
					val size = photos.size
					var selectedIndex = 0
					var i = 0
					// Finds the first photo whose id equals selectedPhotoId: the third photo gives
					// 2, so the list opens at index 3, and no match gives -1, which becomes index
					// 1.
					while (true) {
						if (i >= size) {
							selectedIndex = -1
							break
						}
						val photo = photos[i]
						i++
						if (photo.id == selectedPhotoId) {
							break
						}
						selectedIndex++
					}
					// the list starts with the map, so photo rows are shifted by one
					val listState = rememberLazyListState((if (selectedIndex < 0) 0 else selectedIndex) + 1)
					val empty = Composer.Empty
					val scope = rememberCoroutineScope()
					val photosChanged = composer.changed(photos)
					var mappedSlot = composer.rememberedValue()
					// Only photos with both place and latitude set are kept, and no more than the
					// first 100; the list is recomputed when photos is reported changed or the
					// slot is still empty.
					if (photosChanged || mappedSlot === empty) {
						val located = ArrayList<FamilyLibraryPhoto>()
						val photoCount = photos.size
						var j = 0
						while (j < photoCount) {
							val photo = photos[j]
							j++
							if (photo.place != null && photo.latitude != null) {
								located.add(photo)
							}
						}
						mappedSlot = located.take(100)
						composer.updateRememberedValue(mappedSlot)
					}
					val mappedPhotos = mappedSlot as List<FamilyLibraryPhoto>
					val modifierCompanion = Modifier
					val request = this@PhotoRecapSheet.request
					// The map is composed only when at least one photo is located. Each branch
					// uses its own group key, so the two never share slots. Where MapLibre's native library
					// is missing (a plain JVM) the sheet shows without the map, as the family map does.
					if (!mappedPhotos.isEmpty() && familyMapAvailable) {
						composer.startReplaceGroup(-1790309239)
						var mapSlot = composer.rememberedValue()
						// The MapBoundsController is created once and kept for as long as this
						// group stays in the composition.
						if (mapSlot === empty) {
							mapSlot = MapBoundsController()
							composer.updateRememberedValue(mapSlot)
						}
						val mapState = mapSlot as MapBoundsController
						val mappedChanged = composer.changedInstance(mappedPhotos)
						var effectSlot = composer.rememberedValue()
						// A new photoMapFit block is made whenever the located list is a different
						// instance, and LaunchedEffect, keyed on the controller and that list,
						// then restarts.
						if (mappedChanged || effectSlot === empty) {
							effectSlot = photoMapFit(mappedPhotos, mapState)
							composer.updateRememberedValue(effectSlot)
						}
						LaunchedEffect(mapState, mappedPhotos, effectSlot as suspend CoroutineScope.() -> Unit)
						val mapModifier = modifierCompanion.fillMaxWidth(1.0f).height(260.dp)
						val mapContent = PhotoMapContent(mappedPhotos, request, mapState, scope, listState, photos, 1)
						// The map content lambda is called with the current composer and a changed
						// value of 0.
						MapContainer(mapState, mapModifier, false, showAttribution = false) { mapContent(this, currentComposer, 0) }
						composer.endReplaceGroup()
					} else {
						composer.startReplaceGroup(-1789503921)
						composer.endReplaceGroup()
					}
					val fillWidth = modifierCompanion.fillMaxWidth(1.0f)
					if (!(1.0f > 0.0)) {
						throw IllegalArgumentException("invalid weight; must be greater than zero")
					}
					// Weight 1 lets the list fill the height left under the header and the map.
					val listModifier = fillWidth.weight(1.0f, true)
					val padding = 20f
					val contentPadding = PaddingValues(padding.dp, padding.dp, padding.dp, padding.dp)
					val arrangement = Arrangement.spacedBy(16f.dp)
					val title = this@PhotoRecapSheet.title
					// The list content is rebuilt on first composition or when title, photos,
					// request, onPhotoClick or scope changes; alpha, translation and scale are
					// passed in as state holders and are not compared.
					val inputsChanged = composer.changed(title) or composer.changedInstance(photos) or composer.changedInstance(request)
					val onPhotoClick = this@PhotoRecapSheet.onPhotoClick
					val anyChanged = inputsChanged or composer.changedInstance(onPhotoClick) or composer.changedInstance(scope)
					var contentSlot = composer.rememberedValue()
					if (anyChanged || contentSlot === empty) {
						val listContent = PhotoListContent(photos, title, request, onPhotoClick, scope, alpha, translation, scale)
						composer.updateRememberedValue(listContent)
						contentSlot = listContent
					}
					LazyColumn(listModifier, listState, contentPadding, verticalArrangement = arrangement, content = contentSlot as LazyListScope.() -> Unit)
					} }
				} else {
					composer.skipToGroupEnd()
				}
			}
			else -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
					// The Surface colour comes from sheetColor, and group key 1203348521
					// identifies the remembered inner lambda across recompositions.
					composer.emit { Surface(Modifier.fillMaxSize().testTag("reply.photos.sheet"), color = sheetColor(composer),
						content = rememberComposableLambda(1203348521, true, PhotoRecapSheet(onDismiss, photos, title, request, onPhotoClick, selectedPhotoId, alpha, translation, scale, 0)) as @Composable () -> Unit) }
				} else {
					composer.skipToGroupEnd()
				}
			}
		}
		return Unit
	}
}
