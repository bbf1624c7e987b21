/*
 * Checks that ModeDispatcher.execute holds its block back while state is non-null and runs it once
 * state becomes null.
 */
package app.model2

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartupGateTest {
    @Test
    fun executeWaitsWhileAReleaseIsHeldAndRunsOnceItIsCleared() = runBlocking {
        val gate = ModeDispatcher(2)
        gate.state.value = "release"
        var ran = false
        // UNDISPATCHED starts execute at once, so after the yield the block must already be
        // waiting rather than merely unscheduled.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { gate.execute { ran = true } }
        yield()
        assertFalse(ran)
        gate.state.value = null
        job.join()
        assertTrue(ran)
    }
}
