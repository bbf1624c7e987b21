package app.ui2

import android.content.Context
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.core.MainViewModel
import app.model2.NotificationPreferences

/** Settings pieces shared by the settings pages. */
object CommonUi {
    /**
     * The notifications page's section (ComposeLambda2 kind 10): [banner] (shown while the phone's
     * notifications are off) above one switch per category of NotificationPreferences. The
     * categories are read when the section first shows; a switch PATCHes notifications/settings.
     * Family is listed only for an account in a family.
     */
    @Composable
    fun SettingsSection(viewModel: MainViewModel, banner: (@Composable () -> Unit)?) {
        val state = viewModel.state.collectAsState().value
        val prefs = viewModel.notificationPrefs.collectAsState().value
        LaunchedEffect(viewModel) { viewModel.loadNotificationPrefs() }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
            banner?.invoke()
            FormComponents.SectionTitle("Notifications")
            if (prefs == null) {
                if ("notifications" in state.loading) FormComponents.ProgressLabel(0, 0, null, "Loading\u2026")
            } else {
                val saving = "notifications" in state.busy
                for ((category, label) in channels(state.hasFamily)) {
                    FormComponents.SwitchRow(label, prefs.isEnabled(category), "notifications.$category", !saving) {
                        viewModel.setNotificationCategory(category, it)
                    }
                }
            }
            ErrorText(state.errors["notifications"], Modifier.padding(horizontal = 16.dp))
        }
    }

    /** Each category of NotificationPreferences with its label; "family" only when [hasFamily]. */
    private fun channels(hasFamily: Boolean): List<Pair<String, String>> =
        NotificationPreferences.categories.filter { hasFamily || it != "family" }.map {
            it to when (it) {
                "chat" -> "Chat"
                "tasks" -> "Tasks"
                "brief" -> "Moments"
                "scheduledTasks" -> "Triggers"
                "reminders" -> "Reminders"
                "gadgets" -> "Gadgets"
                else -> "Family"
            }
        }
}

/**
 * The `notifications` route (ComposeLambda2 kind 10): while the phone's notifications are off, a
 * banner (ScreenRenderer kind 5) asks for POST_NOTIFICATIONS where Android 13+ still needs it, and
 * otherwise opens the app's notification settings; the permission's answer and each return to the
 * screen re-read whether notifications are on (NotificationsStateProvider kind 1).
 */
@Composable
fun NotificationsScreen(viewModel: MainViewModel) {
    val context = LocalContext.current
    @Suppress("UNCHECKED_CAST")
    val enabled = remember { mutableStateOf<Any?>(NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    val onResult = remember(context) { NotificationsStateProvider(context, enabled, 1) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { onResult(it) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) onResult(true) }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    val needsPermission = Build.VERSION.SDK_INT >= 33 &&
        ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0
    val banner: (@Composable () -> Unit)? = if (enabled.value as Boolean) null else {
        {
            if (needsPermission) {
                NotificationsBanner("Notifications are off on this phone. Enable notifications",
                    remember(launcher) { PermissionRequestAction(launcher, 3) })
            } else {
                NotificationsBanner("Notifications are off on this phone. Open notification settings") {
                    openNotificationSettings(context, enabled)
                }
            }
        }
    }
    CommonUi.SettingsSection(viewModel, banner)
}

/** The phone's notification settings for this app; what the user chose there is read on return. */
private fun openNotificationSettings(context: Context, enabled: MutableState<Any?>) {
    SystemActionRunner(context, enabled, 5).invoke()
    enabled.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/** The warning banner over the notification switches, tagged `notifications.banner`; a tap runs [onClick]. */
@Composable
private fun NotificationsBanner(text: String, onClick: () -> Any?) {
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("notifications.banner")
            .clickable { onClick() },
        color = MaterialTheme.colorScheme.errorContainer,
        shape = MaterialTheme.shapes.medium,
    ) {
        Text(text, Modifier.padding(14.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The settings row that opens the `notifications` route (SettingsScreenContent's row, PreferenceClick
 * kind 19), tagged `notifications`: "All on", "Some off" or "All off" over the categories
 * CommonUi.SettingsSection lists, "…" until they are read.
 */
@Composable
fun NotificationTypesRow(viewModel: MainViewModel, onEvent: Function1<*, *>) {
    val prefs = viewModel.notificationPrefs.collectAsState().value
    val hasFamily = viewModel.state.collectAsState().value.hasFamily
    LaunchedEffect(viewModel) { if (prefs == null) viewModel.loadNotificationPrefs() }
    val enabled = prefs?.let { p -> NotificationPreferences.categories.filter { hasFamily || it != "family" }.map { p.isEnabled(it) } }
    val summary = when {
        enabled == null -> "\u2026"
        enabled.all { it } -> "All on"
        enabled.any { it } -> "Some off"
        else -> "All off"
    }
    ContextUtils.ValueRow("Notification types", summary, "notifications", true, false, remember(onEvent) { PreferenceClick(onEvent, 19) })
}
