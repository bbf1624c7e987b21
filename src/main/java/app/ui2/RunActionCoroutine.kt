package app.ui2

import app.photos.MyPhotosOptions
import app.photos.PhotoViewModel

/** Publishes the photos options with only the cellular flag changed. */
suspend fun runAction(viewModel: PhotoViewModel, options: MyPhotosOptions, enabled: Boolean) {
    // copy keeps every other option as it was in options.
    viewModel.updateFilter(options.copy(cellular = enabled))
}
