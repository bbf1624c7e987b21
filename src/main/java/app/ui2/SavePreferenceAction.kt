package app.ui2

import kotlinx.coroutines.CoroutineScope
import prefs.PreferenceValue
import prefs.Preferences
import prefs.PreferencesStore

/** Saves a copy of [preferences] that carries [value] in its first property. */
fun savePreference(
    store: PreferencesStore,
    preferences: Preferences,
    value: PreferenceValue,
): suspend CoroutineScope.() -> Unit = {
    store.save(preferences.copy(value))
}
