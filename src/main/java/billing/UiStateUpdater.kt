/*
 * Two flags set by the caller drive one of two updates: variant 0 rewrites a ProBillingState after
 * a purchase attempt, and any other variant sets a semantics content description.
 */
package billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as b0_2
import androidx.compose.ui.semantics.contentDescription

class UiStateUpdater(
    val variant: Int,
    val purchased: Boolean,
    val alreadySubscribed: Boolean,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                val state = value as ProBillingState
                // An error is shown only when neither flag is set; for example, false and false
                // give the error text and a null message.
                val error = if (purchased || alreadySubscribed) {
                    null
                } else {
                    "Google Play couldn't complete the purchase. Please try again."
                }
                val message = if (alreadySubscribed) {
                    "This Google Play account already has a subscription. Use Restore purchases or Manage subscription."
                } else {
                    null
                }
                return state.copy(
                    manageGoogle = alreadySubscribed || state.manageGoogle,
                    message = message,
                    error = error,
                )
            }
            else -> {
                // The same two flags describe the rewind button here: starting, then running.
                val receiver = value as b0_2
                // purchased takes precedence over alreadySubscribed.
                receiver.contentDescription =
                    if (purchased) "Starting Rewind" else if (alreadySubscribed) "Stop Rewind" else "Start Rewind"
                return Unit
            }
        }
    }
}
