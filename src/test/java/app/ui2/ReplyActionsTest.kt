/*
 * Renders a reply's action menu and its trace row in a bare Compose rule. It checks how the usage
 * line is formatted, that the Bad response choice reaches sendFeedback, and that the trace's copy
 * button fills the system clipboard.
 */
package app.ui2

import android.app.Application
import android.content.ClipboardManager
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performClick
import app.model2.MessageTrace
import app.model2.MessageUsage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J17: a reply's action row shows its usage line and sends the chosen feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplyActionsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun usageLineAndFeedback() {
        val sent = mutableListOf<String>()
        val actions = MessageActions(reply = {}, sendFeedback = { sent += it })
        val usage = MessageUsage(model = "m1", inputTokens = 12_345, cachedInputTokens = 0, outputTokens = 800, credits = 250)
        compose.setContent { showActionMenu("msg1", "Hello", actions, usage, 0) {} }
        // 12,345 input tokens show as 12.3k and 250 credits as $2.50, so a hundred credits make a
        // dollar here; the zero cached count adds nothing to the line.
        compose.onNodeWithTag("reply.usage").assertTextEquals("m1 \u00b7 12.3k in \u00b7 800 out \u00b7 250 credits \u00b7 \$2.50")
        compose.onNodeWithTag("reply.more").performClick()
        compose.onNodeWithText("Bad response").performClick()
        compose.waitForIdle()
        // Bad response arrives as the single value negative; waitForIdle lets the click's work
        // finish before the list is read.
        assertEquals(listOf("negative"), sent)
    }

    /** A blank turn id is labelled "Not sent to Rebyte · <submission id>", so Copy copies the submission id. */
    @Test
    fun aBlankTurnIdCopiesTheSubmissionId() {
        // The turn id is a single space, which counts as blank, so the trace uses the submission
        // id instead.
        compose.setContent { showTrace(MessageTrace(turnId = " ", submissionId = "sub-1")) }
        compose.onNodeWithTag("reply.trace.copy").performClick()
        compose.waitForIdle()
        val clipboard = ApplicationProvider.getApplicationContext<Application>().getSystemService(ClipboardManager::class.java)
        // The clip's first item holds the submission id, sub-1.
        assertEquals("sub-1", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
