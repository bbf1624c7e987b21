/*
 * Builds the signed-out screens and dialogs, each drawn from callbacks or from MainViewModel
 * flows. A dialog opens while its view-model flow (joinCode, emailLogin, accountDeletion) is
 * non-null, and Cancel or a tap outside closes it by setting that flow back to null. Slow work
 * runs on a coroutine scope remembered by the composable, so leaving composition cancels it.
 * Failures are kept in local state and passed to ErrorText. The email dialog keeps its own step:
 * it shows the credentials form first and the reset-code form only after a code send has returned.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.action.ImpoSuspendTask
import app.core.InviteResult
import app.core.MainViewModel
import app.core.QuickSignInState
import app.core.ResetStep
import app.model2.SuspendTaskRunner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.PasswordReset

/**
 * The first screen a signed-out user sees: what the app is, the quick sign-in, and a way on to
 * the other sign-in choices; [deletion] shows under the text (a deleted account's status).
 */
@Composable
fun Intro(onQuickSignIn: () -> Unit, onMoreOptions: () -> Unit, deletion: @Composable () -> Unit = {}) {
    // spacedBy with CenterVertically puts 16dp between each pair of children and centres the whole
    // group vertically, so the Spacer below adds its 24dp to the 16dp gaps on each side: 16 + 24 +
    // 16 = 56dp above the first button.
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 22.dp, vertical = 24.dp).testTag("intro"),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppLogo(80.dp)
        Text(
            "Nestline",
            Modifier.semantics { heading() },
            color = contentColor(),
            style = MaterialTheme.typography.headlineLarge,
        )
        Text(
            "One chat for your family: ask, remember and share, together.",
            color = mutedTextColor(),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The default lambda emits nothing, so it adds no gap. When AccountDeletionStatus is
        // passed in, its Text, button and error are emitted straight into this Column and are
        // spaced 16dp apart like the other children.
        deletion()
        Spacer(Modifier.height(24.dp))
        PrimaryButton("Get started", onQuickSignIn, Modifier.testTag("intro.start"))
        QuietButton("Other ways to sign in", onMoreOptions, Modifier.testTag("intro.more"))
    }
}

/**
 * A deleted account's status while [MainViewModel.accountDeletion] is kept (J13, ScreenLambda5 kind 5):
 * "Your account is deleted." once the status check says so, "Your account is closed." before; "Check
 * deletion status" (SettingsComposables kind 1) runs the check as LaunchToggle kind 0 does
 * (SuspendTaskRunner kind 20), its retry text shown on failure.
 */
@Composable
fun AccountDeletionStatus(vm: MainViewModel) {
    // The return comes before every remember below, so when the flow goes null the status, error
    // and checking state are forgotten, and they start fresh if a deletion value comes back.
    if (vm.accountDeletion.collectAsState().value == null) return
    val scope = rememberCoroutineScope()
    val status = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val checking = remember { mutableStateOf(false) }
    // Only the exact string "deleted" switches the text; null, which is the value before any
    // check, and any other status show the closed text.
    Text(if (status.value == "deleted") "Your account is deleted." else "Your account is closed.", color = contentColor())
    QuietButton(if (checking.value) "Checking…" else "Check deletion status", {
        // checking is set before the launch so the label changes on this same frame; the runner
        // gets checking, status and error, and no line here sets checking back to false.
        checking.value = true
        // The runner object is cast to a suspend CoroutineScope lambda so launch runs it as the
        // coroutine body; the job belongs to this composable's scope and is cancelled if the
        // status leaves composition.
        scope.launch(block = SuspendTaskRunner(vm, status, error, checking, null, 20) as suspend CoroutineScope.() -> Unit)
    })
    ErrorText(error.value)
}

/** The quick sign-in button, with a spinner while it runs and its error below it. */
@Composable
fun QuickSignIn(state: QuickSignInState, enabled: Boolean) {
    // start() runs on this scope, so a sign-in still running is cancelled if the button leaves
    // composition.
    val scope = rememberCoroutineScope()
    val colors = LocalAppColors.current
    // The button is disabled while state.running, so a quick double tap cannot call start() a
    // second time; the caller's enabled flag can also turn it off.
    Button(
        onClick = { scope.launch { state.start() } },
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.quick"),
        enabled = enabled && !state.running,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
    ) {
        // The spinner takes the label's place inside the button; at 18dp with a 2dp stroke it fits
        // within the 48dp minimum height.
        if (state.running) {
            CircularProgressIndicator(Modifier.size(18.dp), color = colors.onAccent, strokeWidth = 2.dp)
        } else {
            Text("Continue with your Google account")
        }
    }
    // The error sits outside the Button, below it, and is read from state on every recomposition
    // whether or not a run is in progress.
    ErrorText(state.error, Modifier.testTag("auth.quick.error"))
}

