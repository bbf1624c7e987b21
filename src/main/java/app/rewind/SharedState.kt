package app.rewind

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app-wide voice-input hold shared by every [SessionHandle]: [pending] is the token of the
 * handle that holds it (null when none does) and [enabledState] says whether a hold is on.
 * Callers lock on this object while they read or change both.
 */
object SharedState {
    @JvmField
    var pending: Any? = null

    @JvmField
    val enabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
