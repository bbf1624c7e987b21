package app.core

import android.content.SharedPreferences

/** String lists kept in the family library's SharedPreferences (one entry per key, ids joined by newlines). */
class FamilyLibraryPrefs(private val prefs: SharedPreferences) {
    fun getList(key: String): List<String> =
        prefs.getString(key, null)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

    fun putList(key: String, values: List<String>) {
        if (values.isEmpty()) prefs.edit().remove(key).apply() else prefs.edit().putString(key, values.joinToString("\n")).apply()
    }
}
