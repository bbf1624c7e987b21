package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Keys being moved out of the SharedPreferences file [name]. Once moved they are deleted from
 * [prefs] (every key when [keys] is null), and the file itself once nothing is left in it.
 */
class PrefsMigration(
    val context: Context?,
    val name: String?,
    val prefs: Lazy<SharedPreferences>,
    val keys: MutableSet<String>?,
)
