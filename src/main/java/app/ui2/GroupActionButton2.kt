package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class GroupActionButton2(val color: Color, val kind: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Kind 0 labels the leave action, and any other value labels deletion.
        when (kind) {
            0 -> Text("Leave group", color = color)
            else -> Text("Delete group", color = color)
        }
    }
}
