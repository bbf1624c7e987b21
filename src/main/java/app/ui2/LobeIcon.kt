package app.ui2

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import app.lists.ChatMessageList

/**
 * The icon [name] of a generated card (IconComponent). The icon set's art is not in the source, so
 * each name is a placeholder shape; an unspecified [tint] takes the content color.
 */
@Composable
fun LobeIcon(name: String, contentDescription: String?, tint: Color = Color.Unspecified) {
    Icon(
        ChatMessageList.placeholder(name, name.hashCode().mod(4)),
        contentDescription = contentDescription,
        modifier = Modifier.size(24.dp),
        tint = if (tint.isSpecified) tint else LocalContentColor.current,
    )
}
