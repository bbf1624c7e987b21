/*
 * Handles a photo pick choice by launching PhotoImportCoroutine in the given scope. It passes
 * along the launcher, both photo models and the Compose states for uploading, error, selected
 * photo and pick mode. invoke returns at once and does not wait for the import.
 */
package app.ui2

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.photos.MyPhotosIndex
import app.photos.CyviDexModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PickPhotoAction(
  private val context: Context,
  private val photoModel: MyPhotosIndex,
  private val photoIndex: CyviDexModel,
  private val photoLauncher: ManagedActivityResultLauncher<*, *>,
  private val scope: CoroutineScope,
  private val uploading: MutableState<Boolean>,
  private val photoError: MutableState<String?>,
  private val selectedPhoto: MutableState<String?>,
  private val pickMode: MutableState<Int>,
) : Function1<PickMode, Unit> {
  override fun invoke(selection: PickMode) {
    // Each call launches its own coroutine, so repeated calls start separate imports that share
    // the same states.
    scope.launch {
      PhotoImportCoroutine(
        context = context,
        selection = selection,
        photoLauncher = photoLauncher,
        uploading = uploading,
        photoError = photoError,
        photoModel = photoModel,
        photoIndex = photoIndex,
        selectedPhoto = selectedPhoto,
        pickMode = pickMode,
      )
    }
  }
}
