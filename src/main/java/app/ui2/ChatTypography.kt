package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lists.ChatMessageList
import java.util.Locale

/**
 * The text colors and the common pieces (title bar, headings, buttons, error and loading lines,
 * the agent's avatars) of the chat, gadget and settings screens. Colors come from the palette
 * that [LocalColors] provides (the same one as [AgentUiKt.LocalColors]); the accessors that take a
 * Composer serve the lambdas that get their composer handed in.
 */
object ChatTypography {
    // The colour accessors taking a composer that AgentUiKt also has (getSecondaryTextColor, getSubtextColor,
    // mutedColor, contentColor, getIconTint, getHighlightTint, getAccentColor, borderColor ...) stand there only.
    @JvmField
    val LocalColors = AgentUiKt.LocalColors

    @JvmField
    val localColors = AgentUiKt.LocalColors

    @OptIn(InternalComposeApi::class)
    private fun colors(composer: Composer): ImpoColors = composer.consume(LocalColors)

    @JvmStatic @JvmName("textColor")
    fun textColor(composer: Composer): Color = colors(composer).ink

    @JvmStatic @JvmName("primaryTextColor")
    fun primaryTextColor(composer: Composer): Color = colors(composer).ink

    @JvmStatic @JvmName("mutedContentColor")
    fun mutedContentColor(composer: Composer): Color = colors(composer).muted

    /** Hint text of an empty field. */
    @JvmStatic @JvmName("placeholderColor")
    fun placeholderColor(composer: Composer): Color = colors(composer).muted.copy(alpha = 0.7f)

    /** Links and text buttons. */
    @JvmStatic @JvmName("actionColor")
    fun actionColor(composer: Composer): Color = colors(composer).link

    /** The background of a bottom sheet. */
    @JvmStatic @JvmName("sheetColor")
    fun sheetColor(composer: Composer): Color = colors(composer).raisedPaper

    @Composable
    fun textColor(): Color = LocalColors.current.ink

    @Composable
    fun mutedTextColor(): Color = LocalColors.current.muted

    @Composable
    fun getSecondaryTextColor(): Color = LocalColors.current.muted

    /** A bottom sheet's background and content colors. */
    @Composable
    fun sheetColor(): Color = LocalColors.current.raisedPaper

    @Composable
    fun sheetContentColor(): Color = LocalColors.current.ink

    @Composable
    fun getSubtextColor(): Color = LocalColors.current.muted

    @Composable
    fun accentColor(): Color = LocalColors.current.forest

    @Composable
    fun dividerColor(): Color = LocalColors.current.border

    @Composable
    fun iconTint(): Color = LocalColors.current.icon

    @Composable
    fun getIconTint(): Color = LocalColors.current.icon

