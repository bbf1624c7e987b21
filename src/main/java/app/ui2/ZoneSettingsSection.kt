/*
 * Renders the time zone part of the language and region settings. It shows an Automatic switch
 * unless isAuto is set, then the current zone as a value row, and a progress label and header
 * while zoneValueState holds "zone". A custom zone is shown read-only; otherwise the row is
 * tappable and, like the switch, is passed today, the inverse of enabled.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chat.ChatStep
import androidx.compose.runtime.MutableState as ValueHolder
import app.core.AppState
import app.core.MainViewModel
import app.core.UserSettings
import androidx.compose.foundation.layout.ColumnScope as VerticalScope

@Composable
fun VerticalScope.ZoneSettingsSection(
    isAuto: Boolean,
    languageRegion: UserSettings,
    enabled: Boolean,
    zoneSelector: MainViewModel,
    defaultZone: String,
    hasCustomZone: Boolean,
    dataStatusState: ValueHolder<String>,
    profileHolder: AppState,
    zoneValueState: ValueHolder<String>,
) {
    val today = !enabled
    if (!isAuto) {
        FormComponents.SwitchRow(
            "Automatic", languageRegion.timeZoneAuto, "languageRegion.zone.auto",
            today,
            onCheckedChange = remember(zoneSelector, defaultZone, languageRegion) {
                ChatStep(zoneSelector, defaultZone, languageRegion, zoneValueState, 10)
            }
        )
        FormComponents.RowSpacer(0)
    }
    // Only a custom zone falls back to defaultZone when timeZone is missing; otherwise null shows
    // as "Not set", and underscores become spaces, so "America/New_York" displays as "America/New
    // York".
    val zoneValue = if (hasCustomZone) languageRegion.timeZone ?: defaultZone else languageRegion.timeZone
    val zoneDisplay = zoneValue?.let { it.replace('_', ' ') } ?: "Not set"
    if (hasCustomZone) {
        ContextUtils.ValueRow("Time zone", zoneDisplay, "languageRegion.zone", false, false, null)
    } else {
        ContextUtils.ValueRow(
            "Time zone", zoneDisplay, "languageRegion.zone.choose", today, false,
            onClick = remember(dataStatusState) {
                StateSetterAction(0, dataStatusState)
            }
        )
    }
    if (enabled && zoneValueState.value == "zone") {
        FormComponents.RowSpacer(0)
        FormComponents.ProgressLabel(6, 2, null, "Saving…")
    }
    // Unlike the progress label, the header does not check enabled.
    if (zoneValueState.value == "zone") {
        SectionHeader(
            profileHolder.messagesByKey.get("profile") as String?,
        )
    }
}
