/*
 * Shows one recorded session as a reader screen. ToScreen loads the session through the view model
 * and picks a document, either from the matching note or from the session's outline. It lays the
 * document out in a centered lazy column: a header, then bullet trees and tables. RenderTree and
 * RenderTable both hand their text to RenderAnnotatedText, which highlights speaker names and
 * appends tappable source markers. Tapping a marker writes its id into selectedSourceId, which
 * opens a bottom sheet for that source; dismissing the sheet or picking a route inside it clears
 * the id again.
 */
@file:JvmName("NoteScreens")

package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import model.Attachment
import model.NoteDocument
import model.NoteNode
import model.NoteTable
import model.RecordingDevice
import app.core.AppState
import viewmodel.EchoViewModel
import app.ui2.ChatTypography.SectionLabel
import app.ui2.textColor as inkColor
import app.ui2.secondaryTextColor as mutedColor

/**
 * Default style for tree blocks; RenderTree passes whatever style it receives down to every child
 * level unchanged.
 */
val largeTextStyle = TextStyle(fontSize = 16.sp, lineHeight = 26.sp)
val smallTextStyle = TextStyle(fontSize = 15.sp, lineHeight = 25.sp)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToScreen(vm: EchoViewModel, state: AppState, sessionId: String?, go: (String) -> Unit, deleted: () -> Unit, back: () -> Unit) {
    val account = state.account
    LocalLifecycleOwner.current.lifecycle
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on sessionId, so switching sessions starts with a fresh export flag and no pending
    // message.
    val exporting = remember(sessionId) { mutableStateOf(false) }
    val message = remember(sessionId) { mutableStateOf<String?>(null) }
    // The effect restarts whenever the message changes, so each new message is shown for a full
    // four seconds before it is cleared; setting it to null restarts the effect, which then does
    // nothing.
    LaunchedEffect(message.value) {
        if (message.value != null) {
            delay(4_000)
            message.value = null
        }
    }
    // The selected source is dropped whenever the account's user or the session changes, so a
    // sheet never opens for another session's source.
    val selectedSourceId = remember(account?.userId(), sessionId) { mutableStateOf<String?>(null) }
    LaunchedEffect(sessionId, account?.userId()) {
        vm.loadRewind(sessionId)
    }
    // When sessionId changes or the screen leaves composition, onDispose runs with the sessionId
    // captured by that effect, so the previous rewind is the one closed.
    DisposableEffect(sessionId) {
        onDispose { vm.closeRewind(sessionId) }
    }
    // Shared state may still hold a different session, so it is used only when its id matches the
    // requested one; the note likewise must be the one the matched session points to.
    val session = state.session?.takeIf { it.id == sessionId }
    val note = state.note?.takeIf { it.id == session?.noteId }
    // Prefers the note's document; otherwise builds one from the session outline, titled "Rewind"
    // when the session has no title; null when neither exists.
    val document = note?.document ?: session?.let { rewind ->
        rewind.outline?.let { NoteDocument(rewind.title ?: "Rewind", it.blocks) }
    }
    // Falls back from name to label to a one-based ordinal, so a third speaker with neither gets
    // "Speaker 3".
    val speakerLabels = session?.diarization?.speakers.orEmpty().mapIndexed { index, speaker ->
        speaker.name ?: speaker.label ?: "Speaker ${index + 1}"
    }
    // Rebuilt only when the document or the speaker labels change, and null while there is no
    // document.
    val tokenIndex = remember(document, speakerLabels) { document?.let { SourceIndex(it, speakerLabels) } }
    val onSelectSource: (String) -> Unit = { selectedSourceId.value = it }
    // Source lookup follows the same preference as the document: the note's sources, then the
    // outline's, then none.
    val sources = note?.sources ?: session?.outline?.sources ?: emptyList()

    Column(Modifier.fillMaxSize()) {
        ScreenHeaderWithActions("Rewinds", back) {
            RewindShareAction(vm, sessionId, note, exporting, scope, context, message)
            RewindEditActions(vm, state, session, sessionId, deleted)
        }
        ErrorBanner(message.value)
        // The spinner shows only while no session is available and the "echoNote" load is in
        // progress; once a session is present, a reload does not show it.
        LoadingIndicator(session == null && state.loading.contains("echoNote"))
        // This banner's action retries the same load the effect at the top starts.
        ErrorBanner(state.errors["echoNote"]) { vm.loadRewind(sessionId) }
        LazyColumn(
            modifier = Modifier
                .screenInsets()
                .weight(1f)
                .widthIn(max = 680.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .testTag("echo.note-reader"),
            contentPadding = PaddingValues(
                start = ReaderHorizontalPadding,
                top = 18.dp,
                end = ReaderHorizontalPadding,
                bottom = 30.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(ReaderSpacing),
        ) {
            if (session != null) {
                item {
                    RenderSegmentHeader(session.title ?: "Rewind", session.startedAt, session.endedAt, session.device)
                }
            }
            // Blocks render only when both the document and its index exist; a block that is
            // neither a NoteTable nor a NoteNode produces an empty item.
            if (document != null && tokenIndex != null) {
                items(document.blocks) { block ->
                    if (block is NoteTable) {
                        RenderTable(block, tokenIndex, onSelectSource, Modifier)
                    } else if (block is NoteNode) {
                        RenderTree(block, 0, tokenIndex, onSelectSource)
                    }
                }
            }
        }
        if (session != null) {
            RewindSpeakers(vm.main, state, session)
        }
        if (note != null) {
            RewindActions(vm, state, sessionId, go)
        }
    }
    // If the selected id matches none of the current sources, no sheet is shown, even though the
    // id stays set.
    val selectedSource = sources.firstOrNull { it.id == selectedSourceId.value }
    if (selectedSource != null && tokenIndex != null) {
        ModalBottomSheet(
            onDismissRequest = { selectedSourceId.value = null },
            modifier = Modifier.testTag("echo.note-source"),
            containerColor = surfaceColor(),
            contentColor = inkColor(),
        ) {
            // Clears the selection before navigating, which closes the sheet.
            SourceSheetContent(selectedSource, tokenIndex, session) { route ->
                selectedSourceId.value = null
                go(route)
            }
        }
    }
}

/**
 * Recursive bullet renderer: depth 0 gets a filled bullet in the main text color, and every deeper
 * level gets a hollow bullet in the muted color. Each node's text, attachment and children stack
 * in one column beside its bullet.
 */
@Composable
private fun RenderTree(
    node: NoteNode,
    depth: Int,
    tokenIndex: SourceIndex,
    onSelectSource: (String) -> Unit,
    style: TextStyle = largeTextStyle,
) {
    // Children sit in their parent's text column, so each level adds only 22dp of indent.
    Row(
        Modifier.padding(start = (if (depth == 0) 0 else 22).dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            if (depth == 0) "•" else "◦",
            color = if (depth == 0) inkColor() else mutedColor(),
            style = style,
        )
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            RenderAnnotatedText(node.text, node.label, node.sourceIds, tokenIndex, style, onSelectSource)
            // Parsing is remembered per attachment value; when fromJson yields null, no card is
            // drawn.
            val attachment = remember(node.attachment) { Attachment.fromJson(node.attachment) }
            if (attachment != null) {
                AttachmentCard(attachment, false, {})
            }
            node.children.forEach { child ->
                RenderTree(child, depth + 1, tokenIndex, onSelectSource, style)
            }
        }
    }
}

/**
 * Draws a number inside a pill outline, using RoundedCornerShape(50). The diameter sets the
 * minimum size, the horizontal padding (diameter / 5) and the text size (0.62 × diameter). At the
 * default 16 this gives 3.2dp padding and about 9.9sp text, and longer numbers widen the pill past
 * its minimum.
 */
@Composable
@JvmName("renderIndexBadge")
internal fun RenderIndexBadge(index: Int, diameter: Float = 16f, modifier: Modifier = Modifier) {
    Box(
        modifier = Modifier
            .heightIn(min = diameter.dp)
            .widthIn(min = diameter.dp)
            .border(1.dp, accentColor(), RoundedCornerShape(50))
            .padding(horizontal = (diameter / 5).dp),
        contentAlignment = Alignment.Center,
    ) {
        val textSize = diameter * 0.62f
        Text(
            index.toString(),
            color = accentColor(),
            fontSize = textSize.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = textSize.sp,
            maxLines = 1,
            style = TextStyle(),
        )
    }
}

/**
 * Builds one text run: an optional bold label, the text with speaker names highlighted, then
 * inline source markers. Tapping a marker passes its source id to onSelectSource.
 */
@Composable
private fun RenderAnnotatedText(
    text: String,
    label: String?,
    sourceIds: List<String>,
    tokenIndex: SourceIndex,
    style: TextStyle,
    onSelectSource: (String) -> Unit,
) {
    // At most four sources get numbered badges; any beyond that collapse into a single "+N" marker
    // that opens the first overflow source. With six ids, the labels are four numbers plus "+2",
    // and the fifth marker targets the fifth id.
    val visibleIds = sourceIds.take(4)
    val overflowIds = sourceIds.drop(4)
    val markerNumbers = visibleIds.map { tokenIndex.numberFor(it) }
    val annotationLabels = markerNumbers.map { it.toString() } +
        (if (overflowIds.isNotEmpty()) listOf("+${overflowIds.size}") else emptyList())
    val markerTargets = visibleIds +
        (if (overflowIds.isNotEmpty()) listOf(overflowIds.first()) else emptyList())
    val highlight = highlightColor()

    val annotated = buildAnnotatedString {
        // A blank label is skipped entirely, colon included.
        if (label != null && !label.isBlank()) {
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append(label)
                // Labels with CJK characters get a full-width colon.
                append(if (label.any { it > '\u2e7f' }) "\uff1a" else ": ")
            }
        }
        // Longest names come first so the alternation prefers the longer of two overlapping names,
        // such as a full name over its first word. With no non-blank names, terms and the regex
        // are null and the text is appended plain.
        val terms = tokenIndex.speakerNames
            .filter { !it.isBlank() }
            .sortedWith(compareByDescending<String> { it.length })
            .takeIf { it.isNotEmpty() }
        // Names are regex-escaped so punctuation in a name matches literally.
        val pattern = terms?.joinToString("|") { Regex.escape(it) }
        // Speaker names are highlighted only where they stand as whole words.
        val regex = pattern?.let { Regex("(?<![\\p{L}\\p{N}_])(?:$it)(?![\\p{L}\\p{N}_])") }
        // The cursor marks the end of the last match; the text between matches is appended
        // unstyled. range.last is inclusive, hence the + 1.
        var cursor = 0
        if (regex != null) {
            for (match in regex.findAll(text)) {
                append(text.substring(cursor, match.range.first))
                withStyle(SpanStyle(fontWeight = FontWeight.Medium, background = highlight)) {
                    append(match.value)
                }
                cursor = match.range.last + 1
            }
        }
        // Appends whatever follows the last match, or the whole text when nothing matched or there
        // is no regex.
        append(text.substring(cursor))
        // Each marker is preceded by a space and keyed "markerN" to match the inlineContent map
        // below; the bracketed label is its alternate text.
        annotationLabels.indices.forEach { index ->
            append(" ")
            appendInlineContent("marker$index", "[${annotationLabels[index]}]")
        }
    }

    // The placeholder widens by 7sp per label character plus 10sp, so "3" reserves 17sp and "+12"
    // reserves 31sp; the height is fixed at 18sp.
    val inlineContent = annotationLabels.indices.associate { index ->
        val markerLabel = annotationLabels[index]
        "marker$index" to InlineTextContent(
            Placeholder((markerLabel.length * 7 + 10).sp, 18.sp, PlaceholderVerticalAlign.Center),
        ) { _ ->
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable { onSelectSource(markerTargets[index]) },
                contentAlignment = Alignment.Center,
            ) {
                // Indices covered by markerNumbers get badges; only the trailing "+N" entry falls
                // through to plain text.
                if (index < markerNumbers.size) {
                    RenderIndexBadge(markerNumbers[index])
                } else {
                    Text(markerLabel, color = accentColor(), maxLines = 1, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }

    Text(
        text = annotated,
        color = inkColor(),
        inlineContent = inlineContent,
        style = style,
    )
}

/**
 * A header with the date, a selectable title, and a detail line combining the time span and the
 * recording device.
 */
@Composable
private fun RenderSegmentHeader(title: String, startedAt: String, endedAt: String?, device: RecordingDevice?) {
    val zone = ZoneId.systemDefault()
    // If startedAt is not an ISO instant, time is null and the date label above the title is left
    // out.
    val time = runCatching { Instant.parse(startedAt).atZone(zone) }.getOrNull()
    // formatTimestamp returns its input unchanged on parse failure, so the segment label is never
    // null.
    val segmentLabel = formatTimeSpan(startedAt, endedAt) ?: formatTimestamp(startedAt)
    // The device is credited only when it has a deviceId and is not hidden.
    val deviceLabel = device?.takeIf { it.deviceId != null && !it.isHidden }?.let { "Recorded by " + it.displayName() }

    // Joins the parts with a middle dot; a missing device label leaves just the time text.
    val detailLabel = listOfNotNull(segmentLabel, deviceLabel).joinToString(" · ")

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (time != null) {
            // The pattern is formatted in the default locale, giving weekday, month name and day
            // of month with no year.
            SectionLabel(time.format(DateTimeFormatter.ofPattern("EEEE, MMMM d")))
        }
        SelectionContainer {
            Text(title, style = MaterialTheme.typography.headlineSmall)
        }
        Text(
            detailLabel,
            color = mutedColor(),
            style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp),
        )
    }
}

/**
 * The first column is 150dp wide and the others 132dp. A row with more cells than headers gives
 * each extra cell 132dp, and a row with fewer cells simply ends early.
 */
@Composable
private fun RenderTable(table: NoteTable, tokenIndex: SourceIndex, onSelectSource: (String) -> Unit, modifier: Modifier) {
    val columnWidths = table.headers.indices.map { if (it == 0) 150.dp else 132.dp }

    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        table.title?.let { title ->
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // The border and clip come before horizontalScroll, so scrolled content stays inside the
        // rounded outline.
        Column(
            Modifier
                .border(1.dp, MaterialTheme.colorScheme.outline, MaterialTheme.shapes.small)
                .clip(MaterialTheme.shapes.small)
                .horizontalScroll(rememberScrollState()),
        ) {
            Row(Modifier.background(MaterialTheme.colorScheme.surfaceContainerHighest)) {
                table.headers.forEachIndexed { index, heading ->
                    Text(
                        heading,
                        Modifier
                            .width(columnWidths[index])
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = mutedColor(),
                        maxLines = 2,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            table.rows.forEach { row ->
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                // IntrinsicSize.Min takes the row's height from the minimum intrinsic heights of
                // its cells.
                Row(Modifier.height(IntrinsicSize.Min)) {
                    row.forEachIndexed { cellIndex, cell ->
                        val cellWidth = columnWidths.getOrElse(cellIndex) { 132.dp }
                        Box(
                            Modifier
                                .width(cellWidth)
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        ) {
                            // Empty cells show an en dash that screen readers announce as "Empty".
                            if (cell.text.isEmpty()) {
                                Text(
                                    "–",
                                    Modifier.semantics { contentDescription = "Empty" },
                                    color = mutedColor(),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            } else {
                                // First-column cells are bold, acting as row headings.
                                val cellStyle = if (cellIndex == 0) {
                                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                                } else {
                                    MaterialTheme.typography.bodyMedium
                                }
                                RenderAnnotatedText(
                                    text = cell.text,
                                    label = null,
                                    sourceIds = cell.sourceIds,
                                    tokenIndex = tokenIndex,
                                    style = cellStyle,
                                    onSelectSource = onSelectSource,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Formats an ISO instant in the system zone, falling back to the raw string when parsing fails.
 */
private fun formatTimestamp(value: String): String = runCatching {
    Instant.parse(value).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MMM d · HH:mm:ss"))
}.getOrDefault(value)
