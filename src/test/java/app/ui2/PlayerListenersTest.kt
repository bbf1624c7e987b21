/*
 * Checks that ErrorListener and CompletionListener act only for the MediaPlayer currently held by
 * a MessagingStateHolder. Each listener gets the holder and a callback that counts runs. A call
 * for a replaced player must leave the count at 0, and a call for the current player must raise it
 * to 1.
 */
package app.ui2

import android.app.Application
import android.media.MediaPlayer
import androidx.test.core.app.ApplicationProvider
import app.messaging.MessagingStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerListenersTest {
    private val holder = MessagingStateHolder(ApplicationProvider.getApplicationContext())
    private val current = MediaPlayer()
    private val replaced = MediaPlayer()
    /**
     * Counts callback runs; each test starts with a fresh instance, so it starts at 0.
     */
    private var runs = 0

    @Test
    fun anErrorIsAlwaysHandledButActsOnlyForTheCurrentPlayer() {
        holder.value = current
        val listener = ErrorListener(holder) { runs++ }
        // onError returns true even for a stale player; MediaPlayer treats true as handled and
        // does not go on to call its completion listener.
        assertTrue(listener.onError(replaced, 1, 0))
        assertEquals(0, runs)
        assertTrue(listener.onError(current, 1, 0))
        assertEquals(1, runs)
    }

    @Test
    fun aLateCompletionFromAReplacedPlayerRunsNothing() {
        holder.value = current
        val listener = CompletionListener(holder) { runs++ }
        // A completion from a player that is no longer current must leave runs unchanged.
        listener.onCompletion(replaced)
        assertEquals(0, runs)
        listener.onCompletion(current)
        assertEquals(1, runs)
    }
}
