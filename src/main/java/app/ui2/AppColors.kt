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
    val cardBackground: Color,
    val cardBorder: Color,
) {
    /** Filled controls (the audio player's play button) and what is drawn on them. */
    val primary: Color get() = accent
    val onPrimary: Color get() = onAccent

    companion object {
        /** The roles of the app's light palette (AgentUiKt.LightColors). */
        val Light: AppColors = AgentUiKt.LightColors.let {
            AppColors(
                background = it.paper,
                content = it.ink,
                muted = it.muted,
                accent = it.forest,
                onAccent = it.onForest,
                idle = it.rewindWell,
                dock = it.sidebar,
                button = it.rewindWell,
                error = it.destructive,
                divider = it.border,
                iconTint = it.icon,
                menuBackground = it.raisedPaper,
                cardBackground = it.card,
                cardBorder = it.border,
            )
        }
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
