/*
 * Starts MainActivity against a StubServer the way a launcher or a view link would, then checks
 * the first screen and the routing. launch starts the server, sets impo.api.baseUrl and builds the
 * activity. It then lets the main looper run ten 100 ms steps before returning. finish ends the
 * activity and the server after each test.
 */
package ai.impo

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.core.MainViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/** The app's start: the manifest's ImpoApplication, then MainActivity, as the launcher starts them. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = StubServer()
    private var controller: ActivityController<MainActivity>? = null

    /**
     * Advances the main looper by one second in total, letting the startup work queued there run.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun launch(intent: Intent): MainActivity {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    /** Ends the activity and the backend's stand-in. */
    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun startsThroughTheApplicationAndShowsTheSignedOutScreen() {
        val activity = launch(Intent(Intent.ACTION_MAIN))
        assertTrue(activity.application is ImpoApplication)
        // Each text from LaunchApp.screenText is trimmed, so surrounding spaces do not break the
        // match.
        assertTrue(LaunchApp.screenText(activity.window.decorView).any { it.trim() == "Get started" })
    }

    @Test
    fun aViewLinkReachesTheDeepLinkRoute() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("ai.impo://task/42?x=1")))
        val vm = ViewModelProvider(activity)[MainViewModel::class.java]
        // The link must split into route task/42 and query x=1; a null routeRequest fails the test
        // here.
        val request = vm.routeRequest.value!!
        assertEquals("task/42" to "x=1", request.route to request.query)
    }
}
