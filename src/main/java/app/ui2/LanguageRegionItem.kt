/*
 * Draws one row of a lazy picker list: kind 0 reads items as zone strings, and other kinds read
 * them as PhoneCountry entries. A row counts as selected when its zone or region equals selected.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import app.core.PhoneCountry

class LanguageRegionItem(
    private val items: List<Any?>,
    private val selected: String?,
    private val onSelect: (Any) -> Unit,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    // Lazy lists call item content as a compiled lambda (scope, index, composer, changed).
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        (@Composable { row(index) } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    private fun row(index: Int) {
        when (kind) {
            0 -> {
                val zone = items[index] as String
                // Underscores become spaces only in the label, while the key and the comparison
                // use the raw string; for example, "Asia/Ho_Chi_Minh" shows as "Asia/Ho Chi Minh".
                val label = zone.replace('_', ' ')
                val isSelected = zone == selected
                val zoneDesc = "languageRegion.zone.$zone"
                // Keyed on onSelect and the zone, so the same action object is reused across
                // recompositions until either one changes.
                val zoneAction = remember(onSelect, zone) { EchoAction(onSelect, zone, 0) }
                settingsRow(
                    title = label,
                    sub = null,
                    contentKey = zoneDesc,
                    showChevron = isSelected,
                    logo = zoneAction,
                )
            }
            1 -> {
                val country = items[index] as PhoneCountry
                val isSelected = country.region == selected
                val regionAction = remember(onSelect, country) { StringCallbackAction(onSelect, country, 0) }
                countryRow(country, isSelected, regionAction)
            }
            else -> {
                val country = items[index] as PhoneCountry
                val isSelected = country.region == selected
                // Same as kind 1, except that the action is built with mode 1 instead of 0.
                val regionAction = remember(onSelect, country) { StringCallbackAction(onSelect, country, 1) }
                countryRow(country, isSelected, regionAction)
            }
        }
    }
}
