/*
 * Tests the callbacks built by zoneSelected, calendarPermissionResult and healthPermissionResult
 * against a real MainViewModel whose API client talks to a local StubServer. Each test creates the
 * view model and invokes a callback with a picked value or a permission result. It then waits in
 * settle until no request is busy. Finally it checks both the Compose state the callback was given
 * and the profile fields the server returns. The server is stopped after each test.
 */
package app.ui2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.core.MainViewModel
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import stubs.server.StubServer

/** J53 time zone and J44 device connectors: the picker's and permission launchers' results save the profile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionResultTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private val server = StubServer()

    /**
     * Fixed session tokens let the API client authenticate without a sign-in; the two calls return
     * different tokens.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() = server.stop()

    /**
     * The client is pointed at the port that start() returns.
     */
    private fun vm() = MainViewModel(ApplicationProvider.getApplicationContext<Application>()).also {
        it.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
    }

    /**
     * Idles the main looper up to 100 times with a 20 ms sleep in between, about 2 s at most, and
     * stops early once busy is empty. The final idle runs work posted by the last completed
     * request.
     */
    private fun settle(vm: MainViewModel) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.state.value.busy.isEmpty()) break
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the profile straight from the server. toString keeps the quotes of a JSON string, so a
     * string field compares with its quotes and a boolean as bare true or false.
     */
    private fun saved(vm: MainViewModel, key: String) =
        runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject[key].toString()

    @Test
    fun aPickedZoneIsSavedAsTheProfilesTimeZone() {
        val vm = vm()
        val query = mutableStateOf<String?>("Par")
        val edited = mutableStateOf<String?>(null)
        // Picking a zone is expected to clear the search query, mark the zone field as edited, and
        // turn automatic time zone off.
        zoneSelected(vm, query, edited)("Europe/Paris")
        settle(vm)
        assertEquals(null, query.value)
        assertEquals("zone", edited.value)
        assertEquals("\"Europe/Paris\"", saved(vm, "timeZone"))
        assertEquals("false", saved(vm, "timeZoneAuto"))
        assertEquals("Europe/Paris", vm.state.value.settings.timeZone)
    }

    @Test
    fun calendarGrantedTurnsTheCalendarOnAndDeniedOnlyTellsWhy() {
        val vm = vm()
        val granted = mutableStateOf(false)
        val notice = mutableStateOf<String?>(null)
        // A denial comes first: it should only set a notice, and the setting stays off.
        calendarPermissionResult(vm, granted, notice)(false)
        settle(vm)
        assertTrue(notice.value!!.startsWith("Calendar access wasn't allowed"))
        assertEquals(false, vm.state.value.settings.calendarEnabled)
        // A later grant should turn the setting on both locally and on the server.
        calendarPermissionResult(vm, granted, notice)(true)
        settle(vm)
        assertEquals(true, granted.value)
        assertEquals("true", saved(vm, "calendarEnabled"))
        assertEquals(true, vm.state.value.settings.calendarEnabled)
    }

    @Test
    fun healthTurnsOnOnlyForAReadPermission() {
        val vm = vm()
        val granted = mutableStateOf(emptySet<String>())
        val notice = mutableStateOf<String?>(null)
        // A write-only grant must not enable Health.
        healthPermissionResult(vm, granted, notice)(setOf("android.permission.health.WRITE_STEPS"))
        settle(vm)
        assertTrue(notice.value!!.startsWith("No Health read permissions"))
        healthPermissionResult(vm, granted, notice)(setOf("android.permission.health.READ_STEPS"))
        settle(vm)
        assertEquals(true, vm.state.value.settings.healthEnabled)
    }
}
