package app.chat

import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.core.UserSettings
import app.model2.ProfileUpdate

/**
 * A settings action whose body [kind] picks, with its four captured values. Kind 10 is the time
 * zone's "Automatic" switch (ZoneSettingsSection): first the view model, second the device's zone,
 * third the saved settings and fourth the section being saved.
 */
class ChatStep(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : (Boolean) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(checked: Boolean) {
        when (kind) {
            10 -> {
                val vm = first as MainViewModel
                val deviceZone = second as String
                val settings = third as UserSettings
                // Turning it on follows the device's zone; turning it off keeps the zone shown.
                (fourth as MutableState<String?>).value = "zone"
                val zone = if (checked) deviceZone else settings.timeZone ?: deviceZone
                vm.updateProfile(ProfileUpdate(timeZone = zone, timeZoneAutomatic = checked))
            }
            else -> throw IllegalArgumentException("ChatStep kind $kind")
        }
    }
}
