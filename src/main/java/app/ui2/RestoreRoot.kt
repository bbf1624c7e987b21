package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.core.AppState
import app.core.AuthState
import app.core.ErrorState
import app.core.MainViewModel
import app.core.SetupPrompt
import app.core.SetupSheetState
import app.echo.EchoService
import app.session.RecoveryState

/**
 * The opening screen while the signed-in account's profile is being restored or failed to load
 * (J14): RestoreScreenContent over the home screen's own states, so it shows "Restore your account"
 * with Try again and Sign out, or "Restoring your account…" while a retry runs.
 */
@Composable
fun RestoreRoot(vm: MainViewModel, auth: AuthState, state: AppState) {
    val uiState = remember { mutableStateOf(auth) }
    uiState.value = auth
    val pageState = remember { mutableStateOf(state) }
    pageState.value = state
    val error = remember { mutableStateOf<ErrorState?>(null) }
    error.value = vm.openingError.collectAsState().value
    val recording = remember { mutableStateOf(EchoService.state.value) }
    recording.value = EchoService.state.collectAsState().value
    RestoreScreenContent(
        vm, remember { mutableStateOf(false) }, false, false, remember { mutableStateOf("") },
        remember { mutableStateOf(false) }, false, auth.account, recording, uiState, pageState,
        remember { mutableStateOf(false) }, error, remember { mutableStateOf<SetupPrompt?>(null) },
        remember { mutableStateOf(emptySet<String>()) }, null,
    )()
}

// The screens RestoreScreenContent picks from are the home screen's (HomeScreen picks the same ones).

@Composable
fun loadingIndicator() = Spinner()

@Composable
fun authScreen(vm: MainViewModel) = SignInScreen(vm)

@Composable
fun primaryButton(text: String, onClick: () -> Unit) = PrimaryButton(text, onClick)

@Composable
fun secondaryButton(text: String, onClick: () -> Unit) = QuietButton(text, onClick)

/** The chat opening (FamilyGate): [onClose] is its "Not now", [onDone] its start. */
@Composable
fun chatContent(vm: MainViewModel, state: AppState, onClose: (() -> Unit)? = null, onDone: () -> Unit) =
    FamilyGate(vm, state, onClose, onDone)

/** The signed-in shell: [route] is the Rewind page to resume, [openRecording] offers to stop a recording. */
@Composable
fun mainScreen(vm: MainViewModel, state: AppState, route: String, consumeRoute: () -> Unit, openRecording: () -> Unit) =
    MainShell(vm, state, route.ifEmpty { null }, consumeRoute, openRecording)

@Composable
fun setupScreen(vm: MainViewModel, state: AppState) = FamilySetupOverlay(vm, state)

@Composable
fun onboardingScreen(vm: MainViewModel, state: AppState) = FamilyGate(vm, state, onStart = {})

@Composable
fun locationNav(vm: MainViewModel) = FamilyNotice(vm)

/** The setup prompt: shown while [open]; "Not now" dismisses it. */
@Composable
fun setupSheet(state: SetupSheetState, open: Boolean, onDismiss: () -> Unit) {
    if (!open) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Not now") } },
        title = { Text("Finish setting up") },
        text = { Text(state.name.value) },
    )
}

/** The error over the opening screen; OK dismisses it. */
@Composable
fun AgentAvatar(vm: MainViewModel, state: AppState, error: ErrorState, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        text = { Text(error.message) },
    )
}

/** HomeScreen's "Stop Echo?" for a recording still running: Stop or Keep listening. */
@Composable
fun renderRecordingControls(recording: RecoveryState, onKeep: () -> Unit, onStop: () -> Unit, onClose: () -> Unit) {
    if (!recording.isRecording && !recording.isPaused) return
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = { onClose(); onStop() }) { Text("Stop") } },
        dismissButton = { TextButton(onClick = { onClose(); onKeep() }) { Text("Keep listening") } },
        title = { Text("Stop Echo?") },
        text = { Text("Echo is still running on this device.") },
    )
}
