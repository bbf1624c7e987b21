/*
 * Lists the saved logins and edits one of them. SavedLogins fetches the list through MainViewModel
 * inside an effect keyed on a retry counter. It shows an error with a retry button, an empty-state
 * line, and one row per login that opens it through ActionTask. Editor takes the route id, fills
 * its four field states from the draft that LoginSubmitTask loads, checks the input on Save, and
 * calls saveVaultLogin in a coroutine, going back only when that succeeds. Both screens turn a
 * failure into a message in the palette's error color, but they let cancellation propagate.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model2.DraftContent
import app.model2.VaultLogin
import app.model2.VaultLoginDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The saved logins (J46): `saved-logins` lists them (ScreenContentBlocks' security note and "No
 * saved logins" `vault.empty`), each opening `vault/{id}`; `vault/new` adds one. The editor loads
 * the login with its password (MainViewModel.loadVaultLogin) and saves it with `vault.save`.
 */
object VaultScreens {

    @Composable
    fun SavedLogins(viewModel: MainViewModel, onBack: () -> Unit) {
        val colors = LocalAppColors.current
        var logins by remember { mutableStateOf<List<VaultLogin>?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        var attempt by remember { mutableStateOf(0) }
        // Keyed on attempt, so each "Try again" tap (attempt++) restarts the fetch.
        LaunchedEffect(viewModel, attempt) {
            // The old message is cleared before the retry. On failure, logins keeps whatever list
            // it last held.
            error = null
            try {
                logins = viewModel.fetchVaultLogins()
            } catch (e: CancellationException) {
                // The exception is rethrown so that leaving the screen or restarting the effect
                // cancels the coroutine instead of showing an error.
                throw e
            } catch (e: Exception) {
                error = e.message ?: "Couldn't load your saved logins."
            }
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            ConnectionsScreen.Header("Saved logins", "vault", onBack)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Your agent signs in to websites with these. It never sees your passwords.", color = colors.muted)
                error?.let {
                    Text(it, color = colors.error)
                    TextButton({ attempt++ }) { Text("Try again") }
                }
                // A local copy lets the delegated state be smart-cast. Null means the list has not
                // loaded yet, so neither the empty line nor any rows appear.
                val shown = logins
                if (shown != null && shown.isEmpty()) {
                    Text("No saved logins", Modifier.padding(vertical = 12.dp).testTag("vault.empty"), color = colors.muted)
                }
                shown?.forEach { login ->
                    Column(
                        Modifier.fillMaxWidth().testTag("vault.login.${login.id}")
                            .clickable(onClick = ActionTask(8, viewModel::openRoute, login)).padding(vertical = 10.dp),
                    ) {
                        // An unnamed login shows its first website instead, or an empty line if it
                        // has no websites.
                        Text(login.name.ifEmpty { login.websites.firstOrNull().orEmpty() }, color = colors.content)
                        Text(login.username, color = colors.muted)
                    }
                }
                Button({ viewModel.openRoute("vault/new") }, Modifier.testTag("vault.add")) { Text("Add login") }
            }
        }
    }

    /** `vault/{id}` (`new` for a new login): the login's name, username, password and website. */
    @Composable
    fun Editor(viewModel: MainViewModel, id: String?, onBack: () -> Unit) {
        val colors = LocalAppColors.current
        val scope = rememberCoroutineScope()
        // Both null and "new" mean a new login. Any other id names the login to load.
        val existing = id?.takeIf { it != "new" }
        var name by remember { mutableStateOf("") }
        var username by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var website by remember { mutableStateOf("") }
        // The error is kept as a MutableState so the same holder can be handed to LoginSubmitTask,
        // while error reads and writes it by delegation.
        val errorState = remember { mutableStateOf<String?>(null) }
        var error by errorState
        var saving by remember { mutableStateOf(false) }
        val detail = remember { mutableStateOf<VaultLoginDetail?>(null) }
        val draft = remember { mutableStateOf<DraftContent?>(null) }
        // An existing login is loaded by LoginSubmitTask into the draft, which fills the fields.
        LaunchedEffect(existing) {
            // Nothing is loaded for a new login, so draft stays null and the fields below stay
            // blank.
            if (existing != null) LoginSubmitTask(viewModel, false, errorState, existing, detail, draft).invoke(this)
            // The draft is read only after the load returns. If it is still null, the fields are
            // left as they were.
            draft.value?.let {
                name = it.title
                username = it.username
                password = it.password
                website = it.items.first()
            }
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            ConnectionsScreen.Header(if (existing == null) "New login" else "Login", "vault", onBack)
            Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("vault.name"), label = { Text("Name") }, singleLine = true)
                OutlinedTextField(website, { website = it }, Modifier.fillMaxWidth().testTag("vault.website"), label = { Text("Website") }, singleLine = true)
                OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth().testTag("vault.username"), label = { Text("Username") }, singleLine = true)
                OutlinedTextField(
                    password, { password = it }, Modifier.fillMaxWidth().testTag("vault.password"), label = { Text("Password") },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(),
                )
                error?.let { Text(it, color = colors.error) }
                Button({
                    // A username is always required, but a password only for a new login. For
                    // example, editing an existing login with the password field empty passes this
                    // check.
                    if (username.isBlank() || (existing == null && password.isEmpty())) {
                        error = "Enter a username and password."
                        return@Button
                    }
                    // saving disables the button until the finally block runs, so a second tap
                    // cannot launch a second save.
                    saving = true
                    error = null
                    scope.launch {
                        try {
                            // Name and username are trimmed but the password is sent exactly as
                            // typed. The website always goes as a one-element list, even when
                            // blank.
                            viewModel.saveVaultLogin(existing, name.trim(), username.trim(), password, listOf(website))
                            // The screen goes back only after the save returns without throwing. A
                            // failure keeps the user on the form with the message shown.
                            onBack()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = e.message ?: "Couldn't save this login."
                        } finally {
                            // Runs on success, failure and cancellation alike, so the button is
                            // enabled again in every case.
                            saving = false
                        }
                    }
                }, Modifier.testTag("vault.save"), enabled = !saving) { Text("Save") }
            }
        }
    }
}
