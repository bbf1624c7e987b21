package app.core

/**
 * The app's theme choice (J51's Appearance): [key] is what ThemePrefs stores under "theme", [label] what the
 * settings row shows. The app draws its light palette or its dark one.
 */
enum class ThemeMode(val key: String, val label: String) {
    Light("light", "Light"),
    Dark("dark", "Dark"),
}
