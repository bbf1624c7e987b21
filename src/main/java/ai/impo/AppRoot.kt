package ai.impo

import androidx.compose.foundation.layout.RowScope
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.action.AppHelpers
import app.action.ImpoSuspendTask
import app.action.MainScreenContentLambda
import app.action.ViewModelDefaultsLambda
import app.core.MainViewModel
import app.model2.AppRelease
import app.ui2.HomeScreen
import ai.impo.android.R
import app.ui2.ImpoTheme

/**
 * The activity's whole UI, in the theme chosen on the settings page (ImpoTheme): the home screen, the
 * health-permission rationale while the activity asks for it, and the optional-update prompt.
 */
@Composable
fun AppRoot(app: ImpoApplication, activity: MainActivity) = ImpoTheme(app.theme) { AppContent(app, activity) }

@Suppress("UNCHECKED_CAST")
@Composable
private fun AppContent(app: ImpoApplication, activity: MainActivity) {
    // The same store, factory and extras that the activity's viewModels() delegate uses, so both
    // get the one instance.
    val vm = remember(activity) {
        ViewModelLazy(
            MainViewModel::class,
            ViewModelDefaultsLambda(activity, 1) as () -> ViewModelStore,
            ViewModelDefaultsLambda(activity, 0) as () -> ViewModelProvider.Factory,
            ViewModelDefaultsLambda(activity, 2) as () -> CreationExtras,
        ).value
    }
    HomeScreen(vm)
    if (activity.permissionRationaleShown.value) {
        AlertDialog(
            onDismissRequest = { activity.permissionRationaleShown.value = false },
            // Case 0 is "Done", which clears the flag; case 1 opens the privacy policy.
            confirmButton = rememberComposableLambda(-1230415842, true, MainScreenContentLambda(activity, 0)) as @Composable () -> Unit,
            dismissButton = rememberComposableLambda(1603147615, true, MainScreenContentLambda(activity, 1)) as @Composable () -> Unit,
            title = AppHelpers.emptyListContent as @Composable () -> Unit,
            text = AppHelpers.secondaryContent as @Composable () -> Unit,
        )
    }
    UpdatePrompt(app, activity)
}

/** What holds the startup gate while a new activity's release lookup runs (MainActivity sets it). */
internal object ReleaseLookup

/**
 * Looks for a newer release once per activity (kept across recreation), and shows it while the
 * startup gate holds it. The gate holds from the activity's start ([ReleaseLookup]) until the lookup
 * ends: no newer release opens it at once. Update and Later both release the gate; Update also opens
 * the release's page, as ActionLambda's kind 0 does (ScreenContentLambda, whose kind 0 is this
 * button, and a2.a_2, whose kind 3 is the prompt's text, stay out of the build with the screens they
 * serve).
 */
@Composable
private fun UpdatePrompt(app: ImpoApplication, activity: MainActivity) {
    val gate = app.startupGate.state
    val checked = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(app) {
        if (!checked.value) {
            // A failed lookup counts as no update.
            val release = runCatching { ImpoSuspendTask(app, activity, 0).invoke() as AppRelease? }.getOrNull()
            checked.value = true
            gate.value = release
        }
    }
    val release = gate.collectAsState().value as? AppRelease ?: return
    AlertDialog(
        onDismissRequest = { gate.value = null },
        confirmButton = {
            TextButton(
                onClick = {
                    gate.value = null
                    runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(release.url))) }
                },
                content = rowContent(AppHelpers.updateButtonContent),
            )
        },
        dismissButton = {
            TextButton(onClick = { gate.value = null }, content = rowContent(AppHelpers.laterButtonContent))
        },
        title = AppHelpers.fallbackContent as @Composable () -> Unit,
        text = {
            Text(activity.getString(R.string.app_name) + " " + release.version + " (" + release.build
                    + ") is available. You can update now or keep using this version.")
        },
    )
}

/**
 * A button's content lambda as the RowScope content that TextButton takes. A composable lambda
 * reports two parameters, so a checked cast to the three-parameter type would fail; the cast is
 * left unchecked.
 */
private fun rowContent(content: Any): @Composable RowScope.() -> Unit = unchecked(content)

@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any): T = value as T
