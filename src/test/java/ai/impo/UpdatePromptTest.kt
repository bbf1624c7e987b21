/*
 * Checks the update prompt shown at startup and how it holds back the notification permission
 * request. start can publish a newer release record to the StubServer with a PUT before it builds
 * MainActivity. button polls the Compose trees of the activity and any shown dialog for a
 * clickable node whose child text matches a label. The tests wait for the prompt's Later button,
 * then check the message, the view intent that Update starts, and when POST_NOTIFICATIONS is
 * requested relative to the prompt.
 */
package ai.impo

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J06: at the start a newer published release brings the "Update available" prompt; Update opens its page. */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        // Clearing impo.api.baseUrl stops this test's server port from carrying over to later
        // tests through the system property.
        controller.pause().stop().destroy()
        System.clearProperty("impo.api.baseUrl")
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    /**
     * Joins all the text pieces of a node into one string, or gives null when the node has no
     * text.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** The clickable node holding the text [label]. */
    private fun button(label: String): SemanticsNode {
        // Up to 200 rounds, each advancing the main looper by 100 ms and then sleeping 20 ms of
        // real time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The label must match the full joined text of a direct child of a clickable node.
            nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { text(it) == label } }
                ?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$label never showed")
    }

    /** Starts MainActivity against the stand-in, with a newer release published there when [published]. */
    private fun start(published: Boolean) {
        val baseUrl = "http://127.0.0.1:${server.start()}"
        System.setProperty("impo.api.baseUrl", baseUrl)
        val release = """{"schemaVersion":1,"platform":"android","channel":"stable","latest":{"version":"0.1.214",
            "build":214,"url":"https://app.example/download","minimumSystemVersion":"26"}}"""
        // The release is published before the activity is built, so the server already holds it
        // when the app starts. The response is closed unread.
        if (published) OkHttpClient().newCall(Request.Builder().url("$baseUrl/releases/android/stable")
            .put(release.toRequestBody("application/json".toMediaType())).build()).execute().close()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    }

    /**
     * Returns the last requested permissions only if they include POST_NOTIFICATIONS. Otherwise it
     * returns null, which also covers the case where nothing was requested.
     */
    private fun notificationRequest() = shadowOf(controller.get()).lastRequestedPermission
        ?.requestedPermissions?.takeIf { Manifest.permission.POST_NOTIFICATIONS in it }

    @Test
    fun aNewerReleaseIsOfferedAndUpdateOpensItsPage() {
        start(published = true)
        // Waiting for Later ensures the prompt is showing before its message is checked.
        button("Later")
        assertTrue(nodes().any { text(it) == "Impo 0.1.214 (214) is available. You can update now or keep using this version." })
        button("Update").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping Update is expected to start an ACTION_VIEW activity on the release's download
        // URL.
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://app.example/download", opened.dataString)
    }

    /** J06: the notification-permission request waits while the prompt shows, and comes once Later is tapped. */
    @Test
    fun theNotificationRequestWaitsForTheUpdatePrompt() {
        start(published = true)
        button("Later")
        // While the prompt is showing, no notification request has been made yet.
        assertNull(notificationRequest())
        button("Later").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(notificationRequest())
    }

    /** With no newer release the lookup ends with the gate open, so the request comes at once. */
    @Test
    fun withNoReleaseTheNotificationRequestComesAtOnce() {
        start(published = false)
        // With no prompt button to wait for, the test polls for up to 200 rounds for the request
        // itself.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (notificationRequest() != null) return
            Thread.sleep(20)
        }
        throw AssertionError("the notification permission was never asked for")
    }
}
