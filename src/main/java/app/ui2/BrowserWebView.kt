package app.ui2

import android.content.Context
import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.bridge.BridgeMessageListener
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

class BrowserWebView(
    context: Context,
    val onLocation: (String) -> Unit,
    val onDisconnected: () -> Unit,
) : WebView(context) {
    var loaded = false
    var attached = false
    var cachedFlag: Boolean? = null
    /** Set once the view is torn down; nothing is evaluated in it after that. */
    var destroyed = false
    /**
     * This holds the same feature check that gates addDocumentStartJavaScript in init, so it is
     * true when that script was registered.
     */
    val startScriptEnabled=WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.setSupportMultipleWindows(false)
        settings.setGeolocationEnabled(false)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.mediaPlaybackRequiresUserGesture = true
        // Every load bypasses the HTTP cache, so pages are always fetched from the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSafeBrowsingEnabled(true)
        setBackgroundColor(Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        // Third-party cookies are refused for this view only; first-party cookies follow the
        // app-wide CookieManager setting.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this,false)
        setDownloadListener(DownloadStartListener(0))
        setOnTouchListener(TouchBlockListener(this))
        // One exact origin is shared by the listener and the script, so neither acts on other
        // hosts, subdomains or plain http.
        val origins=setOf("https://www.browserbase.com")
        // Lets scripts on the allowed origin post messages to the app as "impoBrowser".
        if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            val messageListener = BridgeMessageListener(this, 22)
            WebViewCompat.addWebMessageListener(this, "impoBrowser", origins, messageListener)
        }
        // This check is separate from the listener check, so a WebView supporting only one feature
        // gets one bridge without the other. The script's post catches the error when impoBrowser
        // is absent.
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            // The script is guarded by window.impoBridgeInstalled so it installs once per
            // document, and impoTouchMode defaults to true. Every 700 ms it walks the document and
            // nested shadow roots, adds its style once per root, clicks an enabled "Use mouse"
            // button, and posts {url} when the address bar changes. Touch listeners capture and
            // are non-passive so preventDefault works. In touch mode, a drag beyond 6 px becomes
            // wheel events (previous y 204 and current y 210 give deltaY -6), and a tap without
            // movement becomes mousedown then mouseup. Otherwise touches map straight to mouse
            // events.
            WebViewCompat.addDocumentStartJavaScript(this, """
                if (location.protocol === 'https:' && location.hostname === 'www.browserbase.com' && !window.impoBridgeInstalled) {
                  window.impoBridgeInstalled = true;
                  if (window.impoTouchMode === undefined) window.impoTouchMode = true;
                  const post = message => { try { impoBrowser.postMessage(JSON.stringify(message)); } catch (_) {} };
                  let canvas = null, lastURL = '', start = null, previous = null, moved = false;
                  const roots = root => [root, ...[...root.querySelectorAll('*')].flatMap(node => node.shadowRoot ? roots(node.shadowRoot) : [])];
                  setInterval(() => {
                    for (const root of roots(document)) {
                      if (!root.querySelector('[data-impo-style]')) {
                        const style = document.createElement('style'); style.dataset.impoStyle = 'true';
                        style.textContent = '.screencast-navigation{display:none!important}.screencast-viewport{border-radius:0!important}';
                        (root.head || root).appendChild(style);
                      }
                      const name = 'Use mouse';
                      const button = [...root.querySelectorAll('button')].find(b => b.title === name || b.getAttribute('aria-label') === name);
                      if (button && !button.disabled) button.click();
                      const address = root.querySelector('input[aria-label="Address bar"],input[title="Address bar"]');
                      if (address && address.value !== lastURL) { lastURL = address.value; post({url:lastURL}); }
                    }
                  }, 700);
                  for (const touch of ['touchstart','touchmove','touchend','touchcancel']) {
                    document.addEventListener(touch, event => {
                      if (touch === 'touchstart') {
                        canvas = event.composedPath().find(node => node.tagName === 'CANVAS');
                        start = event.changedTouches[0]; previous = start; moved = false;
                      }
                      const point = event.changedTouches[0]; if (!canvas || !point) return;
                      event.preventDefault();
                      const mouse = type => canvas.dispatchEvent(new MouseEvent(type, {bubbles:true,composed:true,cancelable:true,
                        clientX:point.clientX,clientY:point.clientY,button:0,detail:1,buttons:type === 'mouseup' ? 0 : 1}));
                      if (!window.impoTouchMode) {
                        mouse(touch === 'touchstart' ? 'mousedown' : touch === 'touchmove' ? 'mousemove' : 'mouseup');
                      } else if (touch === 'touchmove' && start && previous) {
                        if (Math.hypot(point.clientX-start.clientX,point.clientY-start.clientY) > 6) moved = true;
                        if (moved) canvas.dispatchEvent(new WheelEvent('wheel', {bubbles:true,cancelable:true,
                          clientX:point.clientX,clientY:point.clientY,deltaX:previous.clientX-point.clientX,deltaY:previous.clientY-point.clientY}));
                        previous = point;
                      } else if (touch === 'touchend' && !moved) { mouse('mousedown'); mouse('mouseup'); }
                      if (touch === 'touchend' || touch === 'touchcancel') { canvas = null; start = null; previous = null; }
                    }, {capture:true,passive:false});
                  }
                  window.addEventListener('message', event => {
                    if (event.data === 'browserbase-disconnected') post({state:'disconnected'});
                  });
                }
            """.trimIndent(),origins)}

        webChromeClient = DenyPermissionChromeClient()
        webViewClient = BrowserViewClient(this,0)
    }
}
