package app.ui2

import ai.impo.nativebridge.EchoRecordingService
import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.echo.EchoService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rewind from the app's start: J28 start and stop from the side panel (with J29's length, and 8 hours with Pro), J30 a Rewind's note. */
@RunWith(RobolectricTestRunner::class)
class RewindFromStartTest : ShellHarness() {
    @After
    override fun finish() {
        EchoService.stop(controller.get().application)
        controller.pause().stop().destroy()
        server.stop()
    }

    /** J28: the side panel's Rewind keeps Rewind settings' length (1 hour unless changed); its start starts the recording service. */
    @Test
    fun theSidePanelsRewindStartsTheRecordingService() {
        start(Manifest.permission.RECORD_AUDIO)
        signIn(password = "pw")
        click("sidebar.edge")
        click("sidebar.rewind")
        await("rewind.sheet")
        check(nodes().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Rewind keeps the last 60 minutes." } == true })
        click("echo.confirm")
        shadowOf(Looper.getMainLooper()).idle()
        val app = controller.get().application
        var start = shadowOf(app).nextStartedService
        while (start != null && start.action != EchoRecordingService.ACTION_START) start = shadowOf(app).nextStartedService
        assertEquals(EchoService.current()!!.sessionKey, start!!.getStringExtra(EchoRecordingService.EXTRA_SESSION))
        // The side panel (still open) shows "Stop Echo"; confirmed, it stops the recording.
        tapText("Stop Echo")
        tapText("Stop")
        until("the recording stopped") { !EchoService.state.value.isRecording }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EchoRecordingService.ACTION_STOP, shadowOf(app).nextStartedService.action)
    }

    /** J28 with Pro (the account made Pro on the backend, from test code): the sheet's 8 hours chip is the length its start starts. */
    @Test
    fun withProTheSheetStartsTheChosenEightHours() {
        makePro()
        start(Manifest.permission.RECORD_AUDIO)
        signIn(password = "pw")
        click("sidebar.edge")
        click("sidebar.rewind")
        click("listening.length.28800")
        click("echo.confirm")
        shadowOf(Looper.getMainLooper()).idle()
        val app = controller.get().application
        var start = shadowOf(app).nextStartedService
        while (start != null && start.action != EchoRecordingService.ACTION_START) start = shadowOf(app).nextStartedService
        assertEquals(28800L, start!!.getLongExtra(EchoRecordingService.EXTRA_LENGTH_SECONDS, 0L))
    }
}
