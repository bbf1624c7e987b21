package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.core.PhoneFormatter
import java.time.ZoneId
import java.util.Locale

/** A settings section's error line under its rows: [message] when there is one, nothing otherwise. */
@Composable
fun SectionHeader(message: String?) {
    ErrorText(message)
}

/**
 * The language & region section: the region format (SettingsFormSection's kind 0, its dialog RegionDialog) and the
 * time zone's rows (ZoneSettingsSection) with, once "choose" is tapped, the list of zones to pick from, searchable;
 * a picked zone is saved as the profile's (zoneSelected) and closes the list.
 */
@Composable
internal fun languageSection(vm: MainViewModel, state: AppState) {
    val settings = state.settings
    // Which picker is open ("region" or "zone"), set by its row.
    val picker = rememberSaveable { mutableStateOf("") }
    // The section being saved; "region" or "zone" shows "Saving…" (and a failure) under its rows.
    val saving = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth()) {
        // Kind 0's slots: localeAuto, the settings, the profile saving, the picker, the state and the saved section.
        @Suppress("UNCHECKED_CAST")
        Column(Modifier.padding(horizontal = 16.dp)) {
            SettingsFormSection(
                settings.localeAuto, settings, state.busy.contains("profile"), picker as MutableState<String?>, state,
                saving as MutableState<String?>,
            ).invoke(this, currentComposer, 0)
        }
        ZoneSettingsSection(
            false, settings, state.busy.contains("profile"), vm, ZoneId.systemDefault().id,
            settings.timeZoneAuto, picker, state, saving,
        )
    }
    if (picker.value == "region") RegionDialog(vm, state.settings, saving) { picker.value = "" }
    if (picker.value == "zone") {
        val query = remember { mutableStateOf<String?>("") }
        val edited = remember { mutableStateOf<String?>(null) }
        val text = query.value.orEmpty().trim()
        val zones = remember(text) {
            ZoneId.getAvailableZoneIds().filter { it.contains(text.replace(' ', '_'), ignoreCase = true) }.sorted()
        }
        val pick = zoneSelected(vm, query, edited)
        val close = { picker.value = "" }
        @Suppress("UNCHECKED_CAST")
        val row = LanguageRegionItem(zones, settings.timeZone, { zone -> pick(zone as String); saving.value = "zone"; close() }, 0)
            as @Composable LazyItemScope.(Int) -> Unit
        AlertDialog(
            onDismissRequest = close,
            confirmButton = { TextButton(close) { Text("Cancel") } },
            title = { Text("Time zone") },
            text = {
                Column {
                    OutlinedTextField(
                        query.value.orEmpty(), { query.value = it },
                        Modifier.fillMaxWidth().testTag("languageRegion.zone.search"),
                        placeholder = { Text("Search time zones") }, singleLine = true,
                    )
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp).padding(top = 8.dp)) {
                        items(zones.size, { zones[it] }, itemContent = row)
                    }
                }
            },
        )
    }
}

/**
 * The region dialog of the region format: Automatic, then the countries (libphonenumber's regions, named in the
 * device's language), searchable by name or code; a tap saves the choice as the profile's locale (regionSelected)
 * and closes the dialog.
 */
@Composable
private fun RegionDialog(vm: MainViewModel, settings: app.core.UserSettings, saving: MutableState<String>, close: () -> Unit) {
    val query = remember { mutableStateOf("") }
    val device = Locale.getDefault()
    val countries = remember(device) {
        PhoneFormatter.phoneUtil.supportedRegions.map { PhoneFormatter.getRegionInfo(it, device) }.sortedBy { it.name }
    }
    val text = query.value.trim()
    val shown = remember(countries, text) {
        countries.filter { it.name.contains(text, ignoreCase = true) || it.region.equals(text, ignoreCase = true) }
    }
    @Suppress("UNCHECKED_CAST")
    val pick = regionSelected(vm, settings, device, saving as MutableState<String?>)
    val current = settings.locale?.takeIf { !settings.localeAuto }?.let { Locale.forLanguageTag(it).country }
    @Suppress("UNCHECKED_CAST")
    val row = LanguageRegionItem(shown, current, { region -> pick(region as String); close() }, 1)
        as @Composable LazyItemScope.(Int) -> Unit
    AlertDialog(
        onDismissRequest = close,
        confirmButton = { TextButton(close) { Text("Cancel") } },
        title = { Text("Region format") },
        text = {
            Column {
                OutlinedTextField(
                    query.value, { query.value = it },
                    Modifier.fillMaxWidth().testTag("languageRegion.region.search"),
                    placeholder = { Text("Search countries") }, singleLine = true,
                )
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp).padding(top = 8.dp)) {
                    item { settingsRow("Automatic", null, "languageRegion.region.auto", settings.localeAuto) { pick(null); close() } }
                    items(shown.size, { shown[it].region }, itemContent = row)
                }
            }
        },
    )
}

/** A titled section of a settings page, its rows under the title. */
@Composable
fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        FormComponents.SectionTitle(title)
        Column(Modifier.padding(horizontal = 16.dp), content = content)
    }
}

/** The custom instructions editor: CustomInstructionsSection's content in this column. */
@Composable
fun ColumnScope.CustomInstructionsEditor(
    text: String?,
    saving: Boolean,
    state: AppState,
    draft: MutableState<*>,
    edited: MutableState<*>,
    saved: MutableState<*>,
    vm: MainViewModel,
    instructions: String,
    valid: Boolean,
) {
    @Suppress("UNCHECKED_CAST")
    CustomInstructionsSection(
        text, saving, state, draft as MutableState<Any?>, edited as MutableState<Any?>, saved as MutableState<Any?>,
        vm, instructions, valid,
    ).invoke(this, currentComposer, 0)
}
