// Kept out of the test build until ImpoApplication and MainActivity compile (they wait for app/photos/PhotoViewModel.kt); then it moves to src/test/java/ai/impo/.
package ai.impo

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.core.MainViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start: the manifest's ImpoApplication, then MainActivity, as the launcher starts them. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun launch(intent: Intent): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return activity
    }

    @Test
    fun startsThroughTheApplicationAndShowsTheSignedOutScreen() {
        val activity = launch(Intent(Intent.ACTION_MAIN))
        assertTrue(activity.application is ImpoApplication)
        assertTrue(LaunchApp.screenText(activity.window.decorView).any { it.trim() == "Get started" })
    }

    @Test
    fun aViewLinkReachesTheDeepLinkRoute() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("ai.impo://task/42?x=1")))
        val vm = ViewModelProvider(activity)[MainViewModel::class.java]
        val request = vm.routeRequest.value!!
        assertEquals("task/42" to "x=1", request.route to request.query)
    }
}
