package messaging

import ai.impo.ImpoApplication
import ai.impo.MainActivity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.model2.Alert
import app.model2.ApiClient2
import app.model2.PushRoute
import app.model2.SessionClear
import app.model2.UrlValidator
import app.model2.parseNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The app's Firebase messaging service (J04), named in the manifest. A received message's data
 * becomes a PushNotification (parseNotification, against the registration the install is paired
 * with): an Alert is posted as a notification whose tap opens MainActivity with its route
 * (`impo.push.route`, which MainActivity applies for that registration alone); a SessionClear takes
 * down the alerts of its session. A new token is kept and, while an account is signed in,
 * registered again (ReadableFlow.register).
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        val app = application as ImpoApplication
        app.settings.keepToken(token)
        val account = app.auth.state.value.account ?: return
        app.push.host.scope.launch {
            try {
                app.push.register(app.settings, ApiClient2(account.baseUrl, app.auth.sessionFor(account), OkHttpClient()), account.id)
            } catch (_: IOException) {
                // The install stays unpaired until the next sign-in or token.
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val app = application as ImpoApplication
        when (val notification = parseNotification(app.push.currentAccountId().orEmpty(), HashMap(message.data))) {
            is Alert -> show(notification)
            is SessionClear -> clear(notification.sessionId)
            else -> Unit
        }
    }

    /** Posts [alert] (tagged with its session, if any), its badge as the notification's number. */
    private fun show(alert: Alert) {
        val manager = NotificationManagerCompat.from(this)
        if (!manager.areNotificationsEnabled()) return
        val route = alert.route
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("impo.push.route", UrlValidator.json.encodeToString(PushRoute.serializer(), route))
        val tap = PendingIntent.getActivity(
            this,
            route.eventId.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setSmallIcon(android.R.drawable.stat_notify_chat)
            setContentTitle(alert.title)
            setContentText(alert.body)
            setStyle(NotificationCompat.BigTextStyle().bigText(alert.body))
            setContentIntent(tap)
            setAutoCancel(true)
            alert.appBadge?.let { setNumber(it) }
        }.build()
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT),
        )
        try {
            manager.notify(route.sessionId, route.eventId.hashCode(), notification)
        } catch (_: SecurityException) {
            // Posting may be denied at runtime; the alert is dropped.
        }
    }

    /** Takes down the alerts posted for [sessionId], read elsewhere. */
    private fun clear(sessionId: String) {
        val manager = getSystemService(NotificationManager::class.java) ?: return
        manager.activeNotifications.filter { it.tag == sessionId }.forEach { manager.cancel(it.tag, it.id) }
    }

    companion object {
        const val CHANNEL_ID = "push"
    }
}
