package testing

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.concurrent.thread
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support, registered with Robolectric (META-INF/services): before each test, lets the main
 * thread's Compose dispatcher post again. Work that a test left on another thread (a reply from the
 * stand-in server, a timer) can resume onto the dispatcher after the test; Robolectric then drops
 * the dispatcher's post when it clears the looper, and the dispatcher, which posts only once until
 * that post runs, would never run Compose again in this JVM. What waits in it runs with the next
 * dispatch, among it Compose's own loop that sends state changes on.
 */
class ComposeDispatchRestart : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Made on first use only: before that nothing waits in it.
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").also { it.isAccessible = true }
        if (!(main.get(null) as Lazy<*>).isInitialized()) return
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] ?: return
        fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).also { it.isAccessible = true }
        fun letGo() = synchronized(field("lock").get(dispatcher)!!) {
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
        letGo()
        // Robolectric clears the looper only after this plugin ran, and makes the test's application
        // after that: a post made in between is dropped too, so the flags are let go again once the
        // new application stands. A post still queued then only runs once more.
        val before = RuntimeEnvironment.application
        thread(isDaemon = true, name = "compose-dispatch-restart") {
            val until = System.nanoTime() + 60_000_000_000L
            while (System.nanoTime() < until) {
                val now = RuntimeEnvironment.application
                if (now != null && now !== before) return@thread letGo()
                Thread.sleep(2)
            }
        }
    }
}
