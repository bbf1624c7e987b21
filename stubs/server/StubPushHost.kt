/*
 * STAND-IN PUSH HOST. This is not Firebase Cloud Messaging's device side (Google Play services, which
 * makes an install's push token and hands the app's messaging service its messages), which can't be
 * had here: no Firebase app is configured and the host has no Play services. A plain stand-in for
 * the tests under Robolectric: it finds the service that the app's manifest names for
 * com.google.firebase.MESSAGING_EVENT, starts it and calls it as the host would: [start] hands it a
 * token made for this install (onNewToken), [deliver] a data message (onMessageReceived with a
 * RemoteMessage). It reaches no network and sends nothing anywhere else.
 */
package stubs.server

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import org.robolectric.Robolectric

class StubPushHost(private val context: Context) {
    /** This install's token, made once for the host's life. */
    val token = "stand-in-token-" + UUID.randomUUID()

    /** Hands the app's messaging service this install's token, as the host does once it has made it. */
    fun start() {
        service().onNewToken(token)
    }

    /** Hands the app's messaging service a data message from the backend, as the host delivers one. */
    fun deliver(data: Map<String, String>) {
        service().onMessageReceived(RemoteMessage.Builder("$token@fcm.googleapis.com").setData(data).build())
    }

    /** The service that the manifest names for messaging events (the highest priority, as the host picks), started. */
    private fun service(): FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val found = context.packageManager.queryIntentServices(intent, 0).maxByOrNull { it.priority }
            ?: error("the manifest names no messaging service")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(found.serviceInfo.name) as Class<FirebaseMessagingService>
        return Robolectric.setupService(type)
    }
}
