/*
 * Checks ChatIconDefaults' vector icons. It checks the trash icon's name, viewport and stroke-only
 * paths, and that previewIcon27 returns the very same instance. It also checks that icons from
 * several holders render in a Material Icon with their descriptions present in the semantics tree.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The icons of ChatIconDefaults, built lazily once and drawn by an Icon. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatIconDefaultsTest {
    @Test
    fun trashIconHoldsItsFiveOutlinesAndIsBuiltOnce() {
        val icon = ChatIconDefaults.deleteIcon()
        assertEquals("trash-2", icon.name)
        assertEquals(24f, icon.viewportWidth, 0f)
        // Casting each root child to VectorPath throws ClassCastException if any child is a group,
        // so the five outlines sit directly under the root.
        val paths = icon.root.map { it as VectorPath }
        assertEquals(5, paths.size)
        paths.forEach {
            assertEquals(2f, it.strokeLineWidth, 0f)
            assertEquals(StrokeCap.Round, it.strokeLineCap)
            // Each outline is drawn by a solid-color stroke with no fill.
            assertTrue(it.stroke is SolidColor && it.fill == null)
        }
        // assertSame checks identity, not equality, so a second build of the icon would fail here.
        assertSame(icon, ChatIconDefaults.previewIcon27())
    }

    @Test
    fun iconsOfEveryHolderRenderInAnIcon() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Icon(ChatIconDefaults.checkIcon(), "Done")
            // pauseIcon is read through value and cast to ImageVector.
            Icon(ChatIconDefaults.pauseIcon.value as androidx.compose.ui.graphics.vector.ImageVector, "Pause")
        }
        // Idling the main looper runs the composition before the tree is walked.
        shadowOf(Looper.getMainLooper()).idle()
        val found = mutableListOf<String>()
        // orEmpty adds nothing for nodes without a description.
        fun visit(n: SemanticsNode) {
            found += n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            n.children.forEach(::visit)
        }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // containsAll passes whatever other descriptions the tree holds.
        assertTrue(found.containsAll(listOf("Done", "Pause")))
        assertEquals("x", ChatIconDefaults.close().name)
    }
}
