package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ai.impo.ImpoApplication
import app.core.AppState
import app.core.MainViewModel
import app.model2.ApiException2
import app.support.TextUtils2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import state.MomentsSettings
import state.SettingsUiState

/**
 * The settings page (route `settings`, ScreenContentFactory kind 0; the first commit has its
 * sections but not the page): language & region (J53), AI processing consent (J15), custom
 * instructions (J54), notifications (J52), Rewind settings (J29), the device's calendar and contacts (J44), the app's
 * SettingsFormSection (Appearance, Permissions, the Usage analytics switch (J07), Debug), sign-out and "Delete account" (J13). [onEvent] takes the route a row opens; the profile is loaded
 * again when the page opens.
 */
@Composable
fun SettingsScreen(viewModel: MainViewModel, state: AppState, onEvent: Function1<*, *>, onBack: Function0<*>) {
    @Suppress("UNCHECKED_CAST")
    val open = { route: String -> (onEvent as (Any?) -> Any?).invoke(route); Unit }
    LaunchedEffect(viewModel) { viewModel.syncProfile() }
    // What the App section's rows open: "appearance" and "debug" their dialogs, "device" the permissions page.
    val opened = rememberSaveable { mutableStateOf<String?>(null) }
    if (opened.value == "device") {
        BackHandler { opened.value = null }
        DevicePermissionsPage { opened.value = null }
        return
    }
    val settings = state.settings
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("settings")) {
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            QuietButton("Back", { onBack.invoke() }, Modifier.testTag("settings.back"))
            Text("Settings", Modifier.semantics { heading() }, style = MaterialTheme.typography.titleLarge)
        }
        SettingsSection("General") {
            SettingsSummaryRows(viewModel, state, open)
            // The group row (SettingsScreenContent's "Group", PreferenceClick kind 22) opens the `family` page.
            val family = state.family
            val members = if (family?.members == 1) "1 person" else "${family?.members} people"
            SettingsRow("Group", if (family != null) "${family.name} · $members" else "Create a group to share a chat, Moments and gadgets",
                AppIcons.group, "family", true, { PreferenceClick(onEvent, 22).invoke() })
        }
        SettingsSection("Language & region") {
            val zone = if (settings.timeZoneAuto) "Automatic" else settings.timeZone?.replace('_', ' ') ?: "Not set"
            ContextUtils.ValueRow("Time zone", zone, "settings.languageRegion", true, false) { open("language-region") }
        }
        SettingsSection("AI processing") {
            AiConsentPanel(viewModel, state)
        }
        CustomInstructionsSection(viewModel, state)
        SettingsSection("On this device") {
            NotificationsRow()
            NotificationTypesRow(viewModel, onEvent)
            QuietButton("Rewind settings", { PreferenceClick(onEvent, 6).invoke() }, Modifier.testTag("settings.rewind"))
            DeviceDataRows(viewModel, state)
        }
        val app = LocalContext.current.applicationContext as? ImpoApplication
        if (app != null) SettingsSection("App") {
            val debug = app.debug.enabled.collectAsState().value as Boolean
            val analytics = app.network.consentFlow.collectAsState().value
            val theme = app.theme.themeFlow.collectAsState().value
            val allowed = allowedPermissions(LocalContext.current)
            SettingsFormSection(theme.label, { opened.value = it }, allowed, debug, analytics, app.network::setAnalyticsEnabled)
                .invoke(this, currentComposer, 0)
            when (opened.value) {
                "appearance" -> AppearanceDialog(app.theme) { opened.value = null }
                "debug" -> DebugDialog(app.debug) { opened.value = null }
            }
        }
        SettingsSection("Account") {
            ProfileNameRow(viewModel, state)
            AccountRows(viewModel)
            QuietButton("Sign out", viewModel::signOut, Modifier.testTag("settings.signOut"))
            DeleteAccountButton(viewModel)
        }
    }
}

/**
 * "Delete account" (J13, SettingsComposables kind 14) and its confirmation, whose button runs
 * ViewModelTask.confirmDeletion's two steps: first the deletion challenge, then its confirmation with
 * the token typed in the field ("DELETE", ConversationDispatcher kind 1); the deleted account signs
 * out. A refusal shows the server's message (TextUtils2's for a group's owner), any other failure the
 * connection text; a 409 drops the challenge and the token, so the next tap asks for a new one.
 */
