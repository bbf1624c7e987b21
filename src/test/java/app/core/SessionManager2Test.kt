/*
 * Builds SessionManager2 over a MessagingStateHolder, with an unconfined scope so launched work
 * starts on the calling thread, and a flag that turns sign-in on or off. The tests check that a
 * signed-out manager does not drain its cache. They check that disabled sign-in only reports an
 * error and skips the session callback. They also check that asking for a token for an account
 * that is not signed in throws.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.messaging.MessagingStateHolder
import app.model2.SignedInAccountChangedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionManager2Test {
    private fun manager(enabled: Boolean) = SessionManager2(
        MessagingStateHolder(ApplicationProvider.getApplicationContext()),
        CoroutineScope(Dispatchers.Unconfined),
        enabled,
    )

    @Test
    fun signedOutCacheIsNotDrainedAndSignInWhenDisabledOnlyReportsIt() = runBlocking {
        val auth = manager(enabled = false)
        // Draining is refused both here with sign-in disabled and at the end with it enabled,
        // since neither manager has a signed-in user.
        assertFalse(auth.canDrainCache())
        auth.signInWithProvider(SocialProvider.Google)
        assertEquals("Set your Clerk publishable key and API URL to enable sign-in.", auth.state.value.error)
        // Sign-in disabled: the callback never runs.
        var ran = false
        auth.initClerkSession { ran = true }
        assertFalse(ran)
        assertFalse(manager(enabled = true).canDrainCache())
    }

    @Test(expected = SignedInAccountChangedException::class)
    fun noTokenIsFetchedForAnAccountThatIsNotSignedIn() {
        // The account names a session id but no user is signed in, so running the returned token
        // source throws SignedInAccountChangedException.
        val account = Account("user_1", "Ada", null, "https://api.service.example", false, "sess_1", null)
        runBlocking { manager(enabled = true).sessionFor(account).runSuspending() }
    }
}
