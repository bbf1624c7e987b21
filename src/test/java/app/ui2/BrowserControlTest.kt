package app.ui2

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J45 from the start: the side panel's Browser page controls the agent's browser on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BrowserControlTest : ShellHarness() {
    /** The agent's browser's status as the server keeps it. */
    private fun status(): JsonObject = runBlocking { vm.api!!.request("GET", listOf("browser")).jsonObject }

    private fun field(name: String) = status()[name]?.jsonPrimitive?.contentOrNull

    private fun awaitStatus(label: String) = find("the status \"$label\"") { node ->
        tagOf(node) == "browser.status" && node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } == label
    }

    private fun webView(): WebView? {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(controller.get().window.decorView)
    }

    /** Signed in, the side panel's Browser row, its live view shown. */
    private fun openBrowser() {
        signIn()
        click("sidebar.edge")
        click("sidebar.browser")
        await("browser.view")
    }

    /** The page shows the browser's status and loads its session's live view; Stop ends the session. */
    @Test
    fun theBrowserShowsItsStatusAndLiveView() {
        openBrowser()
        awaitStatus("Your browser")
        val viewer = runBlocking {
            vm.api!!.request("POST", listOf("browser", "viewer"), body = buildJsonObject {
                put("controllerId", "test"); put("generation", field("generation"))
            }).jsonObject
        }
        val url = viewer["url"]!!.jsonPrimitive.content
        until("the live view never loaded") { webView()?.let { shadowOf(it).lastLoadedUrl } == url }
        click("browser.stop")
        awaitStatus("Session ended")
        assertEquals("idle", field("status"))
    }

    /** Take control gives the browser to this page; give back returns it to the agent. */
    @Test
    fun takingControlAndGivingItBack() {
        openBrowser()
        click("browser.take")
        until("control never taken") { field("controlMode") == "human" }
        assertTrue(field("controllerId") != null)
        click("browser.giveBack")
        until("control never given back") { field("controlMode") == "agent" }
        await("browser.take")
    }

    /** A typed address is opened in the controlled browser; Back returns to the page before. */
    @Test
    fun aTypedAddressIsOpened() {
        openBrowser()
        click("browser.take")
        await("browser.giveBack")
        type("browser.address", "https://example.org/")
        click("browser.address.go")
        until("the address never opened") { field("title") == "https://example.org/" }
        click("browser.goBack")
        until("the browser never went back") { field("title") == "about:blank" }
    }

    /** "Clear browser data" asks first; confirmed, the browser is reset and the live view torn down. */
    @Test
    fun clearingBrowserDataAfterConfirming() {
        openBrowser()
        val generation = field("generation")
        val view = webView()!!
        click("browser.clear")
        click("browser.reset.confirm")
        until("the browser was never reset") { field("status") == "idle" }
        assertNotEquals(generation, field("generation"))
        until("the live view was never torn down") { shadowOf(view).wasDestroyCalled() }
    }

    /** Leaving the page closes its control session: a browser taken over is given back to the agent. */
    @Test
    fun leavingThePageGivesControlBack() {
        openBrowser()
        click("browser.take")
        until("control never taken") { field("controlMode") == "human" }
        click("browser.back")
        until("control never given back") { field("controlMode") == "agent" }
    }
}