/**
 * Shows the outcome of an invite. Title and body branch on the same InviteResult: Joined names the
 * space and Failed shows its message. Both when expressions have no else branch, so a new
 * InviteResult subtype must be handled here before this compiles. OK, a tap outside and back all
 * call onDismiss, so the caller decides when the result is cleared.
 */
@Composable
fun InviteResultDialog(result: InviteResult, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        modifier = Modifier.testTag("invite.result"),
        title = {
            Text(
                when (result) {
                    is InviteResult.Joined -> "You're in"
                    is InviteResult.Failed -> "Couldn't sign in"
                },
            )
        },
        text = {
            Text(
                when (result) {
                    is InviteResult.Joined -> "You joined " + result.spaceName + "."
                    is InviteResult.Failed -> result.message
                },
            )
        },
    )
}

/**
 * The dialogs the sign-in screen's choices open: the join-code entry (vm.joinCode) and the email
 * sign-in form (vm.emailLogin), with its password reset.
 */
@Composable
fun InviteHandler(vm: MainViewModel) {
    // joinCode works as both the open flag and the starting text: null hides the dialog, and any
    // string opens it prefilled with that string.
    val joinCode = vm.joinCode.collectAsState().value
    if (joinCode != null) {
        // The field is keyed on joinCode, so a new value from the view model replaces what was
        // typed; typing changes only this local copy until Join is tapped.
        val code = remember(joinCode) { mutableStateOf(joinCode) }
        // Join calls submitJoinCode but does not clear joinCode here; only Cancel and a dismiss
        // request close the dialog from this code. Join stays disabled for a blank code such as "
        // ".
        AlertDialog(
            onDismissRequest = { vm.joinCode.value = null },
            confirmButton = {
                TextButton(
                    onClick = { vm.submitJoinCode(code.value) },
                    enabled = code.value.isNotBlank(),
                    modifier = Modifier.testTag("join.submit"),
                ) { Text("Join") }
            },
            dismissButton = { TextButton(onClick = { vm.joinCode.value = null }) { Text("Cancel") } },
            modifier = Modifier.testTag("join.dialog"),
            title = { Text("Enter your join code") },
            text = {
                OutlinedTextField(
                    code.value,
                    { code.value = it },
                    Modifier.testTag("join.code"),
                    singleLine = true,
                    label = { Text("Join code") },
                )
            },
        )
    }
    // These fields sit inside the emailLogin branch, so they keep their text while emailLogin
    // stays non-null and are forgotten once it goes null.
    val emailLogin = vm.emailLogin.collectAsState().value
    if (emailLogin != null) {
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        // The password reset (J09): "Forgot password?" runs ImpoSuspendTask kind 12 on the typed email,
        // which sends the code (the Code step); the code and a new password then finish it.
        val reset = remember { PasswordReset(vm.auth) }
        // Each opening of the dialog starts on the Credentials step.
        val step = remember { mutableStateOf(ResetStep.Credentials) }
        val code = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }
        // One error slot serves both steps; runReset clears it before each task, so only the
        // latest failure shows.
        val resetError = remember { mutableStateOf<String?>(null) }
        // resetState.isLoading gates every reset button, and resetState.destination names where
        // the code went.
        val resetState = reset.mutableState.collectAsState().value
        val scope = rememberCoroutineScope()
        // runReset clears the old error and then launches the task; lines after a throwing call
        // inside the task never run, so a failed step leaves the dialog and step as they were.
        val runReset: (suspend () -> Unit) -> Unit = { task ->
            resetError.value = null
            scope.launch {
                try {
                    task()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    resetError.value = e.message
                }
            }
        }
        // The return below comes after every remember in this branch, so email and password keep
        // their values while the Code step replaces the sign-in form.
        if (step.value == ResetStep.Code) {
            // Reset is enabled only with a non-blank code, a non-empty new password (spaces count)
            // and no reset loading.
            AlertDialog(
                onDismissRequest = { vm.emailLogin.value = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            runReset {
                                // emailLogin is cleared only after finish returns; if finish
                                // throws, the dialog stays open on the Code step and shows the
                                // error.
                                reset.finish(code.value, newPassword.value)
                                vm.emailLogin.value = null
                            }
                        },
                        enabled = code.value.isNotBlank() && newPassword.value.isNotEmpty() && !resetState.isLoading,
                        modifier = Modifier.testTag("email.reset"),
                    ) { Text("Reset password") }
                },
                dismissButton = { TextButton(onClick = { vm.emailLogin.value = null }) { Text("Cancel") } },
                modifier = Modifier.testTag("email.dialog"),
                title = { Text("Reset your password") },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // If no destination is known yet, the text falls back to "your email".
                        Text("Enter the code we sent to " + (resetState.destination ?: "your email") + " and a new password.")
                        OutlinedTextField(
                            code.value,
                            { code.value = it },
                            Modifier.testTag("email.resetCode"),
                            singleLine = true,
                            label = { Text("Code") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        )
                        OutlinedTextField(
                            newPassword.value,
                            { newPassword.value = it },
                            Modifier.testTag("email.newPassword"),
                            singleLine = true,
                            label = { Text("New password") },
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        )
                        ErrorText(resetError.value)
                        // The safe calls make factor null when there is no sign-in yet or when no
                        // first factor has the strategy reset_password_email_code; the resend
                        // button is then left out.
                        val factor = reset.signIn?.supportedFirstFactors?.firstOrNull { it.strategy == "reset_password_email_code" }
                        if (factor != null) {
                            TextButton(
                                onClick = { runReset { ImpoSuspendTask(reset, factor, 11).invoke() } },
                                enabled = !resetState.isLoading,
                                modifier = Modifier.testTag("email.resend"),
                            ) { Text("Send a new code") }
                        }
                    }
                },
            )
            return
        }
        // The credentials step: Sign in needs a non-blank email and a non-empty password.
        AlertDialog(
            onDismissRequest = { vm.emailLogin.value = null },
            confirmButton = {
                TextButton(
                    onClick = { vm.submitEmailLogin(email.value, password.value) },
                    enabled = email.value.isNotBlank() && password.value.isNotEmpty(),
                    modifier = Modifier.testTag("email.submit"),
                ) { Text("Sign in") }
            },
            dismissButton = { TextButton(onClick = { vm.emailLogin.value = null }) { Text("Cancel") } },
            modifier = Modifier.testTag("email.dialog"),
            title = { Text("Sign in with email") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        email.value,
                        { email.value = it },
                        Modifier.testTag("email.address"),
                        singleLine = true,
                        label = { Text("Email") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    )
                    OutlinedTextField(
                        password.value,
                        { password.value = it },
                        Modifier.testTag("email.password"),
                        singleLine = true,
                        label = { Text("Password") },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    )
                    // This shows reset errors only, for example a failed "Forgot password?";
                    // errors from submitEmailLogin are not stored in resetError.
                    ErrorText(resetError.value)
                    TextButton(
                        onClick = {
                            runReset {
                                // Whether the button is enabled depends only on
                                // resetState.isLoading, not on the email field; the step moves to
                                // Code only after this call returns without throwing.
                                ImpoSuspendTask(email.value, reset, 12).invoke()
                                step.value = ResetStep.Code
                            }
                        },
                        enabled = !resetState.isLoading,
                        modifier = Modifier.testTag("email.forgot"),
                    ) { Text("Forgot password?") }
                }
            },
        )
    }
}

/**
 * Shown while the account has no profile yet: a spinner while it is being made, else its error (if
 * any) with a button to start it, and a way out.
 */
@Composable
fun ProfileStart(loading: Boolean, error: String?, onStart: () -> Unit, onNotNow: () -> Unit) {
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(24.dp).testTag("profile.start"),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // While loading, the error and both buttons are hidden, so Start cannot be tapped again
        // while setup runs.
        if (loading) {
            Spinner()
            Text("Setting up your profile\u2026", color = mutedTextColor())
        } else {
            Text(
                "Let's set up your profile",
                Modifier.semantics { heading() },
                color = contentColor(),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The error shows above Start, so a failed attempt can be retried with the same
            // button.
            ErrorText(error)
            PrimaryButton("Start", onStart)
            QuietButton("Not now", onNotNow)
        }
    }
}
