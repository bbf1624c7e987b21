package app.bridge

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import app.ui2.BrowserWebView
import org.json.JSONException
import org.json.JSONObject

/**
 * A page's messages to the app through a WebView's message bridge, chosen by kind. Kind 22 is the
 * remote browser's bridge (`impoBrowser`, BrowserWebView): its start script posts
 * `{"url": ...}` when the live view's address bar changes and `{"state": "disconnected"}` when the
 * Browserbase session drops; they reach the view's onLocation and onDisconnected. Messages that
 * are not such JSON are ignored.
 */
class BridgeMessageListener(private val target: Any, private val kind: Int) : WebViewCompat.WebMessageListener {

    override fun onPostMessage(
        view: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy,
    ) {
        if (kind != 22) return
        val webView = target as BrowserWebView
        val data = message.data ?: return
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            return
        }
        json.optString("url").takeIf { it.isNotEmpty() }?.let { webView.onLocation(it) }
        if (json.optString("state") == "disconnected") webView.onDisconnected()
    }
}
