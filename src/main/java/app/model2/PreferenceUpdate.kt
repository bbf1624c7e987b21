package app.model2

/** Changed preferences, by name. */
data class PreferenceUpdate(val values: Map<String, String>)
