package app.ui2

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

    /** The settings page's "Notification types" row (tag notifications) showing [summary]. */
    private fun typesRow(summary: String) = find("Notification types: $summary") { n ->
        tagOf(n) == "notifications" && n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == summary } == true }
    }

    /** J52: after a sign-out, the settings page's Notification types row sums up the next account's categories, not the last one's. */
    @Test
    fun theNextAccountsNotificationTypesShowAfterASignOut() {
        signIn("ada@example.com", "pw")
        openSettingsPage()
        typesRow("All on")
        vm.signOut()
        await("intro.more")
        val body = """{"tasks":false}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/notifications/settings").patch(body).build()).execute().close()
        signIn("bob@example.com", "pw")
        openSettingsPage()
        typesRow("Some off")
    }
}
