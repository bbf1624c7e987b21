package app.ui2

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client of the generated-UI web views. Kind 1 serves a WidgetWebView: the widget never
 * navigates away from its srcdoc page, and once a page has loaded it is sent the current
 * visibility again (the page was not there to receive the earlier call). Other kinds keep the
 * default handling.
 */
class DateRange(val view: WebView, val kind: Int) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        kind == 1

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (kind == 1) {
            val widget = this.view as? WidgetWebView ?: return
            widget.updateVisibility(widget.widgetVisible, true)
        }
    }
}
