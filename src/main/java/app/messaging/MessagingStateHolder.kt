package app.messaging

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The app-wide messaging state (ImpoApplication.settings): the push token and the push topics this
 * install is subscribed to, kept in the "impo_messaging" preferences. Push is optional: without a
 * configured Firebase app nothing is sent to Firebase and the calls only read or keep local state.
 *
 * The class is R8-merged with small holders, so it also carries the generic slots value, second,
 * third and fourth that the media-player listeners use.
 */
class MessagingStateHolder(context: Context) {
    val application: Context = context.applicationContext

    @JvmField var value: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null

    private val prefs: SharedPreferences =
        application.getSharedPreferences("impo_messaging", Context.MODE_PRIVATE)

    private fun firebaseReady(): Boolean = FirebaseApp.getApps(application).isNotEmpty()

    /**
     * Turns on Firebase Messaging auto-init and fetches the current token. Does nothing when no
     * Firebase app is configured.
     */
    suspend fun initialize() {
        if (!firebaseReady()) return
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        refresh()
    }

    /**
     * Fetches the push token and keeps it; a failed fetch leaves the stored token as it was.
     * Returns the token now stored, or null when there is none.
     */
    suspend fun refresh(): String? {
        if (firebaseReady()) {
            val token = runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()
            if (token != null) {
                withContext(Dispatchers.IO) { prefs.edit().putString(KEY_TOKEN, token).commit() }
            }
        }
        return prefs.getString(KEY_TOKEN, null)
    }

    /**
     * Keeps [token], a new push token handed to the messaging service (its onNewToken, off the main
     * thread), as the one [refresh] gives.
     */
    fun keepToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).commit()
    }

    /**
     * Subscribes this install to [topic]. The topic is recorded only once Firebase has accepted
     * it, so a failure leaves it unsubscribed and the exception reaches the caller.
     */
    suspend fun subscribeTopic(topic: String) {
        if (!firebaseReady()) return
        FirebaseMessaging.getInstance().subscribeToTopic(topic).await()
        withContext(Dispatchers.IO) {
            val topics = HashSet(prefs.getStringSet(KEY_TOPICS, emptySet()).orEmpty())
            topics.add(topic)
            prefs.edit().putStringSet(KEY_TOPICS, topics).commit()
        }
    }

    suspend fun isTopicSubscribed(topic: String): Boolean = withContext(Dispatchers.IO) {
        prefs.getStringSet(KEY_TOPICS, emptySet()).orEmpty().contains(topic)
    }

    /**
     * Subscribes this install to the user's own topic, so pushes for that account reach it.
     */
    suspend fun loadAccount(userId: String) {
        subscribeTopic(userTopic(userId))
    }

    /**
     * True when this install has subscribed to the user's topic, that is, the user has been signed
     * in here before.
     */
    suspend fun isUserSubscribed(userId: String): Boolean = isTopicSubscribed(userTopic(userId))

    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_TOPICS = "topics"

        fun userTopic(userId: String): String = "user-$userId"
    }

    /**
     * Plays [source] (a file path or URL of the reply's audio) for MediaPlaybackController: takes
     * transient audio focus, then prepares a MediaPlayer asynchronously into the slots reset()
     * releases (second = player, third = focus request, fourth = audio manager). [onPrepared] runs
     * as playback starts, [onCompletion] at its end and [onError] when the player fails. False when
     * focus is refused or the source can't be set; the caller then resets.
     */
    fun start(source: String, onPrepared: () -> Any?, onCompletion: () -> Any?, onError: () -> Any?): Boolean {
        val attributes = android.media.AudioAttributes.Builder()
            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        val audioManager = application.getSystemService(android.media.AudioManager::class.java) ?: return false
        val request = android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(attributes)
            .build()
        if (audioManager.requestAudioFocus(request) != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return false
        third = request
        fourth = audioManager
        val player = android.media.MediaPlayer()
        second = player
        return try {
            player.setAudioAttributes(attributes)
            player.setDataSource(source)
            player.setOnPreparedListener { it.start(); onPrepared() }
            player.setOnCompletionListener { onCompletion() }
            player.setOnErrorListener { _, _, _ -> onError(); true }
            player.prepareAsync()
            true
        } catch (e: Exception) {
            false
        }
    }
}
