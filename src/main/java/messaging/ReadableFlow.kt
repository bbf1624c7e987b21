package messaging

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.messaging.MessagingStateHolder
import app.model2.AlertDestination
import app.model2.ApiClient2
import app.model2.PushRegistrationReceipt
import app.model2.PushRevocationReceiptSerializer
import app.model2.PushRoute
import app.model2.UrlValidator
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The app's push glue (ImpoApplication.push): the notification permission, the destination that a
 * tapped notification asks for, and the push routes cached while no screen could take them. A
 * route belongs to the account the install is registered for, and is only handed on for that
 * account.
 */
class ReadableFlow(context: Context) {
    class Host(val scope: CoroutineScope)

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("impo_push", Context.MODE_PRIVATE)

    /** The push component's own scope; work on it outlives any one screen. */
    val host = Host(CoroutineScope(SupervisorJob() + Dispatchers.IO))

    /** Set while the activity is between onResume and onStop. */
    @Volatile
    var inForeground: Boolean = false

    /** The screen a tapped notification asks for; the UI clears it once it has navigated. */
    val pendingDestination = MutableStateFlow<AlertDestination?>(null)

    /**
     * Asks for the notification permission on API 33 and above, when it is not granted yet. Older
     * versions need no runtime permission.
     */
    fun requestPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < 33) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_NOTIFICATIONS)
    }

    /** The registration id the install is paired with for push ([register]), or null while unpaired. */
    fun currentAccountId(): String? = prefs.getString(KEY_ACCOUNT, null)

    /**
     * Registers this install for push with the backend (J04) under the account whose client
     * [client] is: the push token ([MessagingStateHolder.initialize], then its refresh) is sent
     * (POST notifications/registrations), the registration id that answers (PushRegistrationReceipt)
     * pairs the install ([currentAccountId]), then the account's topic is subscribed
     * ([MessagingStateHolder.loadAccount]). Without a token nothing is sent: the messaging service
     * registers again when one comes (onNewToken).
     */
    suspend fun register(settings: MessagingStateHolder, client: ApiClient2, accountId: String) {
        settings.initialize()
        val token = settings.refresh() ?: return
        val receipt = client.post<PushRegistrationReceipt>(
            listOf("notifications", "registrations"),
            buildJsonObject {
                put("token", token)
                put("platform", "android")
            },
        )
        withContext(Dispatchers.IO) { prefs.edit().putString(KEY_ACCOUNT, receipt.registrationId).commit() }
        settings.loadAccount(accountId)
    }

    /**
     * Drops the pairing (sign-out), so no route opens for it any more, and revokes the registration
     * through [client] while its session still holds (DELETE notifications/registrations/{id},
     * PushRevocationReceipt); a failed revocation leaves the pairing dropped all the same.
     */
    suspend fun unregister(client: ApiClient2?) {
        val registrationId = currentAccountId() ?: return
        withContext(Dispatchers.IO) { prefs.edit().remove(KEY_ACCOUNT).commit() }
        try {
            client?.call("DELETE", listOf("notifications", "registrations", registrationId), null,
                emptyMap<String, Any?>(), PushRevocationReceiptSerializer)
        } catch (_: IOException) {
        }
    }

    /**
     * Hands on the cached routes now that a screen is in front: see [deliverCached].
     */
    suspend fun syncPending() {
        val accountId = currentAccountId() ?: return
        if (!inForeground) return
        deliverCached(accountId)
    }

    /**
     * At process start, hands on the cached routes only when the install is paired with an
     * account and [canDrain] agrees (an account is signed in); otherwise they stay cached.
     */
    suspend fun drainCacheIfPaired(canDrain: () -> Boolean) {
        val accountId = currentAccountId() ?: return
        if (!canDrain()) return
        deliverCached(accountId)
    }

    /**
     * The cache is emptied in one step. Of the routes still active for [accountId], the last
     * one cached becomes the pending destination; routes for another account, expired ones and
     * unreadable ones are dropped.
     */
    private suspend fun deliverCached(accountId: String) {
        val cached = withContext(Dispatchers.IO) {
            val routes = prefs.getStringSet(KEY_CACHED, emptySet()).orEmpty().toList()
            prefs.edit().remove(KEY_CACHED).commit()
            routes
        }
        val route = cached
            .mapNotNull { runCatching { UrlValidator.json.decodeFromString(CachedRoute.serializer(), it) }.getOrNull() }
            .sortedBy { it.cachedAt }
            .lastOrNull { it.route.isActiveFor(accountId) }
            ?.route
            ?: return
        pendingDestination.value = AlertDestination(route.category, route.targetId, route.ownerId, route.eventId)
    }

    @kotlinx.serialization.Serializable
    class CachedRoute(val route: PushRoute, val cachedAt: Long)

    companion object {
        const val REQUEST_NOTIFICATIONS = 7301
        private const val KEY_ACCOUNT = "account_id"
        private const val KEY_CACHED = "cached_routes"
    }
}
