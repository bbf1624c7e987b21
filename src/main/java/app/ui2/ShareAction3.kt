package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * The share-sheet step ShareAction2 hands to a reply's share action: once the link is made
 * ([linkMade]) the share sheet opens, if the UI is still active ([active], read when the link
 * arrives, as the chat's reply row does); a failed link sets [failed] (the "Share failed" status).
 * Either way [busy] (the Share button's spinner flag ShareAction2 set) is cleared.
 */
class ShareAction3(
    private val context: Context,
    private val active: State<Boolean>,
    private val failed: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
) : ShareRequest {
    override fun linkMade(url: String) {
        busy.value = false
        failed.value = false
        if (active.value) shareLink(context, url, "Reply")
    }

    override fun linkFailed() {
        busy.value = false
        failed.value = true
    }
}
