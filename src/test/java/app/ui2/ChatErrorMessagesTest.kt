/*
 * Checks the error-to-text mappers. CallErrorMessageMapper and describeLiveFailure turn known
 * ApiException2 codes into fixed messages, and anything else into a generic retry message.
 */
package app.ui2

import app.model2.ApiException2
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatErrorMessagesTest {
    @Test
    fun callErrorsMapKnownCodesAndFallBackForOthers() {
        assertEquals("Calls are not available right now.",
            CallErrorMessageMapper(ApiException2(503, "live_unavailable", "x")))
        assertEquals("Another Call is already running. End it before starting this Call.",
            CallErrorMessageMapper(ApiException2(409, "call_in_progress", "x")))
        // An exception that is not an ApiException2 gets the generic call message.
        assertEquals("Couldn't start the call. Check your connection and try again.",
            CallErrorMessageMapper(IllegalStateException("boom")))
    }

    @Test
    fun liveFailureOfAnOfflineGadgetSaysSo() {
        assertEquals("This gadget is offline. Live needs it online.",
            describeLiveFailure(ApiException2(409, "gadget_offline", "x")))
        // The Live fallback wording differs from the call fallback.
        assertEquals("Couldn't start Live. Check your connection and try again.",
            describeLiveFailure(ApiException2(500, "other", "x")))
    }
}
