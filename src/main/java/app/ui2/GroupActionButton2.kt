/*
 * Supplies a button's row content. `invoke` ignores the scope and incoming flags and calls `label`
 * with the given composer, which shows "Leave group" for kind 0 and "Delete group" otherwise, in
 * the given color.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

class GroupActionButton2(val color: Color, val kind: Int) : (RowScope, Composer, Int) -> Unit {
    // Buttons call their content as a compiled lambda (scope, composer, changed).
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        (@Composable { label() } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    private fun label() {
        when (kind) {
            0 -> Text("Leave group", color = color)
            else -> Text("Delete group", color = color)
        }
    }
}
