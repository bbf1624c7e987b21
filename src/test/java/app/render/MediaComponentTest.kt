/*
 * Robolectric tests that build a MediaComponent from a property map, take the view it creates and
 * check what property updates and style entries do to that view. Text components return a
 * TextView; the text tests push `text` and `textChunk` updates through updateProperties and then
 * read the same view's text. Expected sizes are worked out through StyleUtil.toPixels rather than
 * written as constants, so the checks hold at whatever density Robolectric reports. The last test
 * builds a component without a context and gets a FrameLayout.
 */
package app.render

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.core2.StyleUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaComponentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The nullable-valued map is cast unchecked to Map<String, Any>, so null values reach the
     * component as they are. The view is created once here, and the tests keep reading this same
     * TextView after later updates.
     */
    private fun textComponent(props: Map<String, Any?>): Pair<MediaComponent, TextView> {
        val component = MediaComponent(context, "t1", props as Map<String, Any>)
        return component to component.getOrCreateView(context) as TextView
    }

    @Test
    fun chunksAppendAndWinOverText() {
        val (component, view) = textComponent(mapOf("text" to "Hello"))
        assertEquals("Hello", view.text.toString())
        // Both keys arrive in one update: the chunk is appended to the existing text, and the
        // plain `text` value in the same map does not replace it.
        component.updateProperties(mapOf("textChunk" to ", world", "text" to "ignored"))
        assertEquals("Hello, world", view.text.toString())
        // A literalString binding is read as its literal.
        component.updateProperties(mapOf("textChunk" to mapOf("literalString" to "!")))
        assertEquals("Hello, world!", view.text.toString())
    }

    @Test
    fun nullTextClearsTheBuffer() {
        val (component, view) = textComponent(mapOf("text" to "Hello"))
        // A null text empties the buffer, so the chunk that follows starts from an empty string
        // and not from the old text.
        component.updateProperties(mapOf<String, Any?>("text" to null) as Map<String, Any>)
        assertEquals("", view.text.toString())
        component.updateProperties(mapOf("textChunk" to "again"))
        assertEquals("again", view.text.toString())
    }

    @Test
    fun stylesSetSizeColorAlignAndClamp() {
        val styles = mapOf(
            "font-size" to "40px",
            "color" to "#FF0000",
            "text-align" to "center",
            "line-clamp" to 2,
        )
        val (_, view) = textComponent(mapOf("text" to "Styled", "styles" to styles))
        // The 0.01 delta absorbs float rounding between the converted pixel size and the size the
        // TextView reports.
        assertEquals(StyleUtil.toPixels(context, 40f).toFloat(), view.textSize, 0.01f)
        assertEquals(0xFFFF0000.toInt(), view.currentTextColor)
        // Only the horizontal bits of gravity are compared, so any vertical gravity the component
        // sets does not affect this check.
        assertEquals(Gravity.CENTER_HORIZONTAL, view.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // A line-clamp of 2 is expected to give both a two-line limit and ellipsizing at the end.
        assertEquals(2, view.maxLines)
        assertEquals(TextUtils.TruncateAt.END, view.ellipsize)
    }

    @Test
    fun unstyledTextKeepsTheDefaultSize() {
        val (_, view) = textComponent(mapOf("text" to "Plain"))
        val expected = StyleUtil.toPixels(context, 32f).toFloat()
        assertEquals(expected, view.textSize, 0.01f)
        // The size is set by hand to 10px before a style map holding only a color is applied,
        // showing that applyStyles leaves the size alone when font-size is absent; maxLines
        // likewise stays at TextView's unlimited default.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f)
        StyleUtil.applyStyles(view, mapOf("color" to "#00FF00"), context)
        assertEquals(10f, view.textSize, 0.01f)
        assertEquals(Integer.MAX_VALUE, view.maxLines)
    }

    @Test
    fun videoIsAFrameOfTwoHundredDp() {
        val component = MediaComponent("v1", mapOf("controls" to false))
        val frame = component.getOrCreateView(context) as FrameLayout
        val density = context.resources.displayMetrics.density
        // The frame's first child gets a fixed height of 200 dp, converted to pixels and
        // truncated; at density 1.5, for example, that is 300.
        assertEquals((200 * density).toInt(), frame.getChildAt(0).layoutParams.height)
        assertTrue(component.content == null)
    }
}
