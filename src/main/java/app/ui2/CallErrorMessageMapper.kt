/*
 * Turns an exception from starting a call into a message for the user, chosen by the ApiException2
 * error code; any other exception gets the generic connection message.
 */
package app.ui2

import app.model2.ApiException2

object CallErrorMessageMapper : Function1<Exception, String> {
    override fun invoke(p1: Exception): String {
        return when ((p1 as? ApiException2)?.errorCode) {
            "calls_unavailable", "live_unavailable" -> "Calls are not available right now."
            "call_in_progress" -> "Another Call is already running. End it before starting this Call."
            else -> "Couldn't start the call. Check your connection and try again."
        }
    }
}
