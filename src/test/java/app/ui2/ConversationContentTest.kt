/*
 * Renders ConversationContent alone in a compose rule. It passes a loading ConversationState, one
 * user message, no-op callbacks and remembered states in its long positional argument list. It
 * checks the loading line and the row, and that clicking conversation.latest sets atLatest and
 * removes that button.
 */
package app.ui2

import android.app.Application
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model2.ConversationRows
import app.model2.ConversationSession
import app.model2.ConversationState
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The conversation body: its loading line, its rows, and "Jump to latest", which marks the list as at the latest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationContentTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun loadingLineRowsAndJumpToLatest() {
        // The test's handle on the last argument. It starts false so the "Jump to latest" button
        // is shown.
        val atLatest = mutableStateOf(false)
        // The same list feeds both the messages argument and ConversationRows, so the row "Hi" is
        // rendered.
        val messages = listOf(ConversationSession.Message("m1", "user", text = "Hi"))
        // No-op callbacks for every one- and two-argument callback slot. Only atLatest is
        // observed.
        val f1: (Any?) -> Unit = {}
        val f2: (Any?, Any?) -> Unit = { _, _ -> }
        compose.setContent {
            val list = rememberLazyListState()
            val scope = rememberCoroutineScope()
            ConversationContent(
                Modifier, false, ConversationState(loading = true), null, messages, {}, list, f2, null, {}, "", emptyMap(),
                false, 0, remember { mutableStateOf(false) }, "", "", true, f2, AgentUiKt.LightColors, f1, f1, f2, f1, f1,
                f2, f1, { _, _, _ -> }, f1, ConversationRows(messages, ArrayList<Any?>(), emptyList<Any?>()), true,
                remember { mutableIntStateOf(0) }, ChatText(scope, list), f2, f1, remember { mutableStateOf(null) }, atLatest,
            ).Content()
        }
        compose.onNodeWithText("Loading messages\u2026").assertIsDisplayed()
        compose.onNodeWithText("Hi").assertIsDisplayed()
        compose.onNodeWithTag("conversation.latest").performClick()
        // Lets recomposition finish before atLatest is read and the button's absence is checked.
        compose.waitForIdle()
        assertTrue(atLatest.value)
        compose.onNodeWithTag("conversation.latest").assertDoesNotExist()
    }
}
