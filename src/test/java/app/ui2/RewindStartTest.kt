/*
 * Robolectric tests that drive the Rewind page and EchoService against the shadow application,
 * which queues the intents of started services instead of running them. The first test builds the
 * page with a session provider that returns a NativeAccount. It clicks the node tagged
 * "echo.confirm" through its semantics OnClick action and idles the main looper so the click's
 * work runs. It then reads the queued start intent, and after EchoService.stop the stop intent.
 * The second test feeds the captured start intent to a real EchoRecordingService, ends it with
 * EchoStopReason.LENGTH and checks that a new start is queued. EchoSessionManager.sessionProvider
 * is global state, so each test sets it and reset clears it.
 */
package app.ui2

import ai.impo.nativebridge.EchoRecordingService
import ai.impo.nativebridge.EchoStopReason
import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextStyle
import androidx.test.core.app.ApplicationProvider
import app.core.AppState
import app.echo.EchoService
import app.model2.ApiClient2
import app.rewind.EchoSessionManager
import app.rewind.NativeAccount
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.nodes

/** J28: the Rewind page's start button starts the recording service; Stop Echo stops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewindStartTest {
    @After
    fun reset() {
        // Puts back a provider that returns null, so an account set by one test does not carry
        // into the next test run in the same process.
        EchoSessionManager.sessionProvider = { null }
    }

    @Test
    fun startButtonStartsTheServiceAndStopEchoStopsIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val app = activity.application
        // The shadow application now reports RECORD_AUDIO as granted, so no permission dialog has
        // to be answered on the way to starting.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val account = NativeAccount("ada", ApiClient2("https://api.example", null, OkHttpClient()))
        EchoSessionManager.sessionProvider = { account }
        val message = mutableStateOf("")
        val dismissed = mutableStateOf(false)
        // The page is given 3_600_000L, and the intent later must carry 3600 seconds, so the start
        // callback receives 3_600_000 / 1000 = 3600. Any non-null result of EchoService.start is
        // copied into message.
        val page = RewindPageScreen(
            false, TextStyle(), AppState(), 3_600_000L, mutableStateOf(false), {}, mutableStateOf(false), "echo_chat",
            mutableStateOf(true), message, activity, app.getSharedPreferences("native_preferences", Context.MODE_PRIVATE), "c1",
            {}, { seconds, _ -> EchoService.start(activity, seconds.toLong(), false, false)?.let { message.value = it } },
            {}, dismissed,
        )
        activity.setContent { MaterialTheme { Column { page.renderRewindPage(this) } } }
        // Runs the first composition, so the semantics nodes exist before the search below.
        shadowOf(Looper.getMainLooper()).idle()
        // first throws if no node carries the tag, and action!! throws if the node has no click
        // action.
        nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "echo.confirm" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idles again, so whatever the click posted to the main thread has run before the queued
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedService takes the oldest queued intent off the queue, so the later call at
        // the stop step sees the next one.
        val start = shadowOf(app).nextStartedService
        assertEquals(EchoRecordingService.ACTION_START, start.action)
        assertEquals(3600L, start.getLongExtra(EchoRecordingService.EXTRA_LENGTH_SECONDS, 0))
        // The session extra must equal the key of the session that EchoService now holds as
        // current.
        assertEquals(EchoService.current()!!.sessionKey, start.getStringExtra(EchoRecordingService.EXTRA_SESSION))
        assertTrue(dismissed.value && EchoService.state.value.isRecording)

        // Stopping is also sent as a service intent, which is next in the queue.
        EchoService.stop(app)
        assertEquals(EchoRecordingService.ACTION_STOP, shadowOf(app).nextStartedService.action)
    }

    /** A Rewind that the service ends by itself (its length ran out) no longer shows as recording, and a new one starts. */
    @Test
    fun aRewindThatEndedByItselfLetsANewOneStart() {
        // Needs no activity, because EchoService.start is called here with the application
        // context.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        EchoSessionManager.sessionProvider = { NativeAccount("ada", ApiClient2("https://api.example", null, OkHttpClient())) }
        EchoService.start(app, 3600L, false, false)
        // The intent consumed here is the one queued just above. create then startCommand(0, 1)
        // takes the service through onStartCommand with it.
        val service = Robolectric.buildService(EchoRecordingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // stopRecording suspends, hence runBlocking. LENGTH is the reason for a length that ran
        // out.
        runBlocking { service.stopRecording(EchoStopReason.LENGTH, null) }
        assertFalse(EchoService.state.value.isRecording)
        EchoService.start(app, 3600L, false, false)
        // The first start intent was consumed when the service was built, so this reads the
        // second. The safe call turns a missing intent into an assertion failure rather than a
        // crash.
        assertEquals(EchoRecordingService.ACTION_START, shadowOf(app).nextStartedService?.action)
    }
}
