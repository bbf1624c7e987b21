/*
 * A Robolectric test that lays out a 100dp-tall LazyColumn of 40 rows, each 40dp high. It runs
 * ScrollToMatch with two paragraph spans and a map from paragraph to row, then checks the selected
 * paragraph id and the list's first visible index. run builds a fresh activity for each case, so
 * every case starts scrolled to the top.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opening a transcript at a moment (J30, `echo-transcript/{id}?at=`) selects and scrolls to its paragraph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScrollToMatchTest {
    /**
     * p1 covers 0–4000 ms and p2 covers 4000–9000 ms, both in recording "r1". A moment at 5000 ms
     * lies in p2.
     */
    private val spans = listOf(
        RewindParagraphSpan("p1", 0L, 4_000L, "r1", false),
        RewindParagraphSpan("p2", 4_000L, 9_000L, "r1", false),
    )

    /**
     * The list state is created inside the composition and passed out through the local var, so
     * the scroll can run outside composition.
     */
    private fun run(at: Long, selected: androidx.compose.runtime.MutableState<String?>): LazyListState {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var state: LazyListState? = null
        activity.setContent {
            val list = rememberLazyListState().also { state = it }
            LazyColumn(Modifier.height(100.dp), list) { items(40) { Text("row $it", Modifier.height(40.dp)) } }
        }
        // Without this idle the composition has not run yet, state is still null and state!! would
        // throw.
        shadowOf(Looper.getMainLooper()).idle()
        // The list is laid out, so the scroll remeasures it at once.
        runBlocking { ScrollToMatch(at, spans, selected, mapOf("p1" to 0, "p2" to 3), mutableStateOf(false), state!!, 2, 0).invoke(this) }
        return state!!
    }

    @Test
    fun theParagraphHoldingTheMomentIsSelectedAndScrolledTo() {
        val selected = mutableStateOf<String?>(null)
        // 5000 ms falls in p2, which the map puts at row 3. In both cases the list lands 2 past
        // the mapped row (3 → 5 here, 0 → 2 below), matching the 2 passed to ScrollToMatch.
        assertEquals(5, run(5_000L, selected).firstVisibleItemIndex)
        assertEquals("p2", selected.value)
        // A moment outside every paragraph falls back to the first one.
        val other = mutableStateOf<String?>(null)
        // 60000 ms lies beyond p2's end at 9000 ms, so no span holds it.
        assertEquals(2, run(60_000L, other).firstVisibleItemIndex)
        assertEquals("p1", other.value)
    }
}
