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
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.server.StubServer

/**
 * The app from its start for the UI tests: the stand-in backend, MainActivity, its semantics nodes and the waits on them.
 * Each wait idles the main looper 100 ms, checks, then sleeps [pauseMs] in real time, at most [rounds] times;
 * [layout] lays out each Compose root before reading it; [awaitIntro] makes the teardown wait for the intro after signing out;
 * with [pausedFrames], frames come as the clock advances, as LaunchApp has them (a popup's frame loop, as a reply's More
 * menu runs, otherwise holds the main looper), and a page's transition takes its time.
 */
open class ShellHarness(
    val server: StubServer = StubServer(),
    private val rounds: Int = 100,
    private val pauseMs: Long = 30,
    private val layout: Boolean = false,
    private val awaitIntro: Boolean = true,
    private val pausedFrames: Boolean = false,
) {
    lateinit var controller: ActivityController<MainActivity>
    val port by lazy { server.start() }
    val started get() = ::controller.isInitialized
    val vm get() = ViewModelProvider(controller.get())[MainViewModel::class.java]
    private var mic = false

    /**
     * Signs out (the microphone's tone cleared first, and a reply read aloud stopped: its player is the process's, so the next
     * test would find it still reading), then closes the activity, the sign-in SDK's session and the server, in that order.
     */
    @After
    open fun finish() {
        if (mic) ShadowAudioRecord.clearSource()
        if (MessageNotifications.config.context != null) MessageNotifications.stopReading()
        vm.signOut()
        if (awaitIntro) await("intro.more") else idle()
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    /** Every semantics node of the activity's window and of a showing dialog. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            // Without draw passes, Compose lays out what changed only when asked (as compose-ui-test does).
            if (v is RootForTest) { if (layout) v.measureAndLayoutForTest(); visit(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        // A popup (a dropdown menu) shows in a window of its own.
        Shadow.extract<ShadowWindowManagerImpl>(controller.get().windowManager).views.filter { it.javaClass.simpleName == "PopupLayout" }.forEach { walk(it) }
        return out
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** What [get] gives once it is not null; [fail] is the failure's message. */
    fun <T : Any> poll(fail: String = "never happened", get: () -> T?): T {
        repeat(rounds) {
            idle()
            get()?.let { return it }
            Thread.sleep(pauseMs)
        }
        throw AssertionError(fail)
    }

    fun until(what: String = "the wait", done: () -> Boolean) = poll("$what never happened") { done().takeIf { it } }

    /** The first node that [ok] accepts; a failure names the test tags that the screen shows instead. */
    fun find(what: String, ok: (SemanticsNode) -> Boolean): SemanticsNode = try {
        poll("$what never showed") { nodes().firstOrNull(ok) }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the screen shows ${nodes().mapNotNull { tagOf(it) }}")
    }

    fun tagOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.TestTag)

    fun await(tag: String) = find(tag) { tagOf(it) == tag }

    fun awaitText(text: String) = find(text) { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true }

    /** [tag]'s node once it is enabled: a disabled button or field keeps its actions but ignores them. */
    fun enabled(tag: String) = find(tag) { tagOf(it) == tag && SemanticsProperties.Disabled !in it.config }

    fun click(tag: String) = enabled(tag).config[SemanticsActions.OnClick].action!!.invoke()

    fun type(tag: String, text: String) = enabled(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** Taps the last node showing [text] (a dialog's comes after the page's) through its clickable node, once that is enabled. */
    fun tapText(text: String) {
        awaitText(text)
        poll("$text enabled") {
            nodes().lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true }
                ?.let { n -> generateSequence(n) { it.parent }.first { SemanticsActions.OnClick in it.config } }
                ?.takeIf { SemanticsProperties.Disabled !in it.config }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Opens the settings page as a user does: the side panel, then its Settings. */
    fun openSettingsPage() {
        click("sidebar.edge")
        click("sidebar.settings")
    }

    /** Makes a group named [name] through the screens (settings' Group row, then `family-create`) and waits for its page. */
    fun makeGroup(name: String = "The Smiths") {
        openSettingsPage()
        click("settings.family")
        click("family.create")
        type("family.create.name", name)
        click("family.create.submit")
        await("screen.family")
        until("the group loaded") { vm.state.value.family?.name == name }
    }

    /** Makes a group ([makeGroup]) and switches to its space through the picker, until the group's own chat is open. */
    fun enterGroupSpace() {
        makeGroup()
        click("nav.chat")
        val personal = vm.state.value.primarySession
        pickSpace(family = true)
        val id = vm.state.value.family!!.id
        until("in the group's space") { vm.state.value.account?.context?.ownerId == id && vm.state.value.primarySession !== personal }
    }

    /** Switches the space through the side panel's context picker: the group's ([family]) or Personal. */
    fun pickSpace(family: Boolean) {
        click("sidebar.edge")
        click("sidebar.space")
        click(if (family) "context.family" else "context.personal")
    }

    /** The account's plan made Pro on the backend: the only way to be paid here, from test code. */
    fun makePro() {
        val body = """{"plan":{"tier":"pro","store":"google"}}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/profile").patch(body).build()).execute().close()
    }

    /**
     * Points the app at the server (its API and its sticker catalog, as the README's start does) and starts MainActivity
     * with the [granted] permissions.
     */
    fun start(vararg granted: String) {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        System.setProperty("impo.stickers.url", "http://127.0.0.1:$port/stickers/v1/catalog.json")
        ShadowChoreographer.setPaused(pausedFrames)
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(controller.get().application).grantPermissions(*granted)
    }

    /** Email sign-in (the app started first if it is not): from the intro's "more" unless [fromIntro] is false; waits for the chat unless [chat] is false. */
    fun signIn(email: String = "ada@example.com", password: String = "correct horse", fromIntro: Boolean = true, chat: Boolean = true): MainViewModel {
        if (!started) start()
        if (fromIntro) click("intro.more")
        click("auth.emailLogin")
        type("email.address", email)
        type("email.password", password)
        click("email.submit")
        if (chat) await("screen.chat")
        return vm
    }

    /** Signs in with the microphone allowed, giving a tone at real speed (until [finish]). */
    fun signInWithMic(): MainViewModel {
        mic = true
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            fun tone(samples: Int): Int {
                Thread.sleep(samples / 16L)
                return samples
            }
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean) = tone(sizeInShorts)
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                tone(sizeInBytes / 2)
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = if ((i / 20) % 2 == 0) 0x40 else -0x40
                return sizeInBytes
            }
        })
        start(Manifest.permission.RECORD_AUDIO)
        return signIn()
    }
}
