/*
 * Serves as a one-argument callback with two behaviors chosen by kind. Kind 0 stores a bitmap's
 * width-to-height ratio into aspectState unless active is set. Any other kind copies active into a
 * BrowserWebView's attached flag and pushes the touch mode held in aspectState to the page. The
 * same state therefore holds a Float for kind 0 but a PersonalBrowserState for other kinds.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.model2.PersonalBrowserState

class BitmapAspectTouchSync(
    @JvmField val kind: Int,
    @JvmField val aspectState: MutableState<Any?>,
    @JvmField val active: Boolean
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val bitmap = p1 as Bitmap
                if (!active) {
                    // Float division: a 200x100 bitmap stores 2.0, and a zero height yields
                    // infinity or NaN.
                    aspectState.value = bitmap.width.toFloat() / bitmap.height
                }
                return Unit
            }
            else -> {
                val webView = p1 as BrowserWebView
                webView.attached = active
                val touchMode = (aspectState.value as PersonalBrowserState).touchMode
                // Only push the touch mode to the page when it changed.
                if (webView.cachedFlag != touchMode) {
                    webView.cachedFlag = touchMode
                    if (!webView.destroyed) {
                        webView.evaluateJavascript("window.impoTouchMode = $touchMode;", null)
                    }
                }
                return Unit
            }
        }
    }
}
