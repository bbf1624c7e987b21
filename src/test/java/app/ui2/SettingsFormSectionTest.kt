/*
 * Robolectric tests that render SettingsFormSection and LanguageRegionItem in a bare
 * ComponentActivity, collect the semantics nodes under the decor view and tap them by test tag. A
 * SettingsFormSection value is itself invoked as a composable with a ColumnScope receiver, so show
 * wraps it in a Column. Each render and each tap then advances the main looper by 100 ms before
 * the next check.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.core.AppState
import app.core.UserSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.nodes

/** The settings hub's form (J51, J53): its rows open their dialogs and show a failed save. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFormSectionTest {

    /**
     * The cast assumes SettingsFormSection is a ColumnScope composable function value. The Column
     * supplies its receiver.
     */
    @Suppress("UNCHECKED_CAST")
    private fun show(content: SettingsFormSection) =
        show { Column { (content as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit)() } }

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // idleFor moves the looper clock forward 100 ms and runs the tasks due in that window,
        // letting composition and short delays settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    private fun tap(activity: ComponentActivity, tag: String) {
        // Fails with an exception if no node has the tag or the node has no click action.
        nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Gathers every Text entry of every node as plain strings, so a node carrying several texts
     * contributes all of them.
     */
    private fun texts(activity: ComponentActivity) = nodes(activity.window.decorView)
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    @Test
    fun rowsOpenTheirDialogsAndTheSwitchReportsAnalytics() {
        val opened = mutableListOf<String?>()
        val analytics = mutableListOf<Boolean>()
        // The rows show "Dark" and the joined list "camera, location". Each row's tap passes its
        // key to the first callback, and the analytics switch reports to the last one.
        val activity = show(SettingsFormSection("Dark", { opened += it }, listOf("camera", "location"), false, false, { analytics += it }))
        assertTrue(texts(activity).containsAll(listOf("Dark", "camera, location", "Off")))
        tap(activity, "appearance")
        tap(activity, "device")
        tap(activity, "debug")
        // The keys arrive in tap order, one for each tap.
        assertEquals(listOf("appearance", "device", "debug"), opened)
        tap(activity, "settings.analytics")
        // A single tap reports exactly one value, true.
        assertEquals(listOf(true), analytics)
    }

    @Test
    fun regionOpensItsDialogAndShowsTheProfileError() {
        val pending = mutableStateOf<String?>(null)
        val active = mutableStateOf<String?>("region")
        // The failed save is given as an error under the "profile" key, and the section must show
        // that text.
        val state = AppState(errors = mapOf("profile" to "Couldn't save. Try again."))
        val activity = show(SettingsFormSection(false, UserSettings(locale = "fr-FR"), false, pending, state, active))
        val shown = texts(activity)
        // "French (France)" is the display name of the fr-FR locale. The message shows the full
        // list of texts if the check fails.
        assertTrue(shown.toString(), "French (France)" in shown && "Couldn't save. Try again." in shown)
        tap(activity, "languageRegion.region")
        // Tapping the region row sets the pending dialog to "region".
        assertEquals("region", pending.value)
    }

    @Test
    fun zoneRowsShowSpacesMarkTheChosenOneAndPickTheRawZone() {
        val picked = mutableListOf<Any>()
        val zones = listOf("Asia/Ho_Chi_Minh", "Europe/Paris")
        // LanguageRegionItem is used as the item content of a two-item LazyColumn, one item per
        // zone in the list.
        val activity = show { LazyColumn { @Suppress("UNCHECKED_CAST") items(2, itemContent = LanguageRegionItem(zones, "Europe/Paris", { picked += it }, 0) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit) } }
        // Underscores in a zone id are shown as spaces.
        assertTrue(texts(activity).contains("Asia/Ho Chi Minh"))
        val paris = nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "languageRegion.zone.Europe/Paris" }
        assertEquals(true, paris.config.getOrNull(SemanticsProperties.Selected))
        tap(activity, "languageRegion.zone.Asia/Ho_Chi_Minh")
        // The callback gets the raw zone id, underscores included, not the text shown on screen.
        assertEquals(listOf<Any>("Asia/Ho_Chi_Minh"), picked)
    }
}
