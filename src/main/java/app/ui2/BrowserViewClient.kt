package app.ui2

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebViewClient of the app's web views, by kind. Kind 0 is the remote browser's live view
 * (BrowserWebView): a finished page marks the view loaded; the live view's own page failing to
 * load, or the renderer going away, counts as the session disconnecting (onDisconnected), which
 * the screen shows as a lost connection to refresh.
 */
class BrowserViewClient(private val view: WebView, private val kind: Int) : WebViewClient() {

    override fun onPageFinished(webView: WebView, url: String?) {
        if (kind == 0) (view as BrowserWebView).loaded = true
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (kind == 0 && request.isForMainFrame) (view as BrowserWebView).onDisconnected()
    }

    override fun onRenderProcessGone(webView: WebView, detail: RenderProcessGoneDetail): Boolean {
        if (kind != 0) return false
        (view as BrowserWebView).onDisconnected()
        return true
    }
}
