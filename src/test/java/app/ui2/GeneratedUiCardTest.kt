/*
 * Renders a chat reply that holds a fenced impo-widget block through AppSettings.MessageBlocks in
 * a Robolectric activity. The test expects the block to become one GeneratedSurfaceView, and a
 * click on its button to come back as a chat message. The widget JSON carries a two-message
 * surface document as an escaped string. The main looper is idled so the view tree can settle
 * before a recursive helper searches it. After the Book button is clicked, the looper is idled
 * again so the callback can fill the sent list.
 */
package app.ui2

import ai.impo.ui.GeneratedSurfaceView
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Generated UI cards (J23): an impo-widget block of a reply renders inline and its action goes back to chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeneratedUiCardTest {
    /**
     * Depth-first collection of v and every descendant that is an instance of type, each parent
     * before its children. For example, a ViewGroup with two TextView children yields both
     * TextViews for TextView, and also the group itself for View.
     */
    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), type) } else emptyList())

    @Test
    fun widgetBlockRendersAndItsButtonSendsToChat() {
        // Two JSON lines, one creating surface s1 and one adding its components, escaped to fit
        // inside the document string field: after trimIndent, each newline becomes a backslash and
        // n, and each quote gets a backslash in front of it.
        val document = """
            {"createSurface":{"surfaceId":"s1","root":"root"}}
            {"updateComponents":{"surfaceId":"s1","components":[{"id":"root","component":"Column","children":["q","go"]},{"id":"q","component":"Text","text":"Pick a table"},{"id":"go","component":"Button","label":"Book","action":{"name":"book","context":{"seats":2}}}]}}
        """.trimIndent().replace("\n", "\\n").replace("\"", "\\\"")
        // Text before and after the fence checks that the block is picked out of the surrounding
        // prose. The summary field is what the card is expected to expose as its content
        // description.
        val reply = "Here you go:\n```impo-widget\n" +
            """{"kind":"widget","schemaVersion":3,"catalog":"basic","surfaceId":"s1","summary":"Table booking","document":"$document"}""" +
            "\n```\nAnything else?"
        // Collects every text the chat callback receives.
        val sent = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppSettings.MessageBlocks(reply, true, { sent += it }) { Text(it) } }
        // Runs up to 200 ms of pending main-looper work so the surface is built before the view
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // single() fails the test unless exactly one generated surface view is attached.
        val card = all(activity.window.decorView, GeneratedSurfaceView::class.java).single()
        assertEquals("Table booking", card.contentDescription)
        assertEquals(true, all(card, TextView::class.java).any { it.text.toString() == "Pick a table" })
        // The button is located by a content description equal to its label.
        all(card, View::class.java).first { it.contentDescription == "Book" }.performClick()
        // Runs the work posted by the click so the callback has appended to sent before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Expected message: the action name, a newline, then the action context as JSON after a
        // form-values heading.
        assertEquals(listOf("book\nForm values (user data): {\"seats\":2}"), sent)
    }
}
