/*
 * Renders one of two settings sections inside a column, chosen by kind: 0 shows a region-format
 * field with a saving notice and an error caption, and any other kind shows appearance,
 * permissions, analytics and debug rows separated by dividers. The two public constructors pack
 * their differently typed arguments into the same seven untyped slots, and section() casts them
 * back per kind, so each constructor's slot order and the matching casts must stay in step. As a
 * function of (ColumnScope, Composer, Int), an instance can be passed to a column content slot,
 * and invoke runs section() under the given composer.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.UserSettings
import java.util.Locale

class SettingsFormSection private constructor(
    val kind: Int,
    val label: Any?,
    val debugEnabled: Boolean,
    val state: Any?,
    val analyticsEnabled: Boolean,
    val items: Any?,
    val extra: Any?
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * Builds the kind 1 section: label holds the theme, state holds onSelect, items holds the
     * permissions and extra holds onAnalyticsChange.
     */
    constructor(
        theme: String,
        onSelect: (String?) -> Unit,
        permissions: List<String>,
        debugEnabled: Boolean,
        analyticsEnabled: Boolean,
        onAnalyticsChange: (Boolean) -> Unit
    ) : this(1, theme, debugEnabled, onSelect, analyticsEnabled, permissions, onAnalyticsChange)

    /**
     * Builds the kind 0 section: label holds the settings, state holds pendingDialog, items holds
     * activeDialog and extra holds the strings.
     */
    constructor(
        debugEnabled: Boolean,
        settings: UserSettings,
        analyticsEnabled: Boolean,
        pendingDialog: MutableState<String?>,
        strings: AppState,
        activeDialog: MutableState<String?>
    ) : this(0, settings, debugEnabled, pendingDialog, analyticsEnabled, activeDialog, strings)

    // Section slots call their content as a compiled lambda (scope, composer, changed).
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) =
        (@Composable { section() } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    private fun section() {
        when (kind) {
            0 -> {
                // These casts undo the kind 0 constructor's packing; a slot filled in a different
                // order fails here with ClassCastException.
                val settings = label as UserSettings
                val pendingDialog = state as MutableState<String?>
                val strings = extra as AppState
                val activeDialog = items as MutableState<String?>

                // For kind 0 debugEnabled holds localeAuto: an automatic region shows "Automatic" whatever locale is stored.
                val valueText = if (debugEnabled) {
                    "Automatic"
                } else {
                    // The stored locale is parsed as a language tag, so "en-GB" shows as "English
                    // (United Kingdom)" when the default locale is English.
                    val region = settings.locale
                    if (region != null) {
                        Locale.forLanguageTag(region).displayName ?: "Not set"
                    } else {
                        "Not set"
                    }
                }

                // For kind 0 analyticsEnabled holds the profile's saving: the field takes clicks only while nothing saves.
                val dialogOpen = !analyticsEnabled
                // remember keyed on pendingDialog keeps one click lambda across recompositions
                // until a different state object arrives; a click writes "region" into
                // pendingDialog.
                valueField(
                    label = "Region format",
                    value = valueText,
                    tag = "languageRegion.region",
                    enabled = dialogOpen,
                    onClick = remember(pendingDialog) { { pendingDialog.value = "region" } }
                )

                // "Saving…" shows while the region's change (activeDialog "region") saves.
                Notice(analyticsEnabled && activeDialog.value == "region")

                // The profile error appears only while the region dialog is active, and a missing
                // "profile" key hands Caption a null.
                if (activeDialog.value == "region") {
                    Caption(strings.errors["profile"])
                }
            }

            else -> {
                // In kind 1, pendingDialog holds the selection callback and activeDialog holds the
                // analytics change callback.
                val theme = label as String
                val pendingDialog = state as (String?) -> Unit
                val selectedPermissions = items as List<String>
                val activeDialog = extra as (Boolean) -> Unit

                // Every field shares the same callback, each with its own number passed to
                // PreferenceClick, and each remember is keyed on that callback.
                field(
                    label = "Appearance",
                    value = theme,
                    icon = AppIcons.appearance,
                    tag = "appearance",
                    onClick = remember(pendingDialog) { PreferenceClick(pendingDialog, 14) }
                )

                divider()

                // For example, ["Camera", "Location"] shows "Camera, Location", and an empty list
                // shows "None allowed".
                val valueText = selectedPermissions
                    .joinToString(separator = ", ")
                    .ifEmpty { "None allowed" }

                field(
                    label = "Permissions",
                    value = valueText,
                    icon = AppIcons.permissions,
                    tag = "device",
                    onClick = remember(pendingDialog) { PreferenceClick(pendingDialog, 15) }
                )

                divider()

                // The 20dp icon keeps its size, while the weighted Box fills the remaining width
                // with 12dp spacing between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(AppIcons.analytics, null, Modifier.size(20.dp), iconTint())
                    Box(Modifier.weight(1f)) {
                        // The switch displays only the constructor value, so it flips only after a
                        // new section is built with the value the callback produced.
                        toggle(
                            label = "Usage analytics",
                            checked = analyticsEnabled,
                            tag = "settings.analytics",
                            onCheckedChange = activeDialog
                        )
                    }
                }

                divider()

                val debugText = if (debugEnabled) "On" else "Off"

                field(
                    label = "Debug",
                    value = debugText,
                    icon = AppIcons.debug,
                    tag = "debug",
                    onClick = remember(pendingDialog) { PreferenceClick(pendingDialog, 16) }
                )
            }
        }
    }
}
