package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.core.MainViewModel
import app.model2.BrowserViewer
import kotlinx.coroutines.CancellationException

/**
 * `browser` (J45): the agent's remote browser. Its live view (`browser/viewer`, an outside
 * Browserbase session) is loaded in BrowserWebView, tagged `browser.view`; its bridge reports the
 * address (`browser.address`) and a dropped session; "Refresh connection" asks for
 * the viewer again.
 */
@Composable
fun BrowserScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val colors = LocalAppColors.current
    var viewer by remember { mutableStateOf<BrowserViewer?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var attempt by remember { mutableStateOf(0) }
    var address by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel, attempt) {
        error = null
        try {
            viewer = viewModel.browserViewer()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message ?: "Couldn't reach your browser."
        }
    }
    Column(Modifier.fillMaxSize()) {
        ConnectionsScreen.Header("Browser", "browser", onBack)
        val shown = viewer
        val page = shown?.pages?.firstOrNull { it.id == shown.pageId }
        Text(
            address ?: page?.url ?: "Your browser", Modifier.padding(horizontal = 22.dp).testTag("browser.address"),
            color = colors.muted, maxLines = 1,
        )
        error?.let { Text(it, Modifier.padding(horizontal = 22.dp), color = colors.error) }
        TextButton({ attempt++ }, Modifier.padding(horizontal = 12.dp).testTag("browser.refresh")) { Text("Refresh connection") }
        if (shown != null) {
            AndroidView(
                factory = { context ->
                    BrowserWebView(context, { address = it }) { error = "The browser disconnected. Refresh the connection." }
                },
                modifier = Modifier.fillMaxWidth().weight(1f).testTag("browser.view"),
                update = { view -> if (view.tag !== shown) { view.tag = shown; view.loadUrl(shown.url) } },
            )
        }
    }
}
