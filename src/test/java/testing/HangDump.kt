package testing

import kotlin.concurrent.thread
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support, registered with Robolectric (META-INF/services): when one test has run for five
 * minutes, every thread's stack is printed once, so that a test that hangs shows where it waits.
 */
class HangDump : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        started = System.nanoTime()
        dumped = false
        synchronized(HangDump) {
            if (watcher == null) watcher = thread(isDaemon = true, name = "hang-dump") {
                while (true) {
                    Thread.sleep(10_000)
                    if (dumped || System.nanoTime() - started < 300_000_000_000L) continue
                    dumped = true
                    // The test's own thread ("SDK 35 Main Thread") last, where the end of a log shows it.
                    val out = StringBuilder("A test has run for 5 minutes; its threads:\n")
                    Thread.getAllStackTraces().entries.sortedBy { "Main Thread" in it.key.name }.forEach { (t, stack) ->
                        out.append("\"${t.name}\" ${t.state}\n")
                        stack.take(if ("Main Thread" in t.name) 80 else 12).forEach { out.append("    at $it\n") }
                    }
                    System.out.println(out)
                }
            }
        }
    }

    companion object {
        @Volatile private var started = 0L
        @Volatile private var dumped = false
        private var watcher: Thread? = null
    }
}
