package app.core

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The theme choice, kept in the "impo_theme" preferences under "theme" and published in [themeFlow]; read once at
 * construction, the light theme when nothing is stored (or a key no mode has).
 */
class ThemePrefs(application: Context) {
    val prefs: SharedPreferences = application.getSharedPreferences("impo_theme", Context.MODE_PRIVATE)
    val themeFlow = MutableStateFlow(ThemeMode.entries.firstOrNull { it.key == prefs.getString("theme", null) } ?: ThemeMode.Light)

    /** As ReceiverDispatchFunction's kind 22 saves it: stored first, then published. */
    fun setTheme(mode: ThemeMode) {
        prefs.edit().putString("theme", mode.key).apply()
        themeFlow.value = mode
    }
}
