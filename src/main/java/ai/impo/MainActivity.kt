/*
 * Hosts the Compose UI and routes incoming intents through handleIntent, from both onCreate and
 * onNewIntent. Share intents, push routes, permission-rationale actions, deep links and auth
 * callbacks each take their own branch there. On API 29 and above, onCreate also publishes this
 * activity and a permission launcher through AppGlobals, and it starts the process-wide startup
 * task once through the application's startupGate. onResume and onStop switch the foreground flags
 * of push and MainViewModel and start or stop polling, presence, recording and photo work, so the
 * two methods must stay paired.
 */
package ai.impo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.doOnPreDraw
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dradalin.api.Clerk
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import links.TintResources
import app.core.MainViewModel
import app.model2.AlertDestination
import app.model2.Presence
import app.model2.PushRoute
import app.model2.UrlValidator
import app.photos.AppGlobals

class MainActivity : ComponentActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * The viewModels delegate keeps this MainViewModel across configuration changes, so its
     * counters and jobs outlive a single activity instance.
     */
    private val viewModel: MainViewModel by viewModels()
    @JvmField
    val permissionRationaleShown = mutableStateOf(false)

    /**
     * cold is true on a first creation and on every new intent, and false when the activity is
     * recreated from saved state. That keeps share and deep-link handling from repeating after
     * recreation. Push routes and rationale actions are handled either way.
     */
    private fun handleIntent(intent: Intent, cold: Boolean) {
        if (cold && intent.action in setOf(
                "android.intent.action.SEND",
                "android.intent.action.SEND_MULTIPLE",
            )
        ) {
            lifecycleScope.launch { viewModel.handleShareIntent(intent) }
        }
        val value = (application as ImpoApplication).push
        val routeExtra = intent.getStringExtra(
            "impo.push.route",
        )
        if (routeExtra != null) {
            // The extra is removed before decoding, so handling the same Intent object again
            // cannot open the route twice. A route that fails to decode is dropped silently by
            // runCatching.
            intent.removeExtra(
                "impo.push.route",
            )
            val route = runCatching {
                UrlValidator.json.decodeFromString(PushRoute.serializer(), routeExtra)
            }.getOrNull()
            // With no current account, the let yields null, which is not == true, so the
            // destination is set only for an account the route reports as active.
            if (route != null && value.currentAccountId()?.let(route::isActiveFor) == true) {
                value.pendingDestination.value = AlertDestination(
                    route.category,
                    route.targetId,
                    route.ownerId,
                    route.eventId,
                )
            }
        }
        if (intent.action in setOf(
                "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE",
                "android.intent.action.VIEW_PERMISSION_USAGE",
            )
        ) {
            permissionRationaleShown.value = true
        }
        // Only a cold VIEW intent with a data string is turned into a deep-link pair.
        val pair = if (cold && intent.action == "android.intent.action.VIEW") {
            intent.dataString?.let {
                TintResources.extractRoute(it)
            }
        } else {
            null
        }
        // A deep link wins; otherwise the intent may carry an auth callback.
        if (pair != null) {
            viewModel.openDeepLink(pair)
        } else if (!"pk_live_CLERK_PUBLISHABLE_KEY".isBlank()) {
            Clerk.auth.handle(intent.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        if (Build.VERSION.SDK_INT >= 29) {
            AppGlobals.activity = this
            // The result callback completes pendingRequest, releasing whatever code is waiting for
            // the permission dialog to finish.
            AppGlobals.permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                AppGlobals.pendingRequest?.complete(Unit)
            }
        }
        val startIntent = intent
        // savedInstanceState is null only on a fresh start, not on recreation, and that is what
        // decides cold.
        handleIntent(startIntent, cold = savedInstanceState == null)
        val app = (application as ImpoApplication)
        val startupGate = app.startupGate
        val startupScope = app.appScope
        val startupTask: suspend () -> Unit = {
            app.push.requestPermission(this@MainActivity)
        }
        // The startup work runs once per process, not once per activity.
        if (!startupGate.started) {
            startupGate.started = true
            // A new activity's release lookup (AppRoot) holds the gate until it ends.
            if (savedInstanceState == null) startupGate.state.value = ReleaseLookup
            // The task runs on appScope, so it is not cancelled with this activity's
            // lifecycleScope. It still captures this activity instance for requestPermission.
            startupScope.launch { startupGate.execute(startupTask) }
        }

        setContent {
            AppRoot(app, this@MainActivity)
        }

        // trackFirstFrame fires just before the first frame is drawn.
        window.decorView.doOnPreDraw { app.network.trackFirstFrame() }
    }

    override fun onDestroy() {
        // The identity check stops an older instance, destroyed after a newer one registered, from
        // clearing the newer one's globals. Completing pendingRequest releases any waiter now that
        // the launcher is gone.
        if (AppGlobals.activity === this) {
            AppGlobals.activity = null
            AppGlobals.permissionLauncher = null
            AppGlobals.pendingRequest?.complete(Unit)
            AppGlobals.pendingRequest = null
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one, and new intents are always
        // handled as cold.
        setIntent(intent)
        handleIntent(intent, true)
    }

    override fun onResume() {
        super.onResume()
        val push = (application as ImpoApplication).push
        push.inForeground = true
        push.host.scope.launch { push.syncPending() }
        val value = viewModel
        // resumeCount rises only on a change from not resumed, which onStop sets, while signed in.
        // A second onResume with no onStop in between does not count twice.
        if (!value.resumed && value.state.value.isSignedIn) {
            value.resumeCount++
        }
        value.resumed = true
        value.activeSession.value?.resumed = true
        value.state.value.primarySession?.resumed = true
        value.state.value.secondarySession?.resumed = true
        value.backgroundScope.launch { value.reconnect() }
        value.poller.active = true
        value.refresh()
        value.presenceTracker.update(value.state.value.currentChannel, true)
        // syncProfile runs only once a profile with a user id has been loaded.
        if (value.state.value.profile?.userId != null) {
            value.syncProfile()
        }
        val controller = value.photoController
        if (controller != null) {
            value.viewModelScope.launch { value.resumePhotos(controller) }
        }
    }

    override fun onStop() {
        (application as ImpoApplication).push.inForeground = false
        val value = viewModel
        val presenceTracker = value.presenceTracker
        val state = value.state
        value.resumed = false
        value.activeSession.value?.updateResumed(false)
        state.value.primarySession?.updateResumed(false)
        state.value.secondarySession?.updateResumed(false)
        val poller = value.poller
        poller.active = false
        // Both jobs are cancelled and set to null so that the next onResume starts them fresh, not
        // alongside stale ones.
        poller.pollJob?.cancel()
        poller.pollJob = null
        value.recorder.stop()
        presenceTracker.update(null, false)
        value.statusJob?.cancel()
        value.statusJob = null
        presenceTracker.running = false
        // Presence is reset to a new Presence() and the tracker marked not running, matching the
        // update(null, false) call above.
        presenceTracker.presence = Presence()
        state.update { it.copy() }
        super.onStop()
    }
}
