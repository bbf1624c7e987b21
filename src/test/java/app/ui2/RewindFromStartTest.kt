package app.ui2

import ai.impo.MainActivity
import ai.impo.nativebridge.EchoRecordingService
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.core.MainViewModel
import app.echo.EchoService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** Rewind from the app's start: J28 start from the side panel (with J29's length), J30 a Rewind's note. */
@RunWith(RobolectricTestRunner::class)
class RewindFromStartTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        EchoService.stop(controller.get().application)
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun await(tag: String): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pw"))
        click("email.submit")
        await("screen.chat")
    }

    /** J28: the side panel's Rewind keeps Rewind settings' length (1 hour unless changed); its start starts the recording service. */
    @Test
    fun theSidePanelsRewindStartsTheRecordingService() {
        signIn()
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
    }
}
