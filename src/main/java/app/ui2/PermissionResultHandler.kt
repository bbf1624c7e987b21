package app.ui2

import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.core.UserSettings
import app.model2.ProfileUpdate
import java.util.Locale

/**
 * Applies a time zone picked in the zone picker.
 */
internal fun zoneSelected(
    viewModel: MainViewModel,
    zoneQuery: MutableState<String?>,
    editedField: MutableState<String?>,
): (String) -> Unit = { zone ->
    zoneQuery.value = null
    editedField.value = "zone"
    viewModel.updateProfile(ProfileUpdate(timeZone = zone, timeZoneAutomatic = false))
}

/**
 * Applies a region picked in the region dialog, as RouteLambda's kind 2 does: [saving] marks the region's
 * section; null (Automatic) saves the device's [locale] as the profile's, automatic, unless it already is; a
 * region saves the current language in that region (the profile's locale is a language tag, e.g. en-DE), turning
 * Automatic off, unless it is already the one saved by hand.
 */
internal fun regionSelected(
    viewModel: MainViewModel,
    settings: UserSettings,
    locale: Locale,
    saving: MutableState<String?>,
): (String?) -> Unit = { region ->
    saving.value = "region"
    if (region == null) {
        if (!settings.localeAuto) {
            // Tags over 35 characters are rebuilt from the locale without its extensions, and cut to 35.
            val tag = locale.toLanguageTag().takeIf { it.length <= 35 } ?: locale.stripExtensions().toLanguageTag().take(35)
            viewModel.updateProfile(ProfileUpdate(locale = tag, localeAuto = true))
        }
    } else {
        val language = settings.locale?.let { Locale.forLanguageTag(it).language }?.ifEmpty { null } ?: locale.language
        val tag = Locale.Builder().setLanguage(language).setRegion(region).build().toLanguageTag()
        if (settings.localeAuto || settings.locale != tag) viewModel.updateProfile(ProfileUpdate(locale = tag, localeAuto = false))
    }
}

/**
 * Echoes a question back unless the "echoQuestion" hint was dismissed.
 */
internal fun questionEchoed(
    viewModel: MainViewModel,
    echoedQuestion: MutableState<String?>,
    echoCount: MutableState<Int>,
): (String) -> Unit = { question ->
    if (!viewModel.state.value.dismissedHints.contains("echoQuestion")) {
        // The question and the counter change only while the "echoQuestion" hint is not dismissed.
        // Once it is dismissed, every echo is dropped.
        echoedQuestion.value = question
        // The count rises on every echo, even when the text repeats, so a repeated question still
        // shows up as a change.
        echoCount.value = echoCount.value + 1
    }
}

/**
 * Handles the calendar permission launcher result.
 */
internal fun calendarPermissionResult(
    viewModel: MainViewModel,
    calendarGranted: MutableState<Boolean>,
    notice: MutableState<String?>,
): (Boolean) -> Unit = { granted ->
    calendarGranted.value = granted
    if (granted) {
        // The grant flag is stored first either way. On a grant, the current settings are copied
        // with calendar enabled and saved, and the completion callback does nothing.
        viewModel.saveSession(
            viewModel.state.value.settings.copy(calendarEnabled = true),
        ) {}
    } else {
        // A denial only sets a notice. calendarEnabled in the settings is left as it was, not
        // cleared.
        notice.value = "Calendar access wasn't allowed. You can review it in Android settings."
    }
}

/**
 * Handles the contacts permission launcher result.
 */
internal fun contactsPermissionResult(
    viewModel: MainViewModel,
    contactsGranted: MutableState<Boolean>,
    notice: MutableState<String?>,
): (Boolean) -> Unit = { granted ->
    contactsGranted.value = granted
    if (granted) {
        // The same as for calendar: copy the current settings with contacts enabled and save them,
        // with an empty callback.
        viewModel.saveSession(
            viewModel.state.value.settings.copy(contactsEnabled = true),
        ) {}
    } else {
        notice.value = "Contacts access wasn't allowed. Your other connections still work."
    }
}

/**
 * Handles the Health permission launcher result; any granted read permission enables Health.
 */
internal fun healthPermissionResult(
    viewModel: MainViewModel,
    healthGranted: MutableState<Set<String>>,
    notice: MutableState<String?>,
): (Set<String>) -> Unit = { granted ->
    healthGranted.value = granted
    if (granted.any { it in viewModel.healthConnect.readPermissions }) {
        // One granted read permission is enough. An empty set, or one with only non-read
        // permissions, goes to the notice branch.
        viewModel.saveSession(
            viewModel.state.value.settings.copy(healthEnabled = true),
        ) {}
    } else {
        notice.value = "No Health read permissions were granted. Your other connections still work."
    }
}