    /** The screens' top bar: a back button when [onBack] is given, [title] over [subtitle], then [actions]. */
    @JvmStatic
    @Composable
    fun TitleBar(
        title: String,
        onBack: (() -> Unit)? = null,
        subtitle: String? = null,
        actions: @Composable RowScope.() -> Unit = {},
    ) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 8.dp).testTag("titleBar"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (onBack != null) {
                IconButton(onClick = onBack, modifier = Modifier.testTag("titleBar.back")) {
                    Icon(backIcon, contentDescription = "Back", tint = iconTint())
                }
            } else {
                Spacer(Modifier.width(14.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    modifier = Modifier.semantics { heading() },
                    color = textColor(),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (subtitle != null) {
                    Text(subtitle, color = mutedTextColor(), style = MaterialTheme.typography.labelMedium, maxLines = 1)
                }
            }
            actions()
        }
    }

    /** The heading of a screen's section. */
    @JvmStatic
    @Composable
    fun SectionHeader(label: String, modifier: Modifier = Modifier) {
        Text(
            label,
            modifier = modifier.semantics { heading() },
            color = mutedTextColor(),
            style = MaterialTheme.typography.labelLarge,
        )
    }

    /** A small label over a list's section. */
    @JvmStatic
    @Composable
    fun SectionLabel(text: String, modifier: Modifier = Modifier) {
        Text(
            text,
            modifier = modifier.padding(top = 8.dp).semantics { heading() },
            color = mutedTextColor(),
            style = MaterialTheme.typography.labelMedium,
        )
    }

    /** A card that explains something: [icon], [title] and [body]. */
    @JvmStatic
    @Composable
    fun InfoCard(title: String, body: String, icon: ImageVector, modifier: Modifier = Modifier) {
        Row(
            modifier.fillMaxWidth().padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = iconTint())
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(title, color = textColor(), style = MaterialTheme.typography.titleSmall)
                Text(body, color = mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    /** A page's large heading [title] under a small [eyebrow] line. */
    @JvmStatic
    @Composable
    fun PageHeading(title: String, eyebrow: String) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(eyebrow, color = mutedTextColor(), style = MaterialTheme.typography.labelLarge)
            Text(
                title,
                modifier = Modifier.semantics { heading() },
                color = textColor(),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }

    /** An error line; nothing when [message] is null. With [retry] a "Try again" button follows. */
    @JvmStatic
    @Composable
    fun ErrorMessage(message: String?, retry: (() -> Unit)? = null) {
        if (message == null) return
        Row(
            Modifier.fillMaxWidth().testTag("error"),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(message, Modifier.weight(1f), color = LocalColors.current.destructive, style = MaterialTheme.typography.bodyMedium)
            if (retry != null) {
                TextButton(onClick = retry) { Text("Try again") }
            }
        }
    }

    /** A small progress indicator, shown only while [visible]. */
    @JvmStatic
    @Composable
    fun LoadingIndicator(visible: Boolean) {
        if (!visible) return
        CircularProgressIndicator(Modifier.size(20.dp).testTag("loading"), color = mutedTextColor(), strokeWidth = 2.dp)
    }

    /** A progress indicator in the muted color, sized by [modifier]. */
    @JvmStatic
    @Composable
    fun LoadingIndicator(modifier: Modifier) {
        CircularProgressIndicator(modifier.testTag("loading"), color = mutedTextColor(), strokeWidth = 2.dp)
    }

    /** The head of a detail page: a small [eyebrow], the [title] and, under it, [body]. */
    @JvmStatic
    @Composable
    fun DetailHeader(title: String, eyebrow: String, body: String? = null, modifier: Modifier = Modifier) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            PageHeading(title, eyebrow)
            if (body != null) {
                Text(body, color = mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    /** The screens' main filled button. */
    @JvmStatic
    @Composable
    fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
        Button(
            onClick = onClick,
            modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = accentColor(), contentColor = LocalColors.current.onForest),
        ) {
            Text(text)
        }
    }

    /** A row that removes or leaves something, in the destructive color. */
    @JvmStatic
    @Composable
    fun DestructiveRow(text: String, icon: ImageVector, onClick: () -> Unit) {
        val color = LocalColors.current.destructive
        Row(
            Modifier.fillMaxWidth().heightIn(min = 48.dp).clickable(role = Role.Button, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = color)
            Text(text, color = color, style = MaterialTheme.typography.bodyLarge)
        }
    }

    /** The shape the agent's avatars are drawn and selected in. */
    @JvmField
    val avatarShape: Shape = RoundedCornerShape(22)

    /** The avatars the agent can take (their art is not in the source: each is a placeholder shape). */
    @JvmField
    val avatarIndexes: List<Int> = listOf(0, 1, 2, 3)

    /** The avatars' names; none are in the source, so their descriptions fall back to the app's name. */
    @JvmField
    val avatarNames: List<String> = emptyList()

    /** The agent's avatar [index] at [size] dp. */
    @JvmStatic
    @Composable
    fun AvatarImage(index: Int, size: Int = 56) {
        Icon(
            ChatMessageList.placeholder("Avatar $index", index.mod(4)),
            contentDescription = null,
            modifier = Modifier.size(size.dp),
            tint = accentColor(),
        )
    }

    /** A title for a section id that has none: "about-you" reads "About you". */
    @JvmStatic
    fun titleFromId(id: String): String =
        id.replace('-', ' ').replace('_', ' ').trim().replaceFirstChar { it.titlecase(Locale.ROOT) }

    private val backIcon: ImageVector by lazy { ChatMessageList.placeholder("Back", 2) }
}
