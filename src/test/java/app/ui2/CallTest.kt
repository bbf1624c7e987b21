package app.ui2

import ai.impo.MainActivity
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
import com.dradalin.api.Clerk
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J20 voice call and J40 Gadget Live: the call screen streams the microphone to the realtime socket's stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>
    private var port = 0

    @After
    fun finish() {
        ShadowAudioRecord.clearSource()
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        await("intro.more")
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

    private fun await(what: String, match: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsProperties.TestTag) == what }): SemanticsNode {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull(match)?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$what never showed")
    }

    private fun awaitText(text: String) = await(text) { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun signIn(): MainViewModel {
        port = server.start()
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        // The microphone gives a tone at real speed.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean) = tone(sizeInShorts)
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                tone(sizeInBytes / 2)
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = if ((i / 20) % 2 == 0) 0x40 else -0x40
                return sizeInBytes
            }
        })
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
        return ViewModelProvider(controller.get())[MainViewModel::class.java]
    }

    private fun tone(samples: Int): Int {
        Thread.sleep(samples / 16L)
        return samples
    }

    private fun addGadget(body: String): String {
        val http = URL("http://127.0.0.1:$port/gadgets").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toByteArray()) }
        val reply = http.inputStream.use { String(it.readBytes()) }
        return Regex("\"pairingId\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
    }

    /** The gadget list (J39) is loaded with the new gadget. */
    private fun loaded(vm: MainViewModel, id: String) {
        vm.refreshGadgets()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (vm.state.value.gadgets.any { it.pairingId == id }) return
            Thread.sleep(30)
        }
        throw AssertionError("gadget $id never loaded")
    }

    @Test
    fun aCallStreamsTheMicrophoneAndShowsTheAgentsTurnsUntilEndCall() {
        signIn().openRoute("call")
        await("call")
        awaitText("[Stand-in] Impo received 1 s of audio so far.")
        assertTrue(server.realtime.audioBytes.getValue("Impo") >= 32_000)
        click("call.end")
        await("call.back")
        awaitText("Call ended")
    }

    @Test
    fun anOnlineGadgetsLiveStreamsToIt() {
        val vm = signIn()
        val id = addGadget("""{"name":"Quilla","nodeId":"node-1","online":true}""")
        loaded(vm, id)
        vm.openRoute("gadget-live/$id")
        await("screen.gadget-live")
        awaitText("[Stand-in] Quilla received 1 s of audio so far.")
    }

    @Test
    fun anOfflineGadgetsLiveSaysWhy() {
        val vm = signIn()
        val id = addGadget("""{"name":"Quilla","nodeId":"node-2","online":false}""")
        loaded(vm, id)
        vm.openRoute("gadget-live/$id")
        awaitText("This gadget is offline. Live needs it online.")
        awaitText("Couldn't start the call")
    }
}
