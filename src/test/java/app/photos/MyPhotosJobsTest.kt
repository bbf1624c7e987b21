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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** My photos from the start: search (J32), asking about your life in the Main Chat (J33), the photo profile (J34). */
@RunWith(RobolectricTestRunner::class)
class MyPhotosJobsTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        vm().signOut()
        await("intro.more")
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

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

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty()

    /** Starts the app on the stand-in server and signs in by email, as far as the main chat. */
    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
    }

    /** Signs in, opens my-photos with two photos on the phone and switches the account's engine on (its pass stops at the model download). */
    private fun myPhotosOn() {
        signIn()
        Robolectric.setupContentProvider(TwoPhotosProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        vm().openRoute("my-photos")
        click("mine.connect")
        await("mine.retry")
    }

    /** J32: a query searched from the field reaches the phone's index, which is not open yet (no model), and says so. */
    @Test
    fun searchingMyPhotosBeforeTheIndexOpensSaysSearchIsNotReady() {
        myPhotosOn()
        await("mine.search.field").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("beach"))
        await("mine.search.field").config[SemanticsActions.OnImeAction].action!!.invoke()
        assertEquals("Search isn't ready yet. Try again when indexing has started.", text(await("mine.search.message")))
        click("mine.search.clear")
        await("mine.search.field")
        assertEquals(null, nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "mine.search.message" })
    }

    /** J33: a question asked on photo-main-chat goes to the account's Main Chat, which shows Impo's streamed answer. */
    @Test
    fun aQuestionAboutMyLifeGoesToTheMainChatAndIsAnswered() {
        signIn()
        vm().openRoute("photo-main-chat")
        await("mine.ask.field").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Where was I last summer?"))
        click("mine.ask.send")
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val messages = vm().activeSession.value!!.uiState.value.messages
            val asked = messages.any { it.role == "user" && it.text == "Where was I last summer?" && it.status == "completed" }
            if (asked && messages.any { it.role != "user" && it.status == "completed" && it.text.isNotEmpty() }) {
                assertEquals("", text(await("mine.ask.field")))
                return
            }
            Thread.sleep(30)
        }
        throw AssertionError("the answer never came: " + vm().activeSession.value!!.uiState.value)
    }

    /** J34: turning the photo profile on opens this phone's source (the profile is being written); deleting it erases it at the server. */
    @Test
    fun thePhotoProfileTurnsOnAndIsDeleted() {
        signIn()
        vm().openRoute("my-photos")
        click("mine.profile.on")
        assertEquals("Writing your profile\u2026", text(await("mine.profile.status")))
        click("mine.profile.delete")
        click("mine.profile.delete.confirm")
        await("mine.profile.on")
    }

    /** J34: a delete the server refuses says so under the open profile. */
    @Test
    fun aRefusedProfileDeleteSaysSo() {
        signIn()
        vm().openRoute("my-photos")
        click("mine.profile.on")
        click("mine.profile.delete")
        server.photoLifeDown = true
        click("mine.profile.delete.confirm")
        assertEquals("Couldn't delete the profile. Try again.", text(await("mine.profile.failed")))
    }
}