@Composable
fun DeleteAccountButton(viewModel: MainViewModel) {
    val confirming = remember { mutableStateOf(false) }
    val challenge = remember { mutableStateOf<app.model2.AccountDeletionChallenge?>(null) }
    val token = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    SettingsControls.DestructiveButton("Delete account", { error.value = null; confirming.value = true },
        Modifier.padding(top = 8.dp).testTag("settings.deleteAccount"), true, ChatTypography.LocalColors.current.destructive)
    if (confirming.value) androidx.compose.material3.AlertDialog(
        onDismissRequest = { confirming.value = false },
        confirmButton = {
            androidx.compose.material3.TextButton(onClick = {
                viewModel.scope.launch {
                    try {
                        val pending = challenge.value
                        if (pending == null) challenge.value = viewModel.deleteAccount()
                        else viewModel.confirmAccountDeletion(pending, token.value)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        error.value = if (e is ApiException2) TextUtils2.errorMessageFor(e, false)
                            else "Couldn't confirm account deletion. Check your connection and try again."
                        if (e is ApiException2 && e.statusCode == 409) { challenge.value = null; token.value = "" }
                    }
                }
            }) { Text("Delete account") }
        },
        dismissButton = { androidx.compose.material3.TextButton(onClick = { confirming.value = false }) { Text("Cancel") } },
        title = { Text("Delete account") },
        text = {
            Column {
                if (challenge.value != null) androidx.compose.material3.OutlinedTextField(token.value, { token.value = it },
                    placeholder = { Text("DELETE") }, singleLine = true)
                ErrorText(error.value)
            }
        },
    )
}

/**
 * The device data the agent may read (J44): Calendar, Health and Contacts, each a switch (CategorySwitchHandler):
 * turned on, its category is picked and Android's permission asked for (PermissionRequestAction; Health
 * Connect's read permissions for Health); a grant turns it on in the profile's settings, a refusal only
 * says why (PermissionResultHandler).
 * Turned off, the profile's settings are saved with it off.
 */
@Composable
fun DeviceDataRows(viewModel: MainViewModel, state: AppState) {
    val settings = state.settings
    val calendarGranted = remember { mutableStateOf(false) }
    val contactsGranted = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf<String?>(null) }
    val calendar = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        calendarPermissionResult(viewModel, calendarGranted, notice)(it)
    }
    val contacts = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        contactsPermissionResult(viewModel, contactsGranted, notice)(it)
    }
    val healthGranted = remember { mutableStateOf(emptySet<String>()) }
    val health = rememberLauncherForActivityResult(androidx.health.connect.client.PermissionController.createRequestPermissionResultContract()) {
        healthPermissionResult(viewModel, healthGranted, notice)(it)
    }
    val busy = state.busy.contains("profile")
    val selected = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(selected.value) {
        when (selected.value) {
            "calendar" -> PermissionRequestAction(calendar, 1).invoke()
            "contacts" -> PermissionRequestAction(contacts, 2).invoke()
            "health" -> health.launch(viewModel.healthConnect.readPermissions)
        }
        selected.value = null
    }
    ContextUtils.ValueRow(
        "Calendar", if (settings.calendarEnabled) "On" else "Off", "settings.calendar", !busy, settings.calendarEnabled,
    ) { CategorySwitchHandler(viewModel, state, selected, 0).invoke(!settings.calendarEnabled) }
    ContextUtils.ValueRow(
        "Health", if (settings.healthEnabled) "On" else "Off", "settings.health", !busy, settings.healthEnabled,
    ) { CategorySwitchHandler(viewModel, state, selected, 1).invoke(!settings.healthEnabled) }
    ContextUtils.ValueRow(
        "Contacts", if (settings.contactsEnabled) "On" else "Off", "settings.contacts", !busy, settings.contactsEnabled,
    ) { CategorySwitchHandler(viewModel, state, selected, 2).invoke(!settings.contactsEnabled) }
    ErrorText(notice.value)
}

/**
 * Android's notification permission (J52): the row shows whether notifications are allowed and,
 * while they are not, asks for POST_NOTIFICATIONS (PermissionRequestAction kind 3).
 */
