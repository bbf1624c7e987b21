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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** Groups from the start: J36 create a group (`family-create`), J37 delete it from the `family` page and switch spaces, J35 the shared photos. */
@RunWith(RobolectricTestRunner::class)
class FamilyGroupTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>
    private val vm get() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    @After
    fun finish() {
        vm.signOut()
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
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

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

    @Test
    fun aCreatedGroupOpensItsPageAndCanBeDeleted() {
        signIn()
        vm.openRoute("family-create")
        await("family.create.name").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("The Smiths"))
        click("family.create.submit")
        await("screen.family")
        await("family.dissolve")
        assertEquals("The Smiths", vm.state.value.family?.name)
        click("family.dissolve")
        click("family.dissolve.confirm")
        repeat(100) { if (vm.state.value.family == null) return@repeat; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
        assertNull(vm.state.value.family)
    }

    /** J37: the spaces page switches to the group's page. */
    @Test
    fun theSpacesPageOpensTheGroup() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("spaces")
        click("spaces.manage")
        await("screen.family")
    }

    /** J35: the family-photos page shows the group's shared library. */
    @Test
    fun theFamilyPhotosPageShowsTheSharedLibrary() {
        signIn()
        vm.openRoute("family-photos")
        await("family.photos.count")
    }
}
