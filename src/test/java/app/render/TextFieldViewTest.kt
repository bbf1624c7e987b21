/*
 * Robolectric tests for TextFieldView. Text put into its input view is checked against the
 * validationRegexp property, which sets the invalid flag and shows or hides the extra view, and
 * the text is copied into the `value` property. Text that comes from the `text` property is shown
 * but not written back to `value`.
 */
package app.render

import android.app.Application
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextFieldViewTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * getOrCreateView must run before the tests touch inputView and extraView, so the helper
     * creates the view straight away.
     */
    private fun field(props: Map<String, Any>): TextFieldView =
        TextFieldView(context, "f1", props).also { it.getOrCreateView(context) }

    @Test
    fun typedTextIsValidatedAndSynced() {
        val field = field(mapOf("validationRegexp" to "[a-z]+"))
        // "ab1" fails [a-z]+ only because of the digit, which shows the whole text must match and
        // not just part of it.
        field.inputView.setText("ab1")
        assertTrue(field.invalid)
        assertEquals(View.VISIBLE, field.extraView.visibility)
        // Invalid text is synced too.
        assertEquals("ab1", field.properties["value"])
        field.inputView.setText("abc")
        assertFalse(field.invalid)
        assertEquals(View.GONE, field.extraView.visibility)
        assertEquals("abc", field.properties["value"])
    }

    @Test
    fun emptyTextClearsTheError() {
        val field = field(mapOf("validationRegexp" to "[a-z]+"))
        field.inputView.setText("1")
        assertTrue(field.invalid)
        // Empty text counts as valid even though [a-z]+ needs at least one letter, so an emptied
        // field shows no error.
        field.inputView.setText("")
        assertFalse(field.invalid)
    }

    @Test
    fun textFromTheDocumentIsNotSyncedBack() {
        val field = field(mapOf("text" to mapOf("literalString" to "preset")))
        assertEquals("preset", field.inputView.text.toString())
        assertNull(field.properties["value"])
    }
}
