/*
 * Checks that edits made directly on the backend reach a signed-in MainViewModel through its sync
 * stream, without the app asking for them again. Each test signs in through ShellHarness and waits
 * for syncConnected. It loads the value under test where needed, then sends a PATCH or PUT with
 * OkHttpClient to the harness's server port. Finally it polls with until until the view model
 * holds the new value.
 */
package ai.impo

import app.ui2.ShellHarness
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J55: a change made elsewhere reaches the signed-in app through the live sync stream (`events`). */
@RunWith(RobolectricTestRunner::class)
class LiveSyncTest : ShellHarness(rounds = 150) {
    @Test
    fun aProfileChangedElsewhereIsLoadedFromTheSyncStream() {
        signIn()
        // Waiting for the first profile as well as the connection makes sure the later rename
        // arrives as a change, not as the first load.
        until { vm.syncConnected.value && vm.state.value.profile.name == "Stand-in user" }
        // Another device renames the account.
        val rename = Request.Builder().url("http://127.0.0.1:$port/profile")
            .patch("""{"displayName":"Renamed elsewhere"}""".toRequestBody("application/json".toMediaType())).build()
        // Only the response is closed and its status is not read, so a rejected edit shows up as
        // the following wait running out.
        OkHttpClient().newCall(rename).execute().close()
        until { vm.state.value.profile.name == "Renamed elsewhere" }
    }

    @Test
    fun aLoadedUserModelChangedElsewhereIsLoadedAgain() {
        signIn()
        until { vm.syncConnected.value }
        // The user model is loaded first because the test covers replacing an already loaded
        // value; userModel stays null until this load lands.
        vm.refreshUserModel()
        until { vm.state.value.userModel != null }
        val edit = Request.Builder().url("http://127.0.0.1:$port/user-model")
            .patch("""{"portrait":"Changed elsewhere"}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(edit).execute().close()
        until { vm.state.value.userModel?.portrait == "Changed elsewhere" }
    }

    /** J52 with J55: notification categories switched elsewhere reach the loaded ones (the settings row's summary). */
    @Test
    fun loadedNotificationCategoriesChangedElsewhereAreLoadedAgain() {
        signIn()
        until { vm.syncConnected.value }
        vm.loadNotificationPrefs()
        // The wait confirms the prefs are loaded before the edit, so the later false comes from
        // the sync stream.
        until { vm.notificationPrefs.value != null }
        val edit = Request.Builder().url("http://127.0.0.1:$port/notifications/settings")
            .patch("""{"chat":false}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(edit).execute().close()
        until { vm.notificationPrefs.value?.chat == false }
    }

    /** J26 with J55: the Moments settings switched elsewhere reach the loaded ones (the settings row's summary). */
    @Test
    fun loadedMomentsSettingsChangedElsewhereAreLoadedAgain() {
        signIn()
        until { vm.syncConnected.value }
        vm.loadBriefSettings()
        // The settings must load as enabled first, so that the switch to false below is a visible
        // change.
        until { vm.briefSettings.value?.enabled == true }
        val edit = Request.Builder().url("http://127.0.0.1:$port/today/settings")
            .put("""{"enabled":false}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(edit).execute().close()
        until { vm.briefSettings.value?.enabled == false }
    }
}
