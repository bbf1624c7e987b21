package app.ui2

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

/** The color of highlighted text: links and names the screen points at. */
@Composable
fun highlightColor(): Color = AgentUiKt.LocalColors.current.forest

/** The tint of decorative icons. */
@Composable
fun iconTint(): Color = AgentUiKt.LocalColors.current.icon

/** Opens the privacy policy in a browser tab (the link MainActivity's privacy notice opens). */
fun openPrivacyPolicy(context: Context) {
    openLink(context, "https://app.example/privacy/")
}

/** The other action beside a [PrimaryButton]: a full-width outlined button in the content color. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
        enabled = enabled,
        shape = CircleShape,
        border = BorderStroke(1.dp, AgentUiKt.LocalColors.current.border),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor()),
    ) {
        Text(text)
    }
}

/** A minor action shown as a centered link in the highlight color. */
@Composable
fun TextLinkButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = highlightColor()),
    ) {
        Text(text)
    }
}

/** A thin progress bar while a save runs; nothing otherwise. */
@Composable
fun SavingIndicator(saving: Boolean) {
    if (!saving) return
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth().testTag("saving"),
        color = LocalAppColors.current.accent,
    )
}

/** A rounded card in the palette's card color that holds a block of a settings or chat screen. */
@Composable
fun ChatSurface(content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(cardColor())
            .border(1.dp, borderColor(), shape)
            .padding(16.dp),
    ) {
        content()
    }
}

/** One entry of a list: a bullet in the muted color, then [text]. */
@Composable
fun bulletItem(text: AnnotatedString) {
    val style = MaterialTheme.typography.bodyMedium
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Text("\u2022", color = mutedTextColor(), style = style)
        Text(text, style = style)
    }
}

/** One tile of an action panel: the icon above its label; a disabled tile is dimmed and ignores taps. */
@Composable
fun ActionPanelItem(label: String, icon: ImageVector, enabled: Boolean, tag: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .widthIn(min = 64.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.38f)
            .padding(8.dp)
            .testTag(tag),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = iconTint())
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}

/** A card that asks the user to agree to a step: the card color with a thin outline. */
@Composable
fun ConsentCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(cardColor())
            .border(1.dp, borderColor(), shape)
            .padding(16.dp),
    ) {
        content()
    }
}
