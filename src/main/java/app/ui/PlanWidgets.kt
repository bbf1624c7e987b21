package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lists.ChatMessageList
import app.ui2.LocalAppColors
import app.ui2.mutedTextColor

/** The plan page's pieces (ScreenContent kind 11): the Pro badge and one row per Pro perk. */
object PlanWidgets {
    /** The Pro badge: a filled accent tile (placeholder art) sized by [modifier]. */
    @Composable
    fun planBadge(modifier: Modifier = Modifier) {
        Box(modifier.background(LocalAppColors.current.accent, RoundedCornerShape(8.dp)).testTag("plan.badge"))
    }

    /**
     * A perk: [icon], [title] and its [text]; the perk the user came for ([highlighted]) is drawn
     * in the accent color and tagged `plan.perk.highlight`.
     */
    @Composable
    fun featureRow(icon: ImageVector, title: String, text: String, highlighted: Boolean) {
        val colors = LocalAppColors.current
        Row(
            Modifier.fillMaxWidth().padding(vertical = 8.dp)
                .then(if (highlighted) Modifier.testTag("plan.perk.highlight") else Modifier),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, Modifier.size(24.dp), tint = if (highlighted) colors.accent else mutedTextColor())
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    color = if (highlighted) colors.accent else colors.content,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = if (highlighted) FontWeight.Bold else null,
                )
                Text(text, color = mutedTextColor(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    /** The perks' placeholder icons (the first commit's art is not in the repo). */
    val powerIcon: ImageVector by lazy { ChatMessageList.placeholder("plan.power", 0) }
    val rewindIcon: ImageVector by lazy { ChatMessageList.placeholder("plan.rewind", 1) }
    val imageIcon: ImageVector by lazy { ChatMessageList.placeholder("plan.image", 2) }
}
