package app.ui2

import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J52: with notifications off and no permission left to ask, the banner opens the app's notification settings (SystemActionRunner kind 5). */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest : ShellHarness(pauseMs = 150, layout = true) {
    @Test
    fun theBannerOpensTheAppsNotificationSettings() {
        signIn()
        val app = shadowOf(controller.get().application)
        app.grantPermissions("android.permission.POST_NOTIFICATIONS")
        shadowOf(controller.get().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        vm.openRoute("notifications")
        click("notifications.banner")
        val opened = poll("the settings page never opened") {
            generateSequence { app.nextStartedActivity }.firstOrNull { it.action == "android.settings.APP_NOTIFICATION_SETTINGS" }
        }
        assertEquals(controller.get().packageName, opened.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
