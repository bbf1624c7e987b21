package app.ui2

import androidx.compose.foundation.background
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import app.core.ThemeMode
import app.core.ThemePrefs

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
        val Light: AppColors = of(AgentUiKt.LightColors)

        /** The roles of the app's dark palette (AgentUiKt.DarkColors). */
        val Dark: AppColors = of(AgentUiKt.DarkColors)

        private fun of(palette: ImpoColors): AppColors = palette.let {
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

/** The theme mode that the screens are drawn in, which [ImpoTheme] provides. */
val LocalThemeMode = staticCompositionLocalOf { ThemeMode.Light }

/**
 * Draws [content] in the theme that [prefs] holds (the settings page's Appearance), redrawn at once when it
 * changes: its mode, that mode's palette (the agent screens' ImpoColors and their AppColors roles), text in the
 * palette's ink, and material3's color scheme of the same lightness (its text style left as it was).
 */
@Composable
fun ImpoTheme(prefs: ThemePrefs, content: @Composable () -> Unit) {
    val mode = prefs.themeFlow.collectAsState().value
    val dark = mode == ThemeMode.Dark
    val colors = if (dark) AgentUiKt.DarkColors else AgentUiKt.LightColors
    val textStyle = LocalTextStyle.current
    MaterialTheme(if (dark) darkColorScheme() else lightColorScheme()) {
        CompositionLocalProvider(
            LocalThemeMode provides mode, AgentUiKt.LocalColors provides colors,
            LocalAppColors provides if (dark) AppColors.Dark else AppColors.Light,
            LocalContentColor provides colors.ink, LocalTextStyle provides textStyle, content = content,
        )
    }
}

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
