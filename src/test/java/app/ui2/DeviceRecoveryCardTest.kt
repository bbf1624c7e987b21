package app.ui2

import ai.impo.MainActivity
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
import com.dradalin.api.Clerk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J25 from the chat: a reply's interrupted device request shows its card under the reply, and Continue goes on with it on this phone. */
@RunWith(RobolectricTestRunner::class)
class DeviceRecoveryCardTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        await { tagged("intro.more") != null }
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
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

    private fun tagged(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun await(what: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("never came")
    }

    private fun node(tag: String): SemanticsNode {
        await { tagged(tag) != null }
        return tagged(tag)!!
    }

    private fun click(tag: String) = node(tag).config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun continueOnTheReplysCardGoesOnWithTheRequest() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:${server.start()}")
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        node("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        node("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        node("screen.chat")
        val vm = ViewModelProvider(controller.get())[MainViewModel::class.java]
        await { vm.deviceBridge.value != null && vm.activeSession.value != null }
        vm.sendChatMessage("what is on my calendar?")
        await { vm.activeSession.value!!.uiState.value.messages.any { it.role == "assistant" && it.status == "completed" } }
        val reply = vm.activeSession.value!!.uiState.value.messages.last { it.role == "assistant" }
        val id = server.addDeviceRecovery(vm.deviceBridge.value!!.deviceId, "impo_list_calendar_events", "Read your calendar", reply.id)
        node("deviceRecovery.$id")
        click("deviceRecovery.continue")
        await { server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued" }
    }
}
