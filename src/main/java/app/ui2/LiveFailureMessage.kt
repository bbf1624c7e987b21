package app.ui2

import app.model2.ApiException2

/**
 * Plain words for a Live start that did not happen. Known error codes map
 * to a line the user can act on; everything else falls back to a generic
 * line so raw codes are never shown.
 */
internal fun describeLiveFailure(e: Exception): String {
    // Any other exception type, or a null code, gets the generic line.
    val code = (e as? ApiException2)?.errorCode
    return when (code) {
        "gadget_not_connected", "gadget_offline" ->
            "This gadget is offline. Live needs it online."
        "live_unavailable", "live_not_configured" ->
            "Live is not available right now."
        else ->
            "Couldn't start Live. Check your connection and try again."
    }
}
