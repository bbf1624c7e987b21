package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Measures shared by the session screens. */
object SessionScreensKt {
    /** Padding around a session screen's content, in dp. */
    @JvmField
    val ContentPadding: Float = 16f

    /** [ContentPadding] as Kotlin callers name it. */
    @JvmStatic
    val contentPadding: Float
        get() = ContentPadding

    /**
     * A summary card: icon, title, a time line and a detail line, with an optional trailing action.
     * The card takes taps only when enabled and given an onClick.
     */
    @JvmStatic
    @Composable
    fun renderSummaryCard(
        icon: ImageVector,
        title: String,
        startedAt: String,
        detail: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: (() -> Unit)? = null,
        action: (@Composable () -> Unit)? = null,
    ) {
        val tap = if (enabled && onClick != null) Modifier.clickable(onClick = onClick) else Modifier
        Row(
            modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardColor()).then(tap).padding(ContentPadding.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(icon, contentDescription = null, tint = accentColor(), modifier = Modifier.size(22.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(title, color = textColor(), style = MaterialTheme.typography.titleSmall)
                Text(startedAt, color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
                Text(detail, color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
            }
            action?.invoke()
        }
    }
}
