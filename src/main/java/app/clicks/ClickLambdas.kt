package app.clicks

import androidx.compose.runtime.MutableState
import app.ui2.ChatText

/**
 * Click handlers of the chat screen, chosen by [kind]. Kind 26 is the conversation's "Jump to
 * latest" button: it scrolls [target] to the newest message and marks the list as at the latest.
 */
class ClickLambdas(private val kind: Int, private val target: Any?, private val flag: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            26 -> {
                (target as ChatText).scrollToLatest()
                @Suppress("UNCHECKED_CAST")
                (flag as MutableState<Boolean>).value = true
            }
            else -> throw IllegalArgumentException("ClickLambdas kind $kind")
        }
    }
}
