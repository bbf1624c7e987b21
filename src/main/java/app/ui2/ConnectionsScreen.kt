/*
 * Draws the connections pages in Compose: a searchable catalog of connectors, one connector's
 * page, and an editor for custom MCP connectors. Each composable reads MainViewModel.state through
 * collectAsState and keeps its form fields and dialog flags in remembered local state. User
 * actions go to the view model (refreshConnectors, connectConnector, deleteConnector,
 * saveCustomConnector, testCustomConnector) through a local run helper. That helper launches a
 * coroutine and turns any exception other than cancellation into a message on the page. Catalog
 * and Detail replace themselves with CustomEditor while their editing flag is set, and the
 * editor's onClose clears that flag.
 */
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.model2.Connector
import app.model2.CustomConnectorDraft
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The connections routes (J42, J43): `connections` (the app catalog with its search
 * `connections.search`, the catalog notice, "Add custom connector" and the connectors' retry, as
 * ConnectionsPageContent lays them out) and `connections/{toolkit}` (one app: connect through the
 * provider's sign-in page, "Connection expired · connect again", delete "Delete this connection?").
 * The custom connector editor (ConnectorEditScreen: endpoint, auth none/Bearer/custom headers/OAuth,
 * "Test and save", its test and removal) opens from the catalog and from a custom connector's page.
 */
object ConnectionsScreen {

    /** `connections`: the catalog, filtered by the search text over names and descriptions. */
    @Composable
    fun Catalog(viewModel: MainViewModel, shown: AppState, onBack: () -> Unit) {
        // Until the flow emits, the AppState the caller already drew is used, so the first frame
        // needs no wait.
        val state by viewModel.state.collectAsState(shown)
        val colors = LocalAppColors.current
        // Search text lives only in this composition, so leaving the route and coming back starts
        // with an empty search.
        var query by remember { mutableStateOf("") }
        var editing by remember { mutableStateOf(false) }
        // Keyed on the view model, so the refresh runs once when the catalog enters composition,
        // not on every recomposition.
        LaunchedEffect(viewModel) { viewModel.refreshConnectors(true) }
        // While editing, the editor takes the whole page and the return skips the catalog. A null
        // connector means a new one. onClose clears the flag, so the catalog draws again on the
        // next recomposition.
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
                // A notice only; the list below still draws whatever connectors the state holds.
                if (state.catalogUnavailable) {
                    Text("The app catalog is temporarily unavailable. Your custom connections are still available.", color = colors.muted)
                }
                if (state.customAvailable) {
                    TextButton({ editing = true }, Modifier.testTag("connections.addCustom")) { Text("Add custom connector") }
                }
                // An error stored under the connectors key shows with a retry. The retry calls
                // refreshConnectors without the true argument the launch effect passes.
                state.errors["connectors"]?.let { error ->
                    Text(error, color = colors.error)
                    TextButton({ viewModel.refreshConnectors() }) { Text("Try again") }
                }
                // Shows one notice however many connectors have expired; the count only decides
                // whether it appears.
                if (state.connectorsExpired > 0) {
                    Text("Connection expired · connect again", color = colors.error)
                }
                // Trimmed, so a query of only spaces matches every connector. Matching ignores
                // case and looks at the name and, when present, the description. For example, "
                // mail " becomes "mail" and keeps a connector named "Team Mail".
                val needle = query.trim()
                // The filter keeps the state's order. Each connector left becomes a row tagged
                // with its toolkit, and a tap opens connections/<toolkit> through openRoute.
                state.connectors.filter {
                    needle.isEmpty() || it.name.contains(needle, true) || it.description.orEmpty().contains(needle, true)
                }.forEach { connector ->
                    Row(
                        Modifier.fillMaxWidth().testTag("connection.${connector.toolkit}")
                            .clickable { viewModel.openRoute("connections/${connector.toolkit}") }
                            .padding(vertical = 10.dp),
                    ) {
                        // weight(1f) gives the name column all the free width, so the status label
                        // stays at the row's end.
                        Column(Modifier.weight(1f)) {
                            Text(connector.name, color = colors.content)
                            connector.description?.let { Text(it, color = colors.muted) }
                        }
                        // Any status other than connected, expired or pending reads "Not
                        // connected".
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
        // The route argument may be a toolkit or an id, so custom connectors can be reached by id.
        // When several match, the first in state order wins.
        val connector = state.connectors.firstOrNull { it.toolkit == toolkit || it.id == toolkit }
        // Refreshes only when the connector isn't in state yet, for example when the page is
        // opened directly. The effect is keyed on the view model, so it doesn't run again when the
        // connector later appears. If the connector is still missing after the refresh, the page
        // stays on Loading.
        LaunchedEffect(viewModel) { if (connector == null) viewModel.refreshConnectors() }
        // The connector is checked as well as the flag: if it leaves the state while editing, the
        // page shows instead of the editor.
        if (editing && connector != null) {
            // A removed connector leaves the list, so its page goes back to it.
            CustomEditor(viewModel, connector, onRemoved = onBack) { editing = false }
            return
        }
        // Clears the previous error and launches the work in the composition's scope, so the work
        // is cancelled when the page leaves. Cancellation is rethrown rather than shown. Any other
        // exception's message, or the fallback text, becomes the page's error.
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
            // The title falls back to "App" while the connector is still loading.
            Header(connector?.name ?: "App", "connection", onBack)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The return ends only the inner column's lambda. The delete dialog below also
                // needs a connector, so it stays hidden too.
                if (connector == null) {
                    Text("Loading…", color = colors.muted)
                    return@Column
                }
                connector.description?.let { Text(it, color = colors.muted) }
                Text(statusLabel(connector), Modifier.testTag("connection.status"), color = colors.content)
                // Only a connected (or expired) app has an account; a disconnected one shows none.
                if (connector.status == "connected" || connector.status == "expired") connector.email?.let { Text(it, color = colors.muted) }
                if (connector.status == "expired") Text("Connection expired · connect again", color = colors.error)
                // Custom MCP connectors are managed in the editor and never get a Connect button.
                // Other apps get one unless they are already connected, labelled "Connect again"
                // when expired.
                if (connector.kind == "custom_mcp") {
                    Button({ editing = true }, Modifier.testTag("connection.edit")) { Text("Edit connector") }
                } else if (connector.status != "connected") {
                    Button({
                        run {
                            // Runs inside run's coroutine, so if connectConnector throws, its
                            // message reaches run's catch. A missing browser is handled here and
                            // sets the error directly.
                            val url = viewModel.connectConnector(connector.toolkit)
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                error = "No browser is available to connect this app."
                            }
                        }
                    }, Modifier.testTag("connection.connect")) { Text(if (connector.status == "expired") "Connect again" else "Connect") }
                }
                // Delete is offered for connected or expired apps and for every custom connector.
                // A pending or disconnected app gets none.
                if (connector.status == "connected" || connector.status == "expired" || connector.kind == "custom_mcp") {
                    TextButton({ confirmDelete = true }, Modifier.testTag("connection.delete")) { Text("Delete", color = colors.error) }
                }
                error?.let { Text(it, color = colors.error) }
            }
        }
        // The dialog is drawn after the scrolling column, outside it, and only while a connector
        // is known.
        if (confirmDelete && connector != null) {
            AlertDialog(
                onDismissRequest = { confirmDelete = false },
                title = { Text("Delete this connection?") },
                text = { Text("Your agent can no longer use ${connector.name}.") },
                confirmButton = {
                    TextButton({
                        // Cleared before the work starts, so the dialog closes at once even if the
                        // delete then fails.
                        confirmDelete = false
                        // A deleted custom connector leaves the list, so its page goes back to it (ConnectorEditScreen's
                        // "Delete connector?" closes the editor); an app's page stays, disconnected.
                        run {
                            // The id is used when present; the toolkit is the fallback for a
                            // connector without one.
                            viewModel.deleteConnector(connector.id ?: connector.toolkit)
                            // Reached only when deleteConnector returns without throwing. On
                            // failure the page stays and shows the error.
                            if (connector.kind == "custom_mcp") onBack()
                        }
                    }, Modifier.testTag("connection.confirmDelete")) { Text("Delete") }
                },
                dismissButton = { TextButton({ confirmDelete = false }) { Text("Cancel") } },
            )
        }
    }

    /**
     * The custom MCP connector's editor, as ConnectorEditScreen lays it out: "Add custom connector",
     * or for a saved one "Manage connector" with its tool count, "Last tested" and its error; a
     * name, the endpoint (blank keeps a saved one) and the authentication: none, a Bearer token, up
     * to 16 custom headers or OAuth. "Test and save" ("Sign in and save" for OAuth) saves it and
     * tests it ([MainViewModel.saveCustomConnector]; OAuth's sign-in page opens in the browser),
     * and the editor then manages the saved connector: "Test saved connection" and "Delete
     * connection" ("Delete connector?", then [onRemoved]). "Done" closes it.
     */
    @Composable
    fun CustomEditor(viewModel: MainViewModel, connector: Connector?, onRemoved: () -> Unit = {}, onClose: () -> Unit) {
        val colors = LocalAppColors.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // No initial value is passed here, so this reads the StateFlow's current value.
        val state by viewModel.state.collectAsState()
        // A new connector's id is made once, so its saves go to one connector, which then shows here.
        val connectorId = remember { connector?.id ?: UUID.randomUUID().toString() }
        // Prefers the live entry from state, so tool count, last test and error update after each
        // save. For a new connector this is null until a save stores it under connectorId; then
        // the title turns to "Manage connector".
        val current = state.connectors.firstOrNull { it.id == connectorId } ?: connector
        // Only the name and auth type are filled in from the connector. The endpoint, token and
        // headers always start empty, and the saved URL shows only as a placeholder.
        var name by remember { mutableStateOf(connector?.name ?: "") }
        var url by remember { mutableStateOf("") }
        var authType by remember { mutableStateOf(connector?.authType ?: "none") }
        var token by remember { mutableStateOf("") }
        // Name and value pairs; the list always holds at least one row.
        var headers by remember { mutableStateOf(listOf("" to "")) }
        // While a request runs, every field and button below is disabled.
        var saving by remember { mutableStateOf(false) }
        var error by remember { mutableStateOf<String?>(null) }
        var confirmRemove by remember { mutableStateOf(false) }
        // Passed to the view model's save and test calls for opening an OAuth sign-in page. A
        // missing browser sets the editor's error.
        val openSignIn: (String) -> Unit = { address ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
            } catch (e: ActivityNotFoundException) {
                error = "No browser is available to connect this app."
            }
        }
        // Works like Detail's run helper, but also raises saving. The finally lowers it after
        // success, failure or cancellation alike.
        fun run(work: suspend () -> Unit) {
            saving = true
            error = null
            scope.launch {
                try {
                    work()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    error = e.message ?: "Couldn't reach this server."
                } finally {
                    saving = false
                }
            }
        }
        val enabled = !saving
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("connector.editor")) {
            Header(if (current == null) "Add custom connector" else "Manage connector", "connector", onClose)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "Vantro connects to this remote MCP server to use its tools when you ask. Credentials stay on the Vantro server.",
                    color = colors.muted,
                )
                if (current != null) {
                    // A null tool count shows as 0 tools.
                    Text("${current.name} · ${current.toolCount ?: 0} tools", Modifier.testTag("connector.summary"), color = colors.content)
                    current.testedAt?.let { Text("Last tested: $it", Modifier.testTag("connector.testedAt"), color = colors.muted) }
                    // A saved edit stays pending until a connection test succeeds.
                    if (current.pendingEdit) Text("Changes are not active until the connection test succeeds.", color = colors.muted)
                    current.error?.let { Text(it, color = colors.error) }
                }
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("connector.name"), enabled = enabled, label = { Text("Name") }, singleLine = true)
                // For a saved connector the field is optional, and the placeholder shows the
                // endpoint in use.
                OutlinedTextField(
                    url, { url = it }, Modifier.fillMaxWidth().testTag("connector.url"), enabled = enabled,
                    label = { Text(if (current == null) "HTTPS MCP endpoint URL" else "Replacement URL (optional)") },
                    placeholder = { Text(current?.url ?: "https://example.com/mcp") }, singleLine = true,
                )
                if (current != null) {
                    Text("Leave the endpoint blank to keep it. A new endpoint requires new credentials.", color = colors.muted)
                }
                Text("Authentication", color = colors.content, style = MaterialTheme.typography.titleSmall)
                for ((type, label) in authOptions) {
                    // Another kind of auth starts with no token and one blank header.
                    val select = {
                        if (authType != type) {
                            // Choosing the option already selected changes nothing, so typed
                            // values survive a second tap.
                            authType = type
                            token = ""
                            headers = listOf("" to "")
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(authType == type, select, enabled = enabled)
                        // The tag capitalizes only the type's first letter, for example "bearer"
                        // gives connector.authBearer and "oauth" gives connector.authOauth.
                        TextButton(select, Modifier.testTag("connector.auth" + type.replaceFirstChar { it.uppercase() }), enabled = enabled) { Text(label) }
                    }
                }
                // The field is masked. Left empty, the draft sends no bearer, which for a saved
                // connector means it keeps the stored token.
                if (authType == "bearer") {
                    OutlinedTextField(
                        token, { token = it }, Modifier.fillMaxWidth().testTag("connector.bearer"), enabled = enabled,
                        label = { Text(if (current == null) "Bearer token" else "Replacement token (optional)") },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true,
                    )
                }
                if (authType == "headers") {
                    // Only header names come back from the saved connector; their values are never
                    // shown.
                    val configured = current?.headerNames.orEmpty()
                    if (configured.isNotEmpty()) {
                        Text("Configured: ${configured.joinToString()}. Leave blank to keep them, or replace the full set.", color = colors.muted)
                    }
                    // Each edit copies the list and assigns the copy. The state compares values
                    // with equals, so changing the same list in place would look unchanged and
                    // trigger no redraw.
                    headers.forEachIndexed { index, (headerName, headerValue) ->
                        OutlinedTextField(
                            headerName, { typed -> headers = headers.toMutableList().also { it[index] = typed to it[index].second } },
                            Modifier.fillMaxWidth().testTag("connector.header.name.$index"), enabled = enabled,
                            label = { Text("Header ${index + 1} name") }, singleLine = true,
                        )
                        OutlinedTextField(
                            headerValue, { typed -> headers = headers.toMutableList().also { it[index] = it[index].first to typed } },
                            Modifier.fillMaxWidth().testTag("connector.header.value.$index"), enabled = enabled,
                            label = { Text("Header ${index + 1} value") },
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true,
                        )
                        // The last header can't be removed.
                        if (headers.size > 1) {
                            // Drops the row at this index. Later rows move up, so their labels and
                            // tags renumber.
                            TextButton({ headers = headers.filterIndexed { at, _ -> at != index } }, Modifier.testTag("connector.header.remove.$index"), enabled = enabled) {
                                Text("Remove header")
                            }
                        }
                    }
                    // Capped at 16 rows: with 16 the button is disabled, and removing one enables
                    // it again.
                    TextButton({ headers = headers + ("" to "") }, Modifier.testTag("connector.header.add"), enabled = enabled && headers.size < 16) {
                        Text("Add header")
                    }
                }
                if (authType == "oauth") {
                    Text("Sign in through the provider, then return here. The server verifies authorization.", color = colors.muted)
                }
                // The editor's own error wins over the view model's connectors error.
                ErrorText(error ?: state.errors["connectors"])
                // A new connector needs its endpoint; a saved one keeps it when it is left blank.
                Button({
                    val endpoint = url.trim()
                    if (endpoint.isNotEmpty() && !endpoint.startsWith("https://") && !endpoint.startsWith("http://")) {
                        error = "Enter the server's URL."
                        return@Button
                    }
                    // Rows left blank are dropped; each other row needs a name, not used twice (in any case), and a value.
                    val rows = headers.filter { it.first.isNotEmpty() || it.second.isNotEmpty() }.map { it.first.trim() to it.second }
                    // The header check applies only to custom-header auth; under other auth types
                    // the rows are ignored.
                    if (authType == "headers" && (rows.any { it.first.isBlank() || it.second.isEmpty() } ||
                            rows.map { it.first.lowercase(Locale.ROOT) }.toSet().size != rows.size)) {
                        error = "Each header needs a unique name and a value."
                        return@Button
                    }
                    // A new requestId is made on each press, and the revision comes from the live
                    // entry. A blank endpoint becomes null, keeping the saved one. The token goes
                    // only with bearer auth, and headers only with header auth and at least one
                    // row. Duplicate names are already rejected, so toMap loses none.
                    val draft = CustomConnectorDraft(
                        requestId = UUID.randomUUID().toString(),
                        name = name.trim(),
                        authType = authType,
                        expectedRevision = current?.revision,
                        url = endpoint.ifEmpty { null },
                        bearer = token.takeIf { authType == "bearer" && it.isNotEmpty() },
                        headers = rows.toMap().takeIf { authType == "headers" && it.isNotEmpty() },
                    )
                    // Token and headers are cleared only after the save returns without throwing.
                    // On failure they stay in the form for another try, and name and URL are kept
                    // either way.
                    run {
                        viewModel.saveCustomConnector(connectorId, draft, openSignIn)
                        // Secrets are not kept in the form once they are sent.
                        token = ""
                        headers = listOf("" to "")
                    }
                }, Modifier.fillMaxWidth().testTag("connector.save"), enabled = enabled && name.isNotBlank() && (current != null || url.isNotBlank())) {
                    Text(if (authType == "oauth") "Sign in and save" else "Test and save")
                }
                if (current != null) {
                    // Tests the live entry, so a test after a save uses the revision now in state.
                    OutlinedButton({ run { viewModel.testCustomConnector(current, openSignIn) } }, Modifier.fillMaxWidth().testTag("connector.test"), enabled = enabled) {
                        Text("Test saved connection")
                    }
                    TextButton({ confirmRemove = true }, Modifier.testTag("connector.remove"), enabled = enabled) { Text("Delete connection", color = colors.error) }
                }
                // Closes without saving; anything typed since the last save is dropped.
                TextButton(onClose, Modifier.testTag("connector.done"), enabled = enabled) { Text("Done") }
            }
        }
        // Shown only for a connector that is already saved.
        if (confirmRemove && current != null) {
            AlertDialog(
                onDismissRequest = { confirmRemove = false },
                title = { Text("Delete connector?") },
                text = { Text("This connector will be removed.") },
                confirmButton = {
                    TextButton({
                        // Cleared before the work, so the dialog closes even if the delete fails.
                        confirmRemove = false
                        run {
                            viewModel.deleteConnector(current.id ?: current.toolkit)
                            // Reached only after a successful delete. In Detail, onRemoved is its
                            // onBack, so the deleted connector's page is left as well as the
                            // editor.
                            onRemoved()
                            onClose()
                        }
                    }, Modifier.testTag("connector.confirmRemove"), enabled = enabled) { Text("Delete") }
                },
                dismissButton = { TextButton({ confirmRemove = false }) { Text("Cancel") } },
            )
        }
    }

    /** The custom connector's kinds of auth, as ConnectorDialog offers them: type and label. */
    private val authOptions = listOf(
        "none" to "No authentication",
        "bearer" to "Bearer token",
        "headers" to "Custom headers",
        "oauth" to "OAuth",
    )

    /** A route page's title with its back button (`<tag>.back`). */
    @Composable
    internal fun Header(title: String, tag: String, onBack: () -> Unit) {
        // The back button's tag comes from the caller's tag, for example "connector.back".
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onBack, Modifier.testTag("$tag.back")) { Text("Back") }
            Text(title, Modifier.padding(start = 8.dp), color = LocalAppColors.current.content, style = MaterialTheme.typography.titleMedium)
        }
    }

    /**
     * Any status other than the three listed, including an unknown one, reads "Not connected".
     */
    private fun statusLabel(connector: Connector): String = when (connector.status) {
        "connected" -> "Connected"
        "expired" -> "Expired"
        "pending" -> "Connecting…"
        else -> "Not connected"
    }
}
