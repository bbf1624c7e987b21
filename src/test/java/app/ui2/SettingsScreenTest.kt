/*
 * Robolectric tests that render SettingsScreen against a MainViewModel in a bare
 * ComponentActivity. Two tests point the view model's ApiClient2 at a local StubServer over
 * OkHttp, with Tokens handing out fixed SessionTokens. Every activity is recorded in controllers
 * and torn down in stop, together with the server. Because profile loading and saving finish
 * outside the test thread, tests poll vm.state with short sleeps instead of asserting at once.
 */
package app.ui2

import ai.impo.ImpoApplication
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.core.AnalyticsTracker
import app.core.MainViewModel
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.nodes
import testing.tagged

/** J51 settings hub: the page loads the profile, allows AI processing and opens language & region; J07 its analytics switch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreenTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own server.
     */
    private val server = StubServer()

    /**
     * Fixed tokens, so signing the client's requests never needs a real sign-in.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    private val controllers = mutableListOf<ActivityController<ComponentActivity>>()
    /**
     * setup takes the activity through create, start and resume. The controller is kept for
     * teardown.
     */
    private fun open() = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controllers += it }

    /** A screen left open recomposes after its test, when the next one sets up. */
    @After
    fun stop() {
        // Takes each activity back down in lifecycle order before the server stops.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    @Test
    fun thePageOpensLanguageAndRegion() {
        val activity = open().get()
        val vm = MainViewModel(activity.application)
        // server.start() returns the port, so the client talks to the stub over the loopback
        // address.
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        val opened = mutableListOf<Any?>()
        activity.setContent { SettingsScreen(vm, vm.state.collectAsState().value, { route: Any? -> opened += route }, {}) }
        // Waits up to 100 × 20 ms = 2 s for the profile to load. If it never loads, the loop just
        // ends and the click and assertion run anyway.
        for (i in 0 until 100) { if (vm.state.value.isLoaded) break; Thread.sleep(20) }
        tagged("settings.languageRegion") { nodes(activity.window.decorView) }.config[SemanticsActions.OnClick].action!!.invoke()
        // The language & region row hands on the route "language-region".
        assertEquals(listOf("language-region"), opened)
    }

    /** J44: with the calendar permission granted, the Calendar row turns the calendar on in the profile. */
    @Test
    fun aGrantedCalendarTurnsTheCalendarOn() {
        val controller = open()
        val activity = controller.get()
        // Granted before the screen is composed, so the row's tap finds the permission already
        // held.
        shadowOf(activity.application).grantPermissions("android.permission.READ_CALENDAR")
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        activity.setContent { SettingsScreen(vm, vm.state.collectAsState().value, { _: Any? -> }, {}) }
        tagged("settings.calendar") { nodes(activity.window.decorView) }.config[SemanticsActions.OnClick].action!!.invoke()
        // Idles the main looper on each pass so results posted there apply, for up to 2 s.
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (vm.state.value.settings.calendarEnabled) break; Thread.sleep(20) }
        assertEquals(true, vm.state.value.settings.calendarEnabled)
    }

    /** J07: turning Usage analytics on stores the consent; a new tracker reads it back. */
    @Test
    @Config(application = ImpoApplication::class)
    fun usageAnalyticsOnStoresTheConsent() {
        val activity = open().get()
        // The test's @Config makes the application an ImpoApplication, which provides network.
        val app = activity.application as ImpoApplication
        val vm = MainViewModel(app)
        activity.setContent { SettingsScreen(vm, vm.state.collectAsState().value, { _: Any? -> }, {}) }
        tagged("settings.analytics") { nodes(activity.window.decorView) }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(true, app.network.consentFlow.value)
        // A newly built tracker reads the consent back, so it is stored and not only held in the
        // running tracker.
        assertEquals(true, AnalyticsTracker(app).consentFlow.value)
    }

    /** J52: notifications off, the row asks for POST_NOTIFICATIONS and shows them allowed once granted. */
    @Test
    fun theNotificationsRowAsksForThePermission() {
        val activity = open().get()
        // Notifications are off in the NotificationManager while the permission itself is granted,
        // so the row starts as "Off".
        shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(activity.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        activity.setContent { NotificationsRow() }
        fun row() = tagged("settings.notifications") { nodes(activity.window.decorView) }
        // The row's value is the first text of its last child.
        fun value() = row().children.last().config[SemanticsProperties.Text].first().text
        assertEquals("Off", value())
        row().config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the row's request and its result apply before the value is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Allowed", value())
    }
}
