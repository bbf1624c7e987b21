/*
 * Keeps the user's usage-analytics choice in the "impo_analytics" preferences, mirrors it into a
 * StateFlow, and pushes it into Firebase Analytics consent and collection and into the
 * FirebasePerformance object held by the application's notifier. Route changes are mapped to a
 * small set of screen names and stored as pendingScreen, and trackScreenView logs one
 * "screen_view" event per change of screen, only while consent is on. Opting in logs the pending
 * screen right away; opting out resets Firebase data and forgets lastScreen. Without an
 * initialised FirebaseApp the analytics calls are skipped, while the choice is still stored and
 * applied to the performance side.
 */
package app.core

import ai.impo.ImpoApplication
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Routes analytics events to Firebase Analytics.
 */
class AnalyticsTracker(private val app: ImpoApplication) {
    private val prefs: SharedPreferences = app.getSharedPreferences("impo_analytics", Context.MODE_PRIVATE)
    /**
     * Starts from the stored choice, defaulting to false, so a fresh install is opted out until
     * setAnalyticsEnabled(true) is called.
     */
    private val consentFlowMutable: MutableStateFlow<Boolean> = MutableStateFlow(prefs.getBoolean("enabled", false))
    val consentFlow: StateFlow<Boolean> = consentFlowMutable.asStateFlow()
    /**
     * Null when no FirebaseApp is initialised; every use checks for null, so the tracker still
     * stores consent without Firebase Analytics.
     */
    private val firebaseAnalytics: FirebaseAnalytics? =
        if (FirebaseApp.getApps(app).isNotEmpty()) FirebaseAnalytics.getInstance(app) else null
    /**
     * Latest mapped screen name, kept even while consent is off, so it can be logged as soon as
     * the user opts in.
     */
    private var pendingScreen: String? = null
    /**
     * Last name actually logged, used to drop repeats: "plan" then "usage" both map to "settings",
     * so only the first logs.
     */
    private var lastScreen: String? = null

    init {
        // Runs at construction so Firebase reflects the stored choice before any event can be
        // sent.
        applyConsent()
    }

    fun applyConsent() {
        val firebaseAnalytics: FirebaseAnalytics? = this.firebaseAnalytics
        if (firebaseAnalytics != null) {
            val denied = FirebaseAnalytics.ConsentStatus.DENIED
            val analyticsStatus = if (consentFlow.value) FirebaseAnalytics.ConsentStatus.GRANTED else denied
            // Only analytics storage follows the user's choice; all ad-related consent stays denied.
            val map = mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to analyticsStatus,
                FirebaseAnalytics.ConsentType.AD_STORAGE to denied,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to denied,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to denied,
            )
            firebaseAnalytics.setConsent(map)
        }
        if (firebaseAnalytics != null) {
            // Collection follows the same flag as analytics storage consent.
            firebaseAnalytics.setAnalyticsCollectionEnabled(consentFlow.value)
        }
        // The safe cast gives null if the application context is not an ImpoApplication, and the
        // performance part is then skipped.
        val application = app.applicationContext as? ImpoApplication
        if (application != null) {
            val telemetry = application.notifier
            val enabled = consentFlow.value
            (telemetry.firstValue as FirebasePerformance?)?.setPerformanceCollectionEnabled(enabled)
            // On opt-out the running trace in thirdValue is stopped and cleared, so a later
            // trackFirstFrame finds nothing to stop.
            if (!enabled) {
                (telemetry.thirdValue as Trace?)?.stop()
                telemetry.thirdValue = null
            }
        }
    }

    /**
     * The Usage analytics switch: the choice is stored and published before applyConsent, so it
     * acts on the new value. On opt-out the analytics data is reset and lastScreen cleared, so the
     * next opt-in starts without a remembered screen.
     */
    fun setAnalyticsEnabled(on: Boolean) {
        // The flow is set right after the asynchronous write, so applyConsent and trackScreenView
        // read the new value at once.
        prefs.edit().putBoolean("enabled", on).apply()
        consentFlowMutable.value = on
        applyConsent()
        if (on) {
            // lastScreen is null after an earlier opt-out, so the current pendingScreen is logged
            // again here.
            trackScreenView()
        } else {
            firebaseAnalytics?.resetAnalyticsData()
            lastScreen = null
        }
    }

    /**
     * Ends the "impo_app_start" trace that TaggedHolder(application) started, once the first
     * frame is about to be drawn. Without a running trace (collection off or no Firebase app)
     * nothing happens.
     */
    fun trackFirstFrame() {
        val telemetry = app.notifier
        val trace = telemetry.thirdValue as Trace? ?: return
        // Cleared before stopping, so a second call does not stop the same trace again.
        telemetry.thirdValue = null
        trace.stop()
    }

    /**
     * Maps route patterns, placeholders included, to screen names; several routes share one name,
     * e.g. "plan", "usage" and "profile" all give "settings", and a null or unlisted route gives
     * null.
     */
    fun onRouteChanged(route: String?) {
        val name: String? = if (route == null) {
            null
        } else {
            when (route) {
                "scheduled-tasks" -> "triggers"
                "gadgets" -> "gadgets"
                "brief-settings" -> "today"
                "schedule/{id}" -> "triggers"
                "memory-category" -> "about_you"
                "echo-transcript/{id}?at={at}" -> "rewind_detail"
                "language-region" -> "settings"
                "echo/{id}" -> "rewind_detail"
                "plan" -> "settings"
                "usage" -> "settings"
                "brief" -> "today"
                "echo-note/{id}" -> "rewind_detail"
                "connections" -> "connections"
                "connections/{toolkit}" -> "connections"
                "recordings" -> "rewind"
                "notifications" -> "settings"
                "memories" -> "rewind"
                "browser" -> "browser"
                "assistant" -> "agent"
                "about-you" -> "about_you"
                "task/{id}" -> "conversation"
                "settings" -> "settings"
                "rewind-settings" -> "rewind"
                "call" -> "main_chat"
                "chat" -> "main_chat"
                "profile" -> "settings"
                "gadget-live/{id}" -> "gadgets"
                "plan/{reason}" -> "settings"
                else -> null
            }
        }
        pendingScreen = name
        // An unmapped route forgets lastScreen, so "chat", then an unlisted route, then "chat"
        // logs "main_chat" twice.
        if (name == null) {
            lastScreen = null
        }
        trackScreenView()
    }

    fun trackScreenView() {
        val str: String? = pendingScreen
        // Skips when there is no screen, no consent, or the same screen was already logged.
        if (str == null || !consentFlow.value || str == lastScreen) {
            return
        }
        val firebaseAnalytics: FirebaseAnalytics? = this.firebaseAnalytics
        if (firebaseAnalytics != null) {
            val params = Bundle()
            params.putString("screen_name", str)
            params.putString("screen_class", "Impo")
            firebaseAnalytics.logEvent("screen_view", params)
            // Set only after an event is logged, so without Firebase Analytics nothing is
            // remembered.
            lastScreen = str
        }
    }
}
