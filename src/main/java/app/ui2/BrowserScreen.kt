package app.ui2

import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.core.MainViewModel
import app.model2.NavigateAction
import app.model2.PersonalBrowserState
import app.model2.SessionController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * `browser` (J45): the agent's remote browser, controlled through one [SessionController] while
 * the page is shown (closed with it). The page shows the browser's status (`browser`; its label as
 * SettingsComposables kind 8 words it), take control and give it back (`browser/control` "take",
 * "resume"), stop, back and a typed address (`browser.address`, `browser.address.go`: a navigate
 * input, ComposableLambdaHost kind 21), touch or pointer mode, "Refresh connection" and "Clear
 * browser data" after its confirmation (`browser.reset.confirm`, kind 22: "reset"). While the
 * session is ready its live view (`browser/viewer`) is loaded in BrowserWebView, tagged
 * `browser.view`, which takes touches only while this page controls the browser; a released view
 * is torn down with its cache, storage and cookies (UiCallbackSwitch kind 16).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BrowserScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val colors = LocalAppColors.current
    val api = viewModel.api ?: return
    // Nothing in the controller reads its change flow.
    val controller = remember(api) { SessionController(api, viewModel.backgroundScope, MutableSharedFlow<Unit>()) }
    val state by controller.stateView.collectAsState()
    val scope = rememberCoroutineScope()
    var target by remember { mutableStateOf("") }
    var confirmReset by remember { mutableStateOf(false) }
    DisposableEffect(controller) { onDispose { controller.detach() } }
    LaunchedEffect(controller) { controller.loadStatus() }
    // A ready session loads its live view, again as its status changes (a take, a new session).
    val status = state.status
    LaunchedEffect(controller, status) {
        if (status?.status == "ready") ActionCoroutine2(controller, 0).run()
    }
    fun run(work: suspend () -> Unit) {
        scope.launch { work() }
    }
    Column(Modifier.fillMaxSize()) {
        ConnectionsScreen.Header("Browser", "browser", onBack)
        Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(statusLabel(state), Modifier.testTag("browser.status"), color = colors.muted, maxLines = 2)
            state.error?.let { Text(it, color = colors.error) }
        }
        FlowRow(Modifier.padding(horizontal = 12.dp)) {
            if (state.isStatusReady) {
                TextButton({ run { controller.resume("resume") } }, Modifier.testTag("browser.giveBack"), enabled = !state.busy) {
                    Text("Give back control")
                }
            } else {
                TextButton({ run { ActionCoroutine2(controller, 3).run() } }, Modifier.testTag("browser.take"), enabled = !state.busy) {
                    Text("Take control")
                }
            }
            TextButton(
                { run { ActionCoroutine2(controller, 1).run() } }, Modifier.testTag("browser.stop"),
                enabled = !state.busy && status?.status == "ready",
            ) { Text("Stop") }
            TextButton({ run { ActionCoroutine2(controller, 2).run() } }, Modifier.testTag("browser.goBack"), enabled = state.isInteractable) {
                Text("Back")
            }
            TextButton(controller::toggleTouchMode, Modifier.testTag("browser.touchMode")) {
                Text(if (state.touchMode) "Touch mode" else "Pointer mode")
            }
            TextButton({ run { controller.loadStatus(); ActionCoroutine2(controller, 0).run() } }, Modifier.testTag("browser.refresh")) {
                Text("Refresh connection")
            }
            TextButton({ confirmReset = true }, Modifier.testTag("browser.clear"), enabled = !state.busy) { Text("Clear browser data") }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 22.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                target, { target = it }, Modifier.weight(1f).testTag("browser.address"),
                placeholder = { Text("Enter an address") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
            )
            // Go is offered while an address is typed; the input goes out only while this page
            // controls a ready session (SessionController.sendRequest).
            TextButton(
                { run { controller.sendRequest(NavigateAction(target.trim())) } },
                Modifier.testTag("browser.address.go"), enabled = target.isNotBlank(),
            ) { Text("Go") }
        }
        val viewer = state.viewer
        if (viewer != null && status?.status == "ready" && viewer.generation == status.generation) {
            // A new session's view is a new WebView; the old one is released (and cleared).
            key(viewer.generation) {
                AndroidView(
                    factory = { context ->
                        BrowserWebView(context, controller::setLocation, controller::disconnected).apply { loadUrl(viewer.url) }
                    },
                    modifier = Modifier.fillMaxWidth().weight(1f).testTag("browser.view"),
                    // Touches reach the view only while this page controls the session; the touch mode goes to its page.
                    update = { view -> BitmapAspectTouchSync(1, mutableStateOf<Any?>(state), state.isInteractable).invoke(view) },
                    onRelease = ::releaseBrowserView,
                )
            }
        }
    }
    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            title = { Text("Clear browser data?") },
            text = { Text("Your browser's history, cookies and saved sign-ins are cleared.") },
            confirmButton = {
                TextButton({
                    confirmReset = false
                    run { controller.resume("reset") }
                }, Modifier.testTag("browser.reset.confirm")) { Text("Clear") }
            },
            dismissButton = { TextButton({ confirmReset = false }) { Text("Cancel") } },
        )
    }
}

/**
 * The browser's status as SettingsComposables kind 8 words it: a ready session shows its domain
 * (or "Your browser"), and no status or an unknown one reads "Connecting…".
 */
private fun statusLabel(state: PersonalBrowserState): String = when (state.status?.status) {
    "failed" -> "Could not connect"
    "idle" -> "Session ended"
    "ready" -> state.domain.ifBlank { "Your browser" }
    "closing" -> "Saving your browser…"
    else -> "Connecting…"
}

/**
 * Tears a released live view down (UiCallbackSwitch kind 16): it is marked destroyed first, its
 * bridge removed, a blank page loaded before its history is cleared, then its cache and the app's
 * web storage and cookies are cleared, and the view is destroyed last.
 */
private fun releaseBrowserView(webView: BrowserWebView) {
    webView.destroyed = true
    webView.stopLoading()
    if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
        WebViewCompat.removeWebMessageListener(webView, "impoBrowser")
    }
    webView.loadUrl("about:blank")
    webView.clearHistory()
    webView.clearCache(true)
    WebStorage.getInstance().deleteAllData()
    CookieManager.getInstance().removeAllCookies(null)
    webView.destroy()
}
