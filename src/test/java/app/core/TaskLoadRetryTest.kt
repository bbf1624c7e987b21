package app.core

import app.ui2.ShellHarness
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task and trigger loads' runner (runTaskLoad): overlapping loads of a key, and whose failure is kept. */
@RunWith(RobolectricTestRunner::class)
class TaskLoadRetryTest : ShellHarness(awaitIntro = false) {
    @Test
    fun aKeyLoadsUntilItsLastLoadEndsAndOnlyTheNewestFailureIsKept() {
        signIn(chat = false)
        until("the account's client") { vm.api != null && vm.auth.state.value.account != null }
        val user = vm.auth.state.value.account!!.id
        val gate = CompletableDeferred<Unit>()
        fun load(id: Long, body: suspend () -> Unit) = vm.backgroundScope.launch(start = CoroutineStart.UNDISPATCHED,
            block = TaskLoadRetry(vm.switchCount, vm, user, "k", id, { _, _ -> body() }, vm.api!!, true))
        val older = load(1) { gate.await(); error("older") }
        runBlocking { load(2) { error("newer") }.join() }
        assertEquals("newer", vm.state.value.loadErrors["k"])
        assertTrue("k" in vm.state.value.loadingKeys)
        gate.complete(Unit)
        runBlocking { older.join() }
        assertFalse("k" in vm.state.value.loadingKeys)
        assertEquals("newer", vm.state.value.loadErrors["k"])
    }
}
