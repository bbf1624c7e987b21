/*
 * Builds the process-wide services once in onCreate and keeps them in fields that activities reach
 * by casting their application to this class. Crash reporting is hooked up first, and only when a
 * Firebase app exists and no reporter was stored yet. Preferences, the auth client and the holders
 * come next, in an order where SessionManager2 receives the settings and appScope that were built
 * before it. Session setup and cache draining start last on appScope, after every lateinit field
 * has been assigned.
 */
package ai.impo

import app.core.StickerCache
import app.tasks.TaggedHolder
import android.app.Application
import android.os.Build
import com.dradalin.api.Clerk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.action.AppHelpers
import app.action.CrashReportHandler
import app.rewind.EchoSessionManager
import app.rewind.NativeAccount
import com.google.firebase.FirebaseApp as FirebaseSetup
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.core.AnalyticsTracker
import app.core.AppSettings
import app.core.BackgroundLocationScheduler
import app.core.DebugPrefs
import app.core.ThemePrefs
import main.EntryRecord
import app.core.SessionManager2
import messaging.ReadableFlow
import app.model2.ModeDispatcher
import app.photos.PhotoViewModel
import app.messaging.MessagingStateHolder
import app.intelligence.WorkScheduler

class ImpoApplication : Application() {

    /**
     * These lateinit fields are assigned only in onCreate, so reading any of them before it
     * finishes throws UninitializedPropertyAccessException.
     */
    lateinit var entryRecord: EntryRecord
    lateinit var debug: DebugPrefs
            private set
    /** The theme choice (the settings page's Appearance), which AppRoot draws the screens in. */
    lateinit var theme: ThemePrefs
        private set
    lateinit var settings: MessagingStateHolder
    lateinit var auth: SessionManager2
    lateinit var push: ReadableFlow
    lateinit var notifier: TaggedHolder
    lateinit var network: AnalyticsTracker

    /**
     * Volatile so that the provider lambdas given to EchoSessionManager see the latest value
     * written, whichever thread reads it.
     */
    @Volatile var cachedSession: NativeAccount? = null
    @Volatile var cachedToken: String? = null

    /**
     * Stays null below API 29, because onCreate creates it only on those versions.
     */
    var widgetBridge: PhotoViewModel? = null
        private set

    /**
     * SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
     * Main.immediate runs launched work at once when the caller is already on the main thread.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Shared by every activity in the process. MainActivity checks and sets its started flag so
     * the startup task is launched only once.
     */
    val startupGate = ModeDispatcher(2)

    /**
     * This device's background location reports (J57): one for the app, which the family map schedules
     * and MainViewModel stops (sharing turned off, another space, sign-out).
     */
    val locationScheduler by lazy { BackgroundLocationScheduler(this) }

    /** The "impo_settings" preferences; cleared when the account signs out. */
    val dataStore: DataStore<Preferences>
        get() = AppSettings.settingsStore(this)

    override fun onCreate() {
        super.onCreate()
        // The null check keeps a second onCreate in the same process from wrapping the
        // uncaught-exception handler again. An empty getApps list skips the whole block, because
        // no Firebase app has been set up.
        if (AppHelpers.crashlytics == null && FirebaseSetup.getApps(this).isNotEmpty()) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            AppHelpers.crashlytics = crashlytics
            crashlytics.setCrashlyticsCollectionEnabled(true)
            crashlytics.setCustomKey("client_surface", "android")
            crashlytics.setCustomKey("distribution", "apk")

            // The existing handler is handed to CrashReportHandler. When no default handler is
            // set, it is left unchanged.
            val priorHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (priorHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(
                    CrashReportHandler(priorHandler),
                )
            }
        }

        entryRecord = EntryRecord(this)

        debug = DebugPrefs(this)
        theme = ThemePrefs(this)
        settings = MessagingStateHolder(this)

        // A blank key skips Clerk.initialize, and SessionManager2 learns through its last argument
        // that auth is unavailable.
        val authBroken = "pk_live_CLERK_PUBLISHABLE_KEY".isBlank()
        if (!authBroken) {
            Clerk.initialize(
                this,
                "pk_live_CLERK_PUBLISHABLE_KEY",
            )
        }

        auth = SessionManager2(settings, appScope, !authBroken)
        push = ReadableFlow(this)
        notifier = TaggedHolder(this)
        network = AnalyticsTracker(this)
        StickerCache.init(this)

        // The lambdas read the volatile fields each time they are called, so later assignments
        // take effect without registering them again.
        EchoSessionManager.sessionProvider = { cachedSession }
        EchoSessionManager.tokenProvider = { cachedToken }
        val context = applicationContext
        // applicationContext is captured before the launch, and restore runs on
        // EchoSessionManager's own scope rather than appScope.
        EchoSessionManager.scope.launch { EchoSessionManager.restore(context) }

        if (Build.VERSION.SDK_INT >= 29) {
            // Register this package's identifier before the bridge is created.
            val registration = WorkScheduler(packageName, null)
            val registry = WorkScheduler.registry
            val identifier = registration.identifier
            // Holding registry.lock keeps this add from interleaving with other code that touches
            // the shared identifiers collection under the same lock.
            registry.lock.withLock {
                registry.identifiers.add(identifier)
            }
            widgetBridge = PhotoViewModel(this)
        }

        // Inside this coroutine, drainCacheIfPaired is reached only after initClerkSession
        // returns. refreshSessionContext runs only when Clerk holds a session with a non-null id.
        appScope.launch {
            auth.initClerkSession {
                val sid = Clerk.session?.id
                if (sid != null) {
                    auth.refreshSessionContext(sid)
                }
            }
            push.drainCacheIfPaired { auth.canDrainCache() }
        }
    }
}
