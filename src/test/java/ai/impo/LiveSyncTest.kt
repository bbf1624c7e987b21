package ai.impo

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J55: a change made elsewhere reaches the signed-in app through the live sync stream (`events`). */
@RunWith(RobolectricTestRunner::class)
class LiveSyncTest {
    private val server = StubServer()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun finish() {
        vm().signOut()
        await { find("intro.more") != null }
        controller?.pause()?.stop()?.destroy()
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
        walk(controller!!.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun find(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun await(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("never happened")
    }

    private fun node(tag: String): SemanticsNode { await { find(tag) != null }; return find(tag)!! }

    private fun vm() = ViewModelProvider(controller!!.get())[MainViewModel::class.java]

    @Test
    fun aProfileChangedElsewhereIsLoadedFromTheSyncStream() {
        val port = server.start()
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        node("intro.more").config[SemanticsActions.OnClick].action!!.invoke()
        node("auth.emailLogin").config[SemanticsActions.OnClick].action!!.invoke()
        node("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        node("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        node("email.submit").config[SemanticsActions.OnClick].action!!.invoke()
        node("screen.chat")
        await { vm().syncConnected.value && vm().state.value.profile.name == "Stand-in user" }
        // Another device renames the account.
        val rename = Request.Builder().url("http://127.0.0.1:$port/profile")
            .patch("""{"displayName":"Renamed elsewhere"}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(rename).execute().close()
        await { vm().state.value.profile.name == "Renamed elsewhere" }
    }
}
