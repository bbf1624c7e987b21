package app.photos

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import ai.impo.MainActivity
import app.core.MainViewModel
import app.intelligence.TwoPhotosProvider
import com.dradalin.api.Clerk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J31 from the start: my-photos switches the account's photo engine on, and its pass stops at the model download (the stand-in backend is http) with "Try again". */
@RunWith(RobolectricTestRunner::class)
class MyPhotosScreenTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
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

    private fun await(tag: String): SemanticsNode {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed: " + nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() })
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun readingMyPhotosStopsAtTheModelDownloadWithTryAgain() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
        Robolectric.setupContentProvider(TwoPhotosProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        ViewModelProvider(controller.get())[MainViewModel::class.java].openRoute("my-photos")
        click("mine.connect")
        click("mine.retry")
        await("mine.retry")
    }
}
