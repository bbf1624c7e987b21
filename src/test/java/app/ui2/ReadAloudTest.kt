/*
 * Drives NotificationsStateProvider with a selector of 0 or 1 and checks the effect: 0 starts a
 * reading whose state is held in MessageNotifications.notifier, and 1 writes the notification
 * switch's state.
 */
package app.ui2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J17 read aloud and J52 notification state, through NotificationsStateProvider and MessageNotifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadAloudTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun readingAReplyThenLeavingStopsIt() {
        val loader: (Any?) -> Any? = { _: Any? -> (suspend { null }) }
        NotificationsStateProvider(context, mutableStateOf<Any?>(loader), 0).invoke("m1")
        // Right after invoke, the reading for m1 is in the LOADING state.
        assertEquals(Reading("m1", PlaybackState.LOADING), MessageNotifications.notifier.current.value)
        // Dismissing a different message id leaves the current reading in place; only dismissing
        // m1 clears it.
        MessageNotifications.dismissMessage("other")
        assertEquals("m1", MessageNotifications.notifier.current.value?.messageId)
        MessageNotifications.dismissMessage("m1")
        assertNull(MessageNotifications.notifier.current.value)
    }

    @Test
    fun notificationSwitchReadsTheSystemSetting() {
        val enabled = mutableStateOf<Any?>(null)
        NotificationsStateProvider(context, enabled, 1).invoke(false)
        // false was passed, yet true is stored, so the value comes from the system setting rather
        // than from the argument.
        assertEquals(true, enabled.value)
    }
}
