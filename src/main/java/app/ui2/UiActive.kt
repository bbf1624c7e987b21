package app.ui2

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * False while the screen that holds the content is not the one in front (kept composed behind
 * another route): its dialogs, menus and spinners are not drawn then, but their state is kept.
 */
val LocalUiActive = staticCompositionLocalOf { true }
