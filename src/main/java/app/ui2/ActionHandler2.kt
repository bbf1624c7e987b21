/*
 * Adapts one callback of type (Any?) -> Unit into three photo actions chosen by mode. Each mode
 * casts the argument to the type it expects and launches the work in the given scope, so invoke
 * returns before that work finishes.
 */
package app.ui2

import app.photos.MyPhotosOptions
import app.photos.PhotoRange
import app.photos.PhotoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionHandler2(private val scope: CoroutineScope,
                     private val state: PhotoViewModel,
                     private val callback: MyPhotosOptions,
                     private val mode: Int) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (mode) {
            0 -> {
                // A null or non-PhotoRange argument makes this cast throw in the caller, before
                // anything is launched.
                val range = any as PhotoRange
                if (range == PhotoRange.chosen) {
                    scope.launch { callback.showPhotos() }
                } else {
                    scope.launch { fetchSettings(range, state, callback) }
                }
            }
            1 -> {
                val value = any as Boolean
                scope.launch { runAction(true, value, state, callback) }
            }
            else -> {
                val value = any as Boolean
                scope.launch { runAction(false, value, state, callback) }
            }
        }
    }
}
