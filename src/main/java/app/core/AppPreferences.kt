package app.core

import android.content.SharedPreferences

/**
 * The app's stored settings (ChatSettings reads "chat.autoRead" from [prefs]; its toggle writes
 * through [edit]).
 */
class AppPreferences(@JvmField val prefs: SharedPreferences) {
    fun edit(): SharedPreferences.Editor = prefs.edit()
}
