package app.ui2

import ai.impo.ImpoApplication
import ai.impo.MainActivity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubPushHost

/** J04: a push message from the host to the page its tapped notification opens. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : ShellHarness() {
    /**
     * Signed in by the screen, the install registers the host's token with the backend; an alert the
     * host delivers shows a notification, whose tap opens its route's page only for that registration
     * while the route is unexpired. Sign-out drops the registration.
     */
    /** Signed in by the screen with the push host started: the app, the host and the install's registration. */
    private fun signInWithThePushHost(): Triple<ImpoApplication, StubPushHost, String> {
        start()
        val app = controller.get().application as ImpoApplication
        val host = StubPushHost(app)
        host.start()
        signIn()
        return Triple(app, host, poll("the push registration") { app.push.currentAccountId() })
    }

    /** The host delivers an alert of [category] for [registrationId], titled "Alert [eventId]". */
    private fun StubPushHost.alert(registrationId: String, category: String, eventId: String,
                                   expiresAt: String = Instant.now().plusSeconds(600).toString()) = deliver(mapOf(
        "version" to "1", "eventId" to eventId, "registrationId" to registrationId, "category" to category,
        "targetId" to "t1", "expiresAt" to expiresAt, "title" to "Alert $eventId", "body" to "Open $category",
    ))

    @Test
    fun aPushedAlertsTapOpensItsPageForThisRegistrationWhileUnexpired() {
        val (app, host, registration) = signInWithThePushHost()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val later = Instant.now().plusSeconds(600).toString()
        fun tap(registrationId: String, category: String, eventId: String, expiresAt: String = later) {
            host.alert(registrationId, category, eventId, expiresAt)
            val shown = notifications.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Alert $eventId" }
            controller.newIntent(shadowOf(shown.contentIntent).savedIntent)
        }
        tap(registration, "reminders", "e1")
        await("screen.scheduled-tasks")
        tap("pr_other", "gadgets", "e2")
        tap(registration, "gadgets", "e3", Instant.now().minusSeconds(1).toString())
        repeat(10) { idle() }
        assertTrue(nodes().none { tagOf(it) == "screen.gadgets" })
        tap(registration, "gadgets", "e4")
        await("screen.gadgets")
        assertEquals(4, notifications.allNotifications.size)
        vm.signOut()
        await("intro.more")
        assertNull(app.push.currentAccountId())
    }

    /**
     * A notification posted before the app is closed and opened again opens its route's page when tapped: the new
     * view model registers the install's token again, and the backend answers the registration the token has.
     */
    @Test
    fun aNotificationPostedBeforeTheAppIsClosedAndOpenedAgainOpensItsPage() {
        val (app, host, registration) = signInWithThePushHost()
        host.alert(registration, "reminders", "e1")
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        fun registrations() = server.answered.count { it == "POST notifications/registrations" }
        val before = registrations()
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        await("screen.chat")
        until("the install registered again") { registrations() > before }
        controller.newIntent(shadowOf(shown.contentIntent).savedIntent)
        await("screen.scheduled-tasks")
        assertEquals(registration, app.push.currentAccountId())
    }
}
