/*
 * Composes RewindMomentsPanel and RewindInProgressCard in one bare activity over a single shared
 * EchoRecordingState, collecting every AppAction either one sends into one list. The test taps
 * through semantics nodes and checks both kinds of effect: some taps change the shared state and
 * others send actions. The order of the list shows which tap sent which action.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.rewind.EchoRecordingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.nodes

/** The Moments page header (J27) and the in-progress Rewind card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewindMomentsPanelTest {

    /** Taps the node, or the nearest ancestor that takes taps. */
    private fun click(node: SemanticsNode) {
        // Searches from the node up through its parents for the first one with a click action;
        // first throws if none has one.
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idling the main looper after each tap lets the state change and the recomposition settle
        // before the next read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dateFilterOpensThePickerAndSettingsAsksForPreferences() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val state = mutableStateOf(EchoRecordingState(status = "recording", sessionId = "s1"))
        val actions = mutableListOf<AppAction>()
        activity.setContent {
            Column {
                RewindMomentsPanel(state) { actions += it }
                RewindInProgressCard(state) { actions += it }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val all = nodes(activity.window.decorView)
        click(all.first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Filter Moments by date") == true })
        // The date filter changes the shared state instead of sending an action, which is why the
        // expected list has no entry for it.
        assertTrue(state.value.showDatePicker)
        click(all.first { it.config.getOrNull(SemanticsProperties.TestTag) == "brief.settings" })
        // The card shows "Now" without a start time and opens the recording's session.
        val texts = nodes(activity.window.decorView).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.contains("Rewind in progress") && texts.contains("Now"))
        // The nodes are collected again so the card is found in the tree as it stands after the
        // earlier taps.
        click(nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Rewind in progress" } == true })
        // Two actions in tap order: the settings button asks for preferences, and the card opens
        // session s1, taken from the state.
        assertEquals(listOf(RewindMomentPreferencesRequested, RewindSessionOpened("s1")), actions)
    }
}
