/*
 * Renders the Rewind settings page from values read out of EchoSessionManager and held in
 * remembered Compose state, which is re-read whenever the session's account changes. Turning
 * location on never writes the preference directly. It opens a confirmation dialog, whose confirm
 * button launches the permission request, and only a granted result enables the setting. Turning
 * it off writes false at once. The length row gets a millisecond value and a callback that
 * re-reads the stored length, while the audio switch reads AppState and writes through the view
 * model.
 */
package app.ui2

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.rewind.EchoSessionManager

/**
 * The `rewind-settings` route (J29): how long a Rewind runs (1, 2, 3 or 8 hours, 8 with Pro; kept
 * per account in `native_preferences` by EchoSessionManager), whether location is added (asked
 * first with "Add location to Rewind?", then the location permission, as LambdaDispatcher's
 * permission result does), whether audio is kept (the profile's rewindAudio), and the original recordings.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RewindSettingsScreen(vm: MainViewModel, state: AppState, go: (String) -> Unit, back: () -> Unit) {
    val context = LocalContext.current
    // Null when there is no current session; it is passed to recordingLength as is and used as a
    // remember key, so switching accounts reloads both the length and the location flag.
    val accountId = EchoSessionManager.currentSession()?.accountId
    val lengthSeconds = remember(accountId) { mutableLongStateOf(EchoSessionManager.recordingLength(context, accountId)) }
    // Both flags are only passed on to DurationChoices; nothing else here reads or writes them.
    val picked = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    // locationEnabled takes no account id, but keying on accountId still re-reads it after an
    // account change.
    val location = remember(accountId) { mutableStateOf(EchoSessionManager.locationEnabled(context)) }
    val askLocation = remember { mutableStateOf(false) }
    val locationError = remember { mutableStateOf<String?>(null) }
    // The launcher is registered during composition because it cannot be created inside a click
    // handler; the dialog's confirm button only calls launch on it.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        // Either coarse or fine is enough; a missing entry counts as denied.
        if (grants[Manifest.permission.ACCESS_COARSE_LOCATION] != true && grants[Manifest.permission.ACCESS_FINE_LOCATION] != true) {
            locationError.value = "Location wasn't allowed. Rewind still works without location."
        } else {
            EchoSessionManager.setLocationEnabled(context, true)
            locationError.value = null
        }
        // The switch is re-read from the store rather than set from the grant. After a denial it
        // shows whatever was stored before, which is false unless location had already been
        // enabled.
        location.value = EchoSessionManager.locationEnabled(context)
    }
    Column(Modifier.fillMaxSize()) {
        ChatTypography.TitleBar("Rewind", onBack = back)
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ChatTypography.SectionHeader("Length")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Seconds become milliseconds here, so 7200 s is passed as 7,200,000 ms. The
                // callback re-reads the stored length instead of taking a value, so the row shows
                // what was persisted.
                DurationChoices(state, lengthSeconds.longValue * 1000L, picked, {
                    lengthSeconds.longValue = EchoSessionManager.recordingLength(context, accountId)
                }, saving)
            }
            if (!state.prefs.plan.isActive) {
                Text("Acme Plus allows Rewinds of up to 8 hours.", style = MaterialTheme.typography.labelMedium)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Add location", Modifier.weight(1f))
                // Switching on leaves the location state unchanged and only raises the dialog, so
                // the switch stays off until a permission result turns it on.
                Switch(location.value, { on ->
                    if (on) {
                        askLocation.value = true
                    } else {
                        EchoSessionManager.setLocationEnabled(context, false)
                        location.value = false
                    }
                }, Modifier.testTag("rewind.location"))
            }
            // The message stays until a later grant clears it; switching location off does not
            // clear it.
            locationError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Keep audio", Modifier.weight(1f))
                // The switch reads state.keepsAudio, so it only moves once the view model updates
                // AppState.
                Switch(state.keepsAudio, vm::setRewindAudio, Modifier.testTag("rewind.keepAudio"))
            }
            Text(
                "Original recordings",
                Modifier.fillMaxWidth().clickable { go("recordings") }.padding(vertical = 12.dp).testTag("rewind.recordings"),
            )
        }
    }
    // Each path out of the dialog clears askLocation first, so the dialog does not come back when
    // the permission result recomposes the screen.
    if (askLocation.value) {
        AlertDialog(
            onDismissRequest = { askLocation.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        askLocation.value = false
                        permission.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                    },
                    modifier = Modifier.testTag("rewind.location.allow"),
                ) { Text("Add location") }
            },
            dismissButton = { TextButton(onClick = { askLocation.value = false }) { Text("Not now") } },
            title = { Text("Add location to Rewind?") },
            text = {
                Text(
                    "While Rewind is on, Impo can resolve your location to a city or area and attach it to the Rewind, including while your phone is locked. Coordinates are not sent to Impo. Approximate location is enough, and Rewind works without it.",
                )
            },
        )
    }
}
