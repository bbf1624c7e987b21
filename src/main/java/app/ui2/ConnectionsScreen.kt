package app.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.model2.Connector
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The connections routes (J42, J43): `connections` (the app catalog with its search
 * `connections.search`, the catalog notice, "Add custom connector" and the connectors' retry, as
 * ConnectionsPageContent lays them out) and `connections/{toolkit}` (one app: connect through the
 * provider's sign-in page, "Connection expired · connect again", delete "Delete this connection?").
 * The custom connector editor (ConnectorEditScreen's endpoint, auth none/Bearer, "Test and save")
 * opens from the catalog.
 */
object ConnectionsScreen {

    /** `connections`: the catalog, filtered by the search text over names and descriptions. */
    @Composable
    fun Catalog(viewModel: MainViewModel, shown: AppState, onBack: () -> Unit) {
        val state by viewModel.state.collectAsState(shown)
        val colors = LocalAppColors.current
        var query by remember { mutableStateOf("") }
        var editing by remember { mutableStateOf(false) }
        LaunchedEffect(viewModel) { viewModel.refreshConnectors(true) }
        if (editing) {
            CustomEditor(viewModel, null) { editing = false }
            return
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Header("Apps", "connections", onBack)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    query, { query = it }, Modifier.fillMaxWidth().testTag("connections.search"),
                    placeholder = { Text("Search apps") }, singleLine = true,
                )
                Text("Connect an account and ask Vela to work in it for you.", color = colors.muted)
                if (state.catalogUnavailable) {
                    Text("The app catalog is temporarily unavailable. Your custom connections are still available.", color = colors.muted)
                }
                if (state.customAvailable) {
                    TextButton({ editing = true }, Modifier.testTag("connections.addCustom")) { Text("Add custom connector") }
                }
                state.errors["connectors"]?.let { error ->
                    Text(error, color = colors.error)
                    TextButton({ viewModel.refreshConnectors() }) { Text("Try again") }
                }
                if (state.connectorsExpired > 0) {
                    Text("Connection expired · connect again", color = colors.error)
                }
                val needle = query.trim()
                state.connectors.filter {
                    needle.isEmpty() || it.name.contains(needle, true) || it.description.orEmpty().contains(needle, true)
                }.forEach { connector ->
                    Row(
                        Modifier.fillMaxWidth().testTag("connection.${connector.toolkit}")
                            .clickable { viewModel.openRoute("connections/${connector.toolkit}") }
                            .padding(vertical = 10.dp),
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(connector.name, color = colors.content)
                            connector.description?.let { Text(it, color = colors.muted) }
                        }
                        Text(statusLabel(connector), color = colors.muted)
                    }
                }
            }
        }
    }

    /** `connections/{toolkit}`: one app with its connect and delete actions. */
    @Composable
    fun Detail(viewModel: MainViewModel, shown: AppState, toolkit: String?, onBack: () -> Unit) {
        val state by viewModel.state.collectAsState(shown)
        val colors = LocalAppColors.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        var error by remember { mutableStateOf<String?>(null) }
        var confirmDelete by remember { mutableStateOf(false) }
        var editing by remember { mutableStateOf(false) }
        val connector = state.connectors.firstOrNull { it.toolkit == toolkit || it.id == toolkit }
        LaunchedEffect(viewModel) { if (connector == null) viewModel.refreshConnectors() }
        if (editing && connector != null) {
            CustomEditor(viewModel, connector) { editing = false }
            return
        }
        fun run(work: suspend () -> Unit) {
            error = null
            scope.launch {
                try {
                    work()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    error = e.message ?: "Something went wrong. Try again."
                }
            }
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Header(connector?.name ?: "App", "connection", onBack)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (connector == null) {
                    Text("Loading…", color = colors.muted)
                    return@Column
                }
                connector.description?.let { Text(it, color = colors.muted) }
                Text(statusLabel(connector), Modifier.testTag("connection.status"), color = colors.content)
                connector.email?.let { Text(it, color = colors.muted) }
                if (connector.status == "expired") Text("Connection expired · connect again", color = colors.error)
                if (connector.kind == "custom_mcp") {
                    Button({ editing = true }, Modifier.testTag("connection.edit")) { Text("Edit connector") }
                } else if (connector.status != "connected") {
                    Button({
                        run {
                            val url = viewModel.connectConnector(connector.toolkit)
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                error = "No browser is available to connect this app."
                            }
                        }
                    }, Modifier.testTag("connection.connect")) { Text(if (connector.status == "expired") "Connect again" else "Connect") }
                }
                if (connector.status == "connected" || connector.status == "expired" || connector.kind == "custom_mcp") {
                    TextButton({ confirmDelete = true }, Modifier.testTag("connection.delete")) { Text("Delete", color = colors.error) }
                }
                error?.let { Text(it, color = colors.error) }
            }
        }
        if (confirmDelete && connector != null) {
            AlertDialog(
                onDismissRequest = { confirmDelete = false },
                title = { Text("Delete this connection?") },
                text = { Text("Your agent can no longer use ${connector.name}.") },
                confirmButton = {
                    TextButton({
                        confirmDelete = false
                        // A deleted custom connector leaves the list, so its page goes back to it (ConnectorEditScreen's
                        // "Delete connector?" closes the editor); an app's page stays, disconnected.
                        run {
                            viewModel.deleteConnector(connector.id ?: connector.toolkit)
                            if (connector.kind == "custom_mcp") onBack()
                        }
                    }, Modifier.testTag("connection.confirmDelete")) { Text("Delete") }
                },
                dismissButton = { TextButton({ confirmDelete = false }) { Text("Cancel") } },
            )
        }
    }

    /**
     * The custom MCP connector's editor: its endpoint, a name and the auth (none or a Bearer
     * token); "Test and save" saves it ([MainViewModel.saveCustomConnector]) and closes.
     */
    @Composable
    fun CustomEditor(viewModel: MainViewModel, connector: Connector?, onClose: () -> Unit) {
        val colors = LocalAppColors.current
        val scope = rememberCoroutineScope()
        var name by remember { mutableStateOf(connector?.name ?: "") }
        var url by remember { mutableStateOf(connector?.url ?: "") }
        var bearer by remember { mutableStateOf("") }
        var useBearer by remember { mutableStateOf(connector?.authType == "bearer") }
        var saving by remember { mutableStateOf(false) }
        var error by remember { mutableStateOf<String?>(null) }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("connector.editor")) {
            Header(if (connector == null) "Add custom connector" else "Edit connector", "connector", onClose)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("connector.name"), label = { Text("Name") }, singleLine = true)
                OutlinedTextField(url, { url = it }, Modifier.fillMaxWidth().testTag("connector.url"), label = { Text("Server URL") }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton({ useBearer = false }, Modifier.testTag("connector.authNone")) { Text(if (useBearer) "No auth" else "✓ No auth") }
                    TextButton({ useBearer = true }, Modifier.testTag("connector.authBearer")) { Text(if (useBearer) "✓ Bearer token" else "Bearer token") }
                }
                if (useBearer) {
                    OutlinedTextField(bearer, { bearer = it }, Modifier.fillMaxWidth().testTag("connector.bearer"), label = { Text("Token") }, singleLine = true)
                }
                error?.let { Text(it, color = colors.error) }
                Button({
                    val endpoint = url.trim()
                    if (!endpoint.startsWith("https://") && !endpoint.startsWith("http://")) {
                        error = "Enter the server's URL."
                        return@Button
                    }
                    saving = true
                    error = null
                    scope.launch {
                        try {
                            viewModel.saveCustomConnector(connector?.id, name.trim().ifEmpty { Uri.parse(endpoint).host ?: endpoint }, endpoint, bearer.takeIf { useBearer })
                            onClose()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = e.message ?: "Couldn't reach this server."
                        } finally {
                            saving = false
                        }
                    }
                }, Modifier.testTag("connector.save"), enabled = !saving) { Text("Test and save") }
            }
        }
    }

    /** A route page's title with its back button (`<tag>.back`). */
    @Composable
    internal fun Header(title: String, tag: String, onBack: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onBack, Modifier.testTag("$tag.back")) { Text("Back") }
            Text(title, Modifier.padding(start = 8.dp), color = LocalAppColors.current.content, style = MaterialTheme.typography.titleMedium)
        }
    }

    private fun statusLabel(connector: Connector): String = when (connector.status) {
        "connected" -> "Connected"
        "expired" -> "Expired"
        "pending" -> "Connecting…"
        else -> "Not connected"
    }
}
