package app.core

import app.model.ShareState
import app.model2.ShareIdle

/**
 * The share panel's state: the sharing phase, whether only selected photos may be read, and
 * [sharedCount] (in chosen mode under limited access: picks that could not be found on the device).
 */
data class PhotoShareUiState(
    val state: ShareState = ShareIdle,
    val limitedSelection: Boolean = false,
    val sharedCount: Int = 0,
) {
    /** The share panel's names: the phase, a read-only (limited) selection, chosen picks it can't read. */
    val phase: ShareState get() = state
    val readOnlySelection: Boolean get() = limitedSelection
    val undecodablePhotos: Int get() = sharedCount
}