@Composable
fun NotificationsRow() {
    val context = androidx.compose.ui.platform.LocalContext.current
    val allowed = remember { mutableStateOf(androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { allowed.value = it }
    ContextUtils.ValueRow(
        "Notifications", if (allowed.value) "Allowed" else "Off", "settings.notifications", !allowed.value, false,
        remember(launcher) { PermissionRequestAction(launcher, 3) },
    )
}

/**
 * The profile's name (J51, SettingsScreenContent tag 0): "Your name", then Save while the trimmed draft
 * differs from the name; the save PATCHes profile, shows "Saved" and loads the profile again.
 */
@Composable
fun ProfileNameRow(viewModel: MainViewModel, state: AppState) {
    val name = remember(state.profile.name) { mutableStateOf(state.profile.name) }
    val saved = remember { mutableStateOf(false) }
    val saving = state.busy.contains("profile")
    androidx.compose.material3.OutlinedTextField(name.value, { name.value = it; saved.value = false },
        Modifier.padding(horizontal = 16.dp).testTag("profile.name"), enabled = !saving, label = { Text("Your name") }, singleLine = true)
    PrimaryButton(if (saving) "Saving\u2026" else "Save", {
        viewModel.updateProfile(app.model2.ProfileUpdate(displayName = name.value.trim())) { saved.value = true; viewModel.syncProfile() }
    }, Modifier.padding(horizontal = 16.dp).testTag("profile.name.save"), !saving && name.value.trim() != state.profile.name)
    if (saved.value) Text("Saved", Modifier.padding(horizontal = 16.dp), color = mutedTextColor())
}

/**
 * The account's email and phone (J10), as ComposeScreenRenderer's account item shows them: the
 * email (or "Not signed in"), then the verified phone number, or "Add phone number", which opens the
 * phone form over MainViewModel.phoneVerifier; the form closes once the number is verified.
 */
@Composable
fun AccountRows(viewModel: MainViewModel) {
    val email = viewModel.auth.state.collectAsState().value.account?.email
    val user = com.dradalin.api.Clerk.userFlow.collectAsState().value
    val phone = user?.phoneNumbers?.firstOrNull { it.isVerified }?.phoneNumber
    val adding = remember { mutableStateOf(false) }
    val verifier = viewModel.phoneVerifier
    val step = verifier.sessionFlow().collectAsState().value.step
    Text(email ?: "Not signed in", Modifier.padding(horizontal = 16.dp).testTag("settings.email"),
        color = if (email != null) contentColor() else mutedTextColor())
    if (phone != null) {
        // A phone equal to the email (a phone-only account) is not printed again.
        if (phone != email) Text(phone, Modifier.padding(horizontal = 16.dp).testTag("settings.phone"))
    } else if (user != null) {
        QuietButton("Add phone number", { adding.value = true }, Modifier.testTag("settings.phone"))
    }
    LaunchedEffect(step) {
        if (step == app.core.VerifyStep.Complete) {
            adding.value = false
            verifier.clearSession()
        }
    }
    if (adding.value) {
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { adding.value = false; verifier.clearSession() },
            confirmButton = {},
            dismissButton = {
                androidx.compose.material3.TextButton(onClick = { adding.value = false; verifier.clearSession() }) { Text("Cancel") }
            },
            modifier = Modifier.testTag("settings.phone.dialog"),
            title = { Text("Add phone number") },
            text = { AppSettings.showSignIn(verifier, true) },
        )
    }
}

/**
 * The settings list's summary rows (SettingsRows, J51): agent, model, usage, language, Moments,
 * memory, saved logins and shared links, each opening its page. Their summaries load as the page
 * opens: the model catalog, the usage, the Moments settings, the memory count, the shared links
 * and the saved logins (a vault that does not answer hides its row); a failed load shows "Unavailable".
 */
@Composable
fun SettingsSummaryRows(viewModel: MainViewModel, state: AppState, open: (String) -> Unit) {
    val models = remember { mutableStateOf(app.core.ModelCatalogState()) }
    val usage = remember { mutableStateOf<app.model2.Usage?>(null) }
    val usageUnavailable = remember { mutableStateOf(false) }
    val memoryCount = remember { mutableStateOf<Int?>(null) }
    val memoryUnavailable = remember { mutableStateOf(false) }
    val sharesCount = remember { mutableStateOf<Int?>(null) }
    val sharesUnavailable = remember { mutableStateOf(false) }
    val logins = remember { mutableStateOf<List<app.model2.VaultLogin>?>(null) }
    val loginsEnabled = remember { mutableStateOf(true) }
    val moments = viewModel.briefSettings.collectAsState().value
    LaunchedEffect(viewModel) {
        viewModel.loadBriefSettings()
        val api = viewModel.api ?: return@LaunchedEffect
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { api.loadModels() }.onSuccess { models.value = app.core.ModelCatalogState(it) }
            runCatching { api.fetchFirst(listOf("usage")) }
                .onSuccess { usage.value = it }.onFailure { usageUnavailable.value = true }
            runCatching { api.fetchMemorySummary().total }
                .onSuccess { memoryCount.value = it }.onFailure { memoryUnavailable.value = true }
            runCatching { viewModel.fetchSharedLinks().size }
                .onSuccess { sharesCount.value = it }.onFailure { sharesUnavailable.value = true }
            runCatching { viewModel.fetchVaultLogins() }
                .onSuccess { logins.value = it }.onFailure { loginsEnabled.value = false }
        }
    }
    val ui = SettingsUiState(
        state.settings,
        moments?.let { MomentsSettings(it.enabled) },
        loginsEnabled = loginsEnabled.value,
        loginsLoaded = logins.value != null,
        savedLogins = logins.value.orEmpty(),
        agentName = state.assistant.name,
    )
    Column {
        SettingsRows(ui, open, models, usage, usageUnavailable, memoryCount, memoryUnavailable, sharesCount, sharesUnavailable)
    }
}
