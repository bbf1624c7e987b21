/*
 * Checks WidgetComponent and its WidgetWebView: the html property is escaped into the page the
 * view loads, with network loads blocked and JavaScript on. A second test checks, through a
 * DateRange used as the view's client, whether a navigation away from the page is taken over.
 */
package app.ui2

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetComponentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun widgetSourceIsEscapedIntoTheSandboxedFrame() {
        val component = WidgetComponent("w1", "ImpoHTML")
        component.updateProperties(mapOf("html" to "<b title=\"x\">a & b</b>"))
        val view = component.getOrCreateView(context) as WidgetWebView
        val loaded = shadowOf(view).lastLoadDataWithBaseURL
        // The markup arrives as text: < becomes &lt;, a quote &quot; and & &amp;, so the tag never
        // runs.
        assertTrue(loaded.data.contains("&lt;b title=&quot;x&quot;&gt;a &amp; b&lt;/b&gt;"))
        assertFalse(loaded.data.contains("<b title"))
        assertTrue(view.settings.blockNetworkLoads)
        assertTrue(view.settings.javaScriptEnabled)
    }

    @Test
    fun widgetClientKeepsTheWidgetOnItsPage() {
        val view = WidgetWebView(context)
        // A main-frame GET with a user gesture, aimed at an outside page.
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://example.com/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A true result from shouldOverrideUrlLoading keeps the WebView from loading the URL
        // itself, so the widget stays on its page; with 0 the load is left to the WebView.
        assertTrue(DateRange(view, 1).shouldOverrideUrlLoading(view, request))
        assertFalse(DateRange(view, 0).shouldOverrideUrlLoading(view, request))
    }
}
