/*
 * Shows the label for a group action in colour id: kind 0 shows delete text and any other kind
 * shows leave text.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.core.AppState

class GroupActionButton(
    private val group: AppState,
    private val id: Color,
    private val kind: Int,
) : (RowScope, Composer, Int) -> Unit {
    // Button content is called as a compiled lambda (scope, composer, changed).
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        (@Composable { label() } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    private fun label() {
        when (kind) {
            0 -> {
                // While group.busy contains this action's key, the label switches to its
                // in-progress form; kind 0 checks familyDissolve and other kinds check
                // familyLeave.
                val busy = group.busy.contains("familyDissolve")
                Text(if (busy) "Deleting…" else "Delete group", color = id)
            }
            else -> {
                val busy = group.busy.contains("familyLeave")
                Text(if (busy) "Leaving…" else "Leave group", color = id)
            }
        }
    }
}
