package app.ui2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color

/** The app's palette. Text colors keep a readable contrast on background, dock and menuBackground. */
data class AppColors(
    val background: Color,
    val content: Color,       // body text and icons
    val muted: Color,         // secondary text, unselected tab icons
    val accent: Color,        // the active element: Echo and location circles, links
    val onAccent: Color,      // icons and text on accent
    val idle: Color,          // Echo circle while off
    val dock: Color,          // bottom dock
    val button: Color,        // filled buttons' container
    val error: Color,
    val divider: Color,
    val iconTint: Color,
    val menuBackground: Color,
) {
    companion object {
        val Light = AppColors(
            background = Color(0xFFF7F5F0),
            content = Color(0xFF1C1B19),
            muted = Color(0xFF6B6862),
            accent = Color(0xFF2F5D50),
            onAccent = Color.White,
            idle = Color(0xFFE4E1DA),
            dock = Color(0xFFECE9E2),
            button = Color(0xFFE4E1DA),
            error = Color(0xFFB3261E),
            divider = Color(0xFFDAD6CE),
            iconTint = Color(0xFF3D3B37),
            menuBackground = Color.White,
        )

    }
}

/** The palette of the screen. */
val LocalAppColors = staticCompositionLocalOf { AppColors.Light }

/** True while the activity is in the foreground (between onStart and onStop). */
val LocalForeground = compositionLocalOf { true }

@Composable
fun contentColor(): Color = LocalAppColors.current.content

@Composable
fun mutedTextColor(): Color = LocalAppColors.current.muted

@Composable
fun buttonContainerColor(): Color = LocalAppColors.current.button

/** Fills behind the content with the palette's background. */
fun Modifier.appBackground(): Modifier = composed { background(LocalAppColors.current.background) }
