package app.core

import app.ui2.ShellHarness
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task and trigger loads' runner (runTaskLoad through TaskLoadRetry): one load a key, its failure kept, an account switch frees the key. */
@RunWith(RobolectricTestRunner::class)
class TaskLoadRetryTest : ShellHarness(awaitIntro = false) {
    @Test
    fun aRunningKeyIsNotStartedTwiceItsFailureIsKeptAndASwitchFreesIt() {
        signIn()
        until("the sign-in's account switch") { vm.api != null && vm.switchCount > 0 }
        val gate = CompletableDeferred<Unit>()
        var runs = 0
        vm.runTaskLoad("k") { _, _ -> runs++; gate.await(); error("failed") }
        vm.runTaskLoad("k") { _, _ -> runs++ }
        assertEquals(1, runs)
        assertTrue("k" in vm.state.value.loadingKeys)
        gate.complete(Unit)
        until("the load's end") { "k" !in vm.state.value.loadingKeys }
        assertEquals("failed", vm.state.value.loadErrors["k"])
        // A load left running across an account switch keeps no key: the first load after the switch starts.
        val stale = CompletableDeferred<Unit>()
        vm.runTaskLoad("k") { _, _ -> stale.await() }
        vm.switchCount++
        val ran = CompletableDeferred<Unit>()
        vm.runTaskLoad("k") { _, _ -> ran.complete(Unit) }
        until("the load after the switch") { ran.isCompleted }
        stale.complete(Unit)
    }
}
