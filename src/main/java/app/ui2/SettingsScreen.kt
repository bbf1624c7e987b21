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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel

/**
 * The settings page (route `settings`, ScreenContentFactory kind 0; the first commit has its
 * sections but not the page): language & region (J53), AI processing consent (J15), custom
 * instructions (J54) and sign-out. [onEvent] takes the route a row opens; the profile is loaded
 * again when the page opens.
 */
@Composable
fun SettingsScreen(viewModel: MainViewModel, state: AppState, onEvent: Function1<*, *>, onBack: Function0<*>) {
    @Suppress("UNCHECKED_CAST")
    val open = { route: String -> (onEvent as (Any?) -> Any?).invoke(route); Unit }
    LaunchedEffect(viewModel) { viewModel.syncProfile() }
    val settings = state.settings
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("settings")) {
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            QuietButton("Back", { onBack.invoke() }, Modifier.testTag("settings.back"))
            Text("Settings", Modifier.semantics { heading() }, style = MaterialTheme.typography.titleLarge)
        }
        SettingsSection("Language & region") {
            val zone = if (settings.timeZoneAuto) "Automatic" else settings.timeZone?.replace('_', ' ') ?: "Not set"
            ContextUtils.ValueRow("Time zone", zone, "settings.languageRegion", true, false) { open("language-region") }
        }
        SettingsSection("AI processing") {
            AiConsentPanel(viewModel, state)
        }
        CustomInstructionsSection(viewModel, state)
        SettingsSection("Account") {
            QuietButton("Sign out", viewModel::signOut, Modifier.testTag("settings.signOut"))
        }
    }
}
