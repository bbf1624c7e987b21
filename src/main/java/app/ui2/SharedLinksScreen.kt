/*
 * Loads the account's shared links when the screen is shown and again after each "Try again", then
 * lists each link with a "Stop sharing" button. The list and the error live only in this
 * composition. A stop removes its row only after the server call returns.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model2.ShareLink
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * `shared-links` (J47): the links this account shared (LoadSharedLinksCoroutine's list, with
 * ScreenContentBlocks' empty hint `shares.empty`); "Stop sharing" ends one (MainViewModel.stopSharing)
 * and takes it off the list.
 */
@Composable
fun SharedLinksScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val colors = LocalAppColors.current
    val scope = rememberCoroutineScope()
    // Null means the links are not loaded yet, so no empty hint shows; an empty list means they
    // loaded and there are none.
    var links by remember { mutableStateOf<List<ShareLink>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // This is a key of the load effect: each "Try again" bumps it, which cancels and reruns the
    // fetch.
    var attempt by remember { mutableStateOf(0) }
    LaunchedEffect(viewModel, attempt) {
        // This clears an old error so a retry hides the message; links from the last successful
        // load stay shown.
        error = null
        try {
            links = viewModel.fetchSharedLinks()
        } catch (e: CancellationException) {
            // Cancellation, from leaving the screen or a key change, is rethrown so it stops the
            // effect instead of showing as a load error.
            throw e
        } catch (e: Exception) {
            error = e.message ?: "Couldn't load your shared links."
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ConnectionsScreen.Header("Shared links", "shares", onBack)
        Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            error?.let {
                Text(it, color = colors.error)
                TextButton({ attempt++ }) { Text("Try again") }
            }
            // A local copy allows the smart cast, since links is a delegated var.
            val shown = links
            if (shown != null && shown.isEmpty()) {
                Text("Links you share appear here.", Modifier.testTag("shares.empty"), color = colors.muted)
            }
            shown?.forEach { link ->
                Row(Modifier.fillMaxWidth().testTag("share.${link.id}")) {
                    Column(Modifier.weight(1f)) {
                        Text(link.title, color = colors.content)
                        Text(link.url, color = colors.muted)
                    }
                    TextButton({
                        scope.launch {
                            try {
                                viewModel.stopSharing(link.id)
                                // This filters the current state, not the list captured at click
                                // time, so two stops in flight each remove their own row.
                                links = links?.filter { it.id != link.id }
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                // This shares the load's error slot, so its "Try again" reloads
                                // the whole list.
                                error = e.message ?: "Couldn't stop sharing this link."
                            }
                        }
                    }, Modifier.testTag("share.stop.${link.id}")) { Text("Stop sharing", color = colors.error) }
                }
            }
        }
    }
}
