/*
 * Compose pieces for chat cards: a small icon-and-label row, a centered time-and-label divider, a
 * tappable "open" label, and bottom sheets that list call or live transcripts. showCallCard and
 * showLiveCard turn each transcript line into a "speaker: text" string paired with whether the
 * person spoke it, then pass the list to showChatSheet, which shows only the strings.
 * displayGadgetName supplies the fallback name when a gadget name is null or blank, and capitalize
 * builds on it.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model2.CallInfo as CallTranscript
import app.model2.LiveLine
import app.ui2.ChatTypography.dividerColor
import app.ui2.ChatTypography.sheetColor
import app.ui2.ChatTypography.sheetContentColor
import app.model2.Event
import app.model2.LiveSession
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object ChatCards {
    /**
     * 24-hour hours and minutes, for example 14:05.
     */
    val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    @Composable
    fun showIconLabel(
        icon: ImageVector,
        text: String,
        alignEnd: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // Merging descendant semantics makes screen readers read icon and text as one node; the
        // icon has no description, so only the text is spoken.
        Row(
            modifier
                .fillMaxWidth()
                .offset(y = (-4).dp)
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = if (alignEnd) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, Modifier.size(12.dp), tint = textColor())
            Spacer(Modifier.width(4.dp))
            Text(text, color = textColor(), fontSize = 11.sp, lineHeight = 16.sp)
        }
    }

    @Composable
    fun showSubtitleCard(
        event: Event,
        body: String?,
        verified: String?,
        modifier: Modifier,
    ) {
        // body is parsed as an ISO-8601 instant and shown in the device's default zone; a null or
        // unparsable body gives a null time, and the card then shows only the label.
        val zone = ZoneId.systemDefault()
        val time = body?.let { formatText ->
            runCatching {
                Instant.parse(formatText).atZone(zone).format(TIME_FORMAT)
            }.getOrNull()
        }
        Row(
            modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clearAndSetSemantics {
                    // Only non-null parts are joined: a null verified and time "09:30" with label
                    // "Missed call" give "09:30, Missed call".
                    contentDescription = listOfNotNull(verified, time, event.label).joinToString(", ")
                },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both dividers have weight 1f, so they split the width left beside the text, which is
            // capped at 280dp, equally.
            HorizontalDivider(Modifier.weight(1f), thickness = 0.5.dp, color = dividerColor())
            // With time "09:30" the text reads "09:30 · " followed by the label.
            val text = when (time) {
                null -> event.label
                else -> "$time \u00b7 ${event.label}"
            }
            Text(
                text,
                Modifier.widthIn(max = 280.dp),
                color = textColor(),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
            HorizontalDivider(Modifier.weight(1f), thickness = 0.5.dp, color = dividerColor())
        }
    }

    @Composable
    fun showCallCard(
        from: CallTranscript,
        back: String,
        dismiss: () -> Unit,
    ) {
        // Lines the person spoke are prefixed "You", all others the back name.
        ChatCards.showChatSheet(
            title = "Call with $back",
            items = from.transcript.map { line ->
                Pair("${if (line.fromPerson) "You" else back}: ${line.text}", line.fromPerson)
            },
            onDismiss = dismiss,
        )
    }

    @Composable
    fun showLiveCard(
        from: LiveSession,
        left: String?,
        dismiss: () -> Unit,
    ) {
        ChatCards.showChatSheet(
            title = "Live with ${displayGadgetName(left)}",
            items = (from.transcript as List<LiveLine>).map { line ->
                Pair("${if (line.fromPerson) "You" else capitalize(left)}: ${line.text}", line.fromPerson)
            },
            onDismiss = dismiss,
        )
    }

    @Composable
    fun showOpenLabel(
        label: String,
        open: () -> Unit,
        modifier: Modifier,
    ) {
        Row(
            modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The 44dp minimum height keeps the touch target usable, and the Button role tells
            // accessibility services the row is tappable.
            Row(
                Modifier
                    .heightIn(min = 44.dp)
                    .clickable(onClick = open)
                    .semantics { role = Role.Button }
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    label,
                    color = textColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                )
                Icon(openIcon, null, Modifier.size(13.dp), tint = textColor())
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun showChatSheet(
        title: String,
        items: List<Pair<String, Boolean>>,
        onDismiss: () -> Unit,
    ) {
        // skipPartiallyExpanded opens the sheet fully; a dismiss only calls onDismiss, so the
        // caller must stop composing the sheet.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = sheetColor(),
            contentColor = sheetContentColor(),
        ) {
            Column(Modifier.padding(16.dp)) {
                Text(title, color = textColor())
                // The Boolean in each pair is ignored here; every line gets the same color.
                items.forEach { (line, _) ->
                    Text(line, color = textColor())
                }
            }
        }
    }

    /**
     * Uppercases only the first character of the trimmed name, e.g. "  kettle " gives "Kettle".
     */
    fun capitalize(friendlyName: String?): String {
        val name = displayGadgetName(friendlyName)
        return when {
            name.isEmpty() -> name
            else -> name[0].uppercaseChar() + name.substring(1)
        }
    }

    /**
     * Returns the trimmed name, or "your gadget" when the name is null or only whitespace.
     */
    fun displayGadgetName(friendlyName: String?): String = friendlyName
        ?.let { name ->
            name.trim().ifEmpty { null }
        }
        ?: "your gadget"
}

/** The "open" mark after a card's label (its art is not in the source: a placeholder shape). */
private val openIcon by lazy { app.lists.ChatMessageList.placeholder("Open", 2) }

