package app.ui2

import android.content.Context
import android.view.View
import android.webkit.WebSettings

import com.amap.agenui.render.component.A2UIComponent

/**
 * Renders the "html" property inside a sandboxed iframe in a WebView, with widget timers and
 * animations paused until the parent reports the widget is visible.
 */
class WidgetComponent(id: String, text: String) : A2UIComponent(id, text) {
    var webView: WidgetWebView? = null

    override fun onCreateView(context: Context): View = WidgetWebView(context).also { view ->
        webView = view
        // Scripts run, but file and content access, network loads, DOM storage and extra windows
        // are all disabled.
        view.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            setSupportMultipleWindows(false)
            allowFileAccess = false
            allowContentAccess = false
            blockNetworkLoads = true
            domStorageEnabled = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            mediaPlaybackRequiresUserGesture = true
        }
        view.webViewClient = DateRange(view, 1)
        view.setDownloadListener(DownloadStartListener(1))
        // A missing or non-string "html" leaves the iframe document with only the bootstrap
        // script. In the string below, the outer script keeps the last visibility value, starting
        // false. It forwards parent visibility messages into the iframe and sends the current
        // value again once the iframe reports it is ready. The inner script replaces setTimeout,
        // setInterval and requestAnimationFrame with tasks it tracks itself. When hidden, it
        // cancels their native timers, stores each task's remaining time and pauses running
        // animations. When shown, it reschedules from the stored remainder and plays those
        // animations again. For example, a 1000 ms timeout hidden after 400 ms fires about 600 ms
        // after being shown. Intervals wait at least 1 ms. Both the bootstrap and the source are
        // escaped for a double-quoted srcdoc attribute. "&" must be replaced first so the entities
        // added later are not escaped again. For example, "<" becomes "&lt;", not "&amp;lt;".
        val source = properties["html"] as? String
        // The widget runs in a sandboxed iframe; its document is escaped into srcdoc
        val document = "<!doctype html><meta name=viewport content='width=device-width,initial-scale=1'><meta http-equiv=Content-Security-Policy content=\"default-src 'none'; script-src 'unsafe-inline'; style-src 'unsafe-inline'; img-src data:; font-src data:; frame-src about:; connect-src 'none'; base-uri 'none'; form-action 'none'\"><style>html,body,iframe{margin:0;width:100%;height:100%;border:0}</style><script>(() => {\n" +
            "  let visible = false;\n" +
            "  const send = () => document.querySelector('iframe')?.contentWindow?.postMessage({ type: 'impo:widget-visibility', visible }, '*');\n" +
            "  window.impoSetWidgetVisible = (value) => { visible = value === true; send(); };\n" +
            "  window.addEventListener('message', (event) => {\n" +
            "    if (event.source === parent && event.data?.type === 'impo:widget-visibility' && typeof event.data.visible === 'boolean') window.impoSetWidgetVisible(event.data.visible);\n" +
            "    else if (event.source === document.querySelector('iframe')?.contentWindow && event.data?.type === 'impo:widget-ready') send();\n" +
            "  });\n" +
            "})();</script><iframe title='Interactive content' sandbox='allow-scripts' srcdoc=\"" +
            ("<!doctype html><meta name=viewport content='width=device-width,initial-scale=1'><meta http-equiv=Content-Security-Policy content=\"default-src 'none'; script-src 'unsafe-inline'; style-src 'unsafe-inline'; img-src data:; font-src data:; frame-src about:; connect-src 'none'; base-uri 'none'; form-action 'none'\"><style>html{color-scheme:light dark}body{margin:12px;font:17px system-ui}button,input{font:inherit;min-height:48px}canvas,svg{max-width:100%}html[data-impo-paused] *,html[data-impo-paused] *::before,html[data-impo-paused] *::after{animation-play-state:paused!important}</style><script>(() => {\n" +
                "  const later = window.setTimeout.bind(window), cancel = window.clearTimeout.bind(window);\n" +
                "  const frame = window.requestAnimationFrame.bind(window), cancelFrame = window.cancelAnimationFrame.bind(window);\n" +
                "  const tasks = new Map(), animations = new Set();\n" +
                "  let active = false, next = 0;\n" +
                "  function schedule(id, task) {\n" +
                "    if (!active) return;\n" +
                "    task.due = Date.now() + task.remaining;\n" +
                "    const run = (time) => {\n" +
                "      task.native = undefined;\n" +
                "      if (!active || !tasks.has(id)) return;\n" +
                "      if (task.kind !== 'interval') tasks.delete(id);\n" +
                "      try { task.fn(...(task.kind === 'frame' ? [time] : task.args)); }\n" +
                "      finally { if (task.kind === 'interval' && tasks.has(id)) { task.remaining = task.delay; schedule(id, task); } }\n" +
                "    };\n" +
                "    task.native = task.kind === 'frame' ? frame(run) : later(run, task.remaining);\n" +
                "  }\n" +
                "  function add(kind, fn, delay, args) {\n" +
                "    if (typeof fn !== 'function') throw new TypeError('Widget timers require a function');\n" +
                "    const id = ++next, wait = Math.max(kind === 'interval' ? 1 : 0, Number(delay) || 0);\n" +
                "    const task = { kind, fn, args, delay: wait, remaining: wait };\n" +
                "    tasks.set(id, task); schedule(id, task); return id;\n" +
                "  }\n" +
                "  function remove(id) {\n" +
                "    const task = tasks.get(id);\n" +
                "    if (!task) return;\n" +
                "    (task.kind === 'frame' ? cancelFrame : cancel)(task.native); tasks.delete(id);\n" +
                "  }\n" +
                "  window.setTimeout = (fn, delay, ...args) => add('timeout', fn, delay, args);\n" +
                "  window.setInterval = (fn, delay, ...args) => add('interval', fn, delay, args);\n" +
                "  window.clearTimeout = window.clearInterval = window.cancelAnimationFrame = remove;\n" +
                "  window.requestAnimationFrame = (fn) => add('frame', fn, 0, []);\n" +
                "  function visibility(shown) {\n" +
                "    if (active === shown) return;\n" +
                "    active = shown;\n" +
                "    document.documentElement.toggleAttribute('data-impo-paused', !active);\n" +
                "    if (active) {\n" +
                "      for (const [id, task] of tasks) schedule(id, task);\n" +
                "      for (const animation of animations) animation.play();\n" +
                "      animations.clear();\n" +
                "    } else {\n" +
                "      for (const task of tasks.values()) {\n" +
                "        (task.kind === 'frame' ? cancelFrame : cancel)(task.native);\n" +
                "        task.native = undefined; task.remaining = Math.max(0, task.due - Date.now());\n" +
                "      }\n" +
                "      for (const animation of document.getAnimations()) if (animation.playState === 'running') { animations.add(animation); animation.pause(); }\n" +
                "    }\n" +
                "  }\n" +
                "  document.documentElement.setAttribute('data-impo-paused', '');\n" +
                "  window.addEventListener('message', (event) => {\n" +
                "    if (event.source === parent && event.data?.type === 'impo:widget-visibility' && typeof event.data.visible === 'boolean') visibility(event.data.visible);\n" +
                "  });\n" +
                "  parent.postMessage({ type: 'impo:widget-ready' }, '*');\n" +
                "})();</script>")
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;") +
            (source?.replace("&", "&amp;")?.replace("\"", "&quot;")?.replace("<", "&lt;")?.replace(">", "&gt;") ?: "") +
            "\"></iframe>"
        // With a null base URL the page loads with no origin of its own to read from.
        view.loadDataWithBaseURL(null, document, "text/html", "UTF-8", null)
    }

    /**
     * Property updates are ignored; the widget keeps the html it was created with.
     */
    override fun onUpdateProperties(properties: Map<String, Any>) = Unit

    override fun onDestroy() {
        webView?.stopLoading()
        // The reference is cleared after destroy so later calls do not reach a destroyed WebView.
        webView?.destroy()
        webView = null
    }
}
