/*
 * Checks that a connectors load is thrown away when its account guard no longer matches the
 * signed-in account. PendingSyncJob runs with an AccountGuard built from the view model's switch
 * count, and the client fetches from a local StubServer. The view model's connectors must stay
 * empty.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import app.model2.SignedInAccountChangedException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** J42: the connectors load is stored only for the account it was started for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PendingSyncJobTest {
    /**
     * Returns fixed session tokens so ApiClient2 can authorize without a sign-in. runSuspending
     * and runCommand give different token strings for the same account.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @Test
    fun aLoadForAnAccountNoLongerSignedInIsDropped() = runBlocking {
        val server = StubServer()
        try {
            val vm = MainViewModel(ApplicationProvider.getApplicationContext())
            val client = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
            // Confirms that the server does return connectors, so empty state afterwards comes
            // from the guard, not from an empty answer.
            assertTrue(client.loadConnectors().connectors.isNotEmpty())
            // The sign-in stand-in is signed out, so the guard's account is not the signed-in one.
            val failure = runCatching { PendingSyncJob(true, vm).invoke(AccountGuard(vm.switchCount, vm, "acct"), client) }
            assertTrue(failure.exceptionOrNull() is SignedInAccountChangedException)
            assertTrue(vm.appState.value.connectors.isEmpty())
        } finally {
            server.stop()
        }
    }
}
