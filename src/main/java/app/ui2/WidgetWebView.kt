package app.ui2

import android.content.Context
import android.webkit.WebView

// Reports the widget's visibility to the page and pauses the WebView while it is hidden.
class WidgetWebView(context: Context) : WebView(context) {
    var widgetVisible: Boolean = false
    var appliedVisible: Boolean? = null

    // Repeated calls with the already applied value are skipped unless forced.
    fun updateVisibility(visible: Boolean, force: Boolean) {
        // Records the latest request even when the update below is skipped.
        widgetVisible = visible
        if (appliedVisible == visible && !force) {
            return
        }
        appliedVisible = visible
        if (visible) {
            onResume()
        } else {
            onPause()
        }
        // The optional call leaves pages that define no such hook unaffected.
        evaluateJavascript("window.impoSetWidgetVisible?.($visible)", null)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
