/*
 * Renders one photo-list header title and binds its tap to a view-model action picked by the
 * item's position.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.MainViewModel

/** Header item of the photo list; [index] selects the action behind the title. */
@Composable
fun LazyItemScope.PhotoListItems(
    index: Int,
    photosViewModel: MainViewModel,
    title: String
) {
    // Index 0 shows failures, 1 refreshes gadgets, 2 grants photo access, and any other index,
    // negative ones included, manages the selection.
    when (index) {
        // Keying remember on the view model keeps one lambda across recompositions until the view
        // model changes.
        0 -> GridHeaderTitle(title, onTitleClick = remember(photosViewModel) { { photosViewModel.showFailures() } })
        1 -> GridHeaderTitle(title, onTitleClick = remember(photosViewModel) { photosViewModel::refreshGadgets })
        2 -> GridHeaderTitle(title, onTitleClick = remember(photosViewModel) { { photosViewModel.grantPhotoAccess() } })
        else -> GridHeaderTitle(title, onTitleClick = remember(photosViewModel) { { photosViewModel.manageSelection() } })
    }
}
