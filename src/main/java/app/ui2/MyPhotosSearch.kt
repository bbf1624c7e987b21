package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.photos.Match
import app.photos.PhotoViewModel
import app.photos.SearchStateHolder

/**
 * The search card of `my-photos` (ComposeScreenRenderer.searchCard, written as composable calls):
 * the query field (`mine.search.field`, searched on the keyboard's search action, CapturedLambda 24),
 * its clear button (SearchAction 22: clear, then reindex), the count line (`mine.search.count`), the
 * hits in rows of three, and "More" (PairAction 27) while fewer hits are loaded than found.
 * The search runs on the phone's index (SearchStateHolder -> PhotoSource -> SearchEngine).
 */
@Composable
internal fun PhotoSearchCard(search: SearchStateHolder, photos: PhotoViewModel) {
    val focus = LocalFocusManager.current
    val opened = remember(search) { mutableStateOf<Match?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Search", style = MaterialTheme.typography.titleMedium)
        Row(
            Modifier.fillMaxWidth().background(tileColor(), RoundedCornerShape(14.dp)).padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val query = search.query.value
            TextField(
                query,
                { search.query.value = it },
                Modifier.weight(1f).testTag("mine.search.field"),
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    focus.clearFocus()
                    search.submitQuery(search.query.value, photos, emptyList(), null)
                }),
            )
            // The clear button shows once there are results or the query text is non-empty.
            if (search.results() != null || query.isNotEmpty()) {
                TextButton({
                    focus.clearFocus()
                    search.clear(false)
                    search.slotDataMigration(photos)
                }, Modifier.testTag("mine.search.clear")) { Text("Clear") }
            }
            // The first load's spinner sits in the field row while there are no results yet.
            if (search.loading.value && search.results() == null) {
                CircularProgressIndicator(Modifier.size(14.dp), color = accentColor(), strokeWidth = 2.dp)
            }
        }
        search.message.value?.let { CardNote(it, Modifier.testTag("mine.search.message")) }
        val results = search.results()
        if (!results.isNullOrEmpty()) {
            val total = search.totalCount.value
            val shown = if (results.size == total) "" else "${results.size} of "
            val summary = shown + (if (total == 1) "1 photo" else "%,d".format(total) + " photos") +
                " for \u201c" + search.searchedText.value + "\u201d"
            val countText = listOfNotNull(summary, search.readAs.value?.let { "read as $it" }).joinToString(" \u00b7 ")
            CardNote(countText, Modifier.testTag("mine.search.count"))
            for (row in results.chunked(3)) {
                Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                    for (hit in row) {
                        Box(
                            Modifier.weight(1f).aspectRatio(1f).background(tileColor(), RoundedCornerShape(8.dp))
                                .clickable { opened.value = hit }.testTag("mine.search.hit")
                                .semantics { contentDescription = hit.id },
                            contentAlignment = Alignment.BottomStart,
                        ) {
                            hit.reason?.let { Text(it, Modifier.padding(4.dp), maxLines = 2, style = MaterialTheme.typography.labelSmall) }
                        }
                    }
                    // A short last row keeps its cells one third wide.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            // "More" while fewer hits are loaded than found and no load runs; a running load shows its spinner.
            if (results.size < total && !search.loading.value) {
                TextButton({
                    val loaded = search.results()?.size ?: 0
                    if (loaded < search.totalCount.value && !search.loading.value) search.runSearchPage(loaded, photos)
                }, Modifier.testTag("mine.search.more")) { Text("More") }
            } else if (search.loading.value) {
                CircularProgressIndicator(Modifier.size(14.dp), color = accentColor(), strokeWidth = 2.dp)
            }
        }
        // An opened hit: why it matched, and how many more of the same moment it stands for (ComposableLambda3 1).
        opened.value?.let { hit ->
            val lines = listOfNotNull(hit.reason, if (hit.duplicates > 0) "${hit.duplicates} more of the same moment" else null)
            Column(Modifier.testTag("mine.search.detail")) { lines.forEach { CardNote(it) } }
        }
        CardNote("Search runs on this phone and sends nothing.")
    }
}
