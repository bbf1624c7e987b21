package app.ui2

import android.app.Activity
import android.content.ContextWrapper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat

/**
 * Dismisses, then opens the link in the dialer or in an app that can send
 * to it. Failures to start an activity are ignored.
 */
internal fun openContactLink(
    onDismiss: () -> Unit,
    context: Context,
    isPhone: Boolean,
    link: ContactLink,
) {
    // Dismiss runs first, so the dialog closes even when no activity handles the intent.
    onDismiss()
    // startActivity throws when nothing can handle the intent. runCatching drops that and any
    // other failure.
    runCatching {
        val action = if (isPhone) Intent.ACTION_DIAL else Intent.ACTION_SENDTO
        context.startActivity(Intent(action, Uri.parse(link.uri)))
    }
}

@Composable
internal fun SystemBars(colors: ImpoColors, darkTheme: Boolean) {
    val context = LocalContext.current
    // Runs after every successful recomposition, so the bars follow theme changes.
    SideEffect {
        // Walk the wrappers down to the hosting Activity, if any.
        var base = context
        // Stops at the first Activity. A context that is not wrapped this way ends the walk.
        while (base is ContextWrapper && base !is Activity) {
            base = base.baseContext
        }
        // A context with no Activity leaves window null and skips all bar styling.
        val window = (base as? Activity)?.window
        if (window != null) {
            // Paint paper color to the Window background.
            window.setBackgroundDrawable(ColorDrawable(colors.paper.toArgb()))
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Edge to edge: the system draws no scrim behind the transparent bars.
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }

            // Icon contrast controller for the running API level (WindowInsetsControllerCompat picks
            // the implementation of API 35, 30 or earlier).
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            // Dark bar icons on the light theme, light icons on the dark theme.
            val lightBars = !darkTheme
            insetsController.setAppearanceLightStatusBars(lightBars)
            insetsController.setAppearanceLightNavigationBars(lightBars)
        }
    }
}

/** A phone number or address to reach someone at, as the uri to open (tel: or mailto:). */
internal data class ContactLink(val uri: String)

