/*
 * Mounts LocationShareCard inside a Column in a Robolectric activity and drives it through its
 * semantics tree rather than its views. The test finds the switch by content description and
 * checks that its state reads Off for a false first argument. It then invokes the switch's click
 * action directly and expects the callback to receive true exactly once.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.nodes

/** Family location sharing (J38): the "Share my location" switch reads out its state and reports a flip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationShareCardTest {

    @Test
    fun switchReadsOutOffAndReportsTurningOn() {
        val flips = mutableListOf<Boolean>()
        @Suppress("UNCHECKED_CAST")
        val card = LocationShareCard(false, true) { flips += it } as @Composable ColumnScope.() -> Unit
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Column { card() } }
        // Runs up to 100 ms of main-looper work so composition and semantics exist before nodes()
        // walks them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Matching uses contains, so the description may hold more than the label; first() fails
        // the test if no node matches.
        val switch = nodes(activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Share my location") == true
        }
        assertEquals("Off", switch.config[SemanticsProperties.StateDescription])
        // Calling the OnClick action skips touch input; the action is nullable in the semantics
        // API, hence !!.
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        // Flipping the switch from Off reports the new value, true.
        assertEquals(listOf(true), flips)
    }
}
