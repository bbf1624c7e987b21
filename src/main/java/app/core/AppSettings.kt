package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.serialization.json.Json as HttpClient
import java.security.MessageDigest
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Settings DataStore and helpers for stored profile payloads. */
object AppSettings {
    /**
     * The delegate gives one DataStore per process for the file "impo_settings".
     */
    private val Context.settingsDataStore by preferencesDataStore("impo_settings")

    fun settingsStore(context: Context): DataStore<Preferences> =
        context.settingsDataStore

    /** Hex SHA-256 of [id]. */
    fun hashId(id: String): String {
        // toByteArray() defaults to UTF-8, so this hashes the same bytes as getCacheFile does.
        val bytes = MessageDigest.getInstance("SHA-256").digest(id.toByteArray())
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }

    /**
     * Decodes the stored profile payload if present; otherwise builds a [ProfileCache] from the
     * account settings JSON with its avatar index remapped.
     */
    fun parseSettings(storedProfileJson: String?, settingsJson: String?): ProfileCache =
        when {
            // A stored payload takes priority, even when settings JSON is also given.
            storedProfileJson != null ->
                HttpClient.decodeFromString(storedProfileJson)

            settingsJson != null -> {
                val profile = HttpClient.decodeFromString<UserSettings>(settingsJson)
                // A missing or non-integer avatar field counts as 0, which maps to 3.
                val key = HttpClient.parseToJsonElement(settingsJson).jsonObject["avatar"]
                    ?.jsonPrimitive?.intOrNull ?: 0
                // Avatar indices map 0→3, 1→0, 2→1, 3→2; others stay as they are.
                val profileAvatar = when (key) {
                    0 -> 3
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> key
                }
                // Only profileAvatar is replaced. Every other field comes from the decoded
                // UserSettings.
                ProfileCache(
                    profile.copy(
                        avatar = profileAvatar,
                    ),
                )
            }

            else -> ProfileCache()
        }
}
