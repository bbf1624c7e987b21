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
import app.model.Dot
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
import stubs.server.StubServer.Companion.obj

/** J26 Moments from the start: the feed with its unread dot, a card's star, snooze and source, and the Moments settings. */
@RunWith(RobolectricTestRunner::class)
class MomentsJobsTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun finish() {
        vm().signOut()
        idle()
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun vm() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    private fun until(what: String, check: () -> Boolean) {
        repeat(150) {
            idle()
            if (check()) return
            Thread.sleep(30)
        }
        throw AssertionError("$what never happened")
    }

    private fun await(tag: String): SemanticsNode {
        var found: SemanticsNode? = null
        until("$tag shown") { found = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }; found != null }
        return found!!
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun type(tag: String, text: String) = await(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** Today's Moment as the server makes it: two suggestions, the first made from a note. */
    private fun publish(): String = server.publishBrief(obj(
        "label" to "Your morning",
        "content" to obj("cards" to listOf(
            obj("style" to "note", "eyebrow" to "Walk", "title" to "You walked 5 km", "body" to "Nice pace.", "id" to "c1", "sourceIds" to listOf("s1")),
            obj("style" to "tip", "eyebrow" to "Idea", "title" to "Call Ada", "body" to "It has been a while.", "id" to "c2"),
        )),
        "sources" to listOf(obj("id" to "s1", "kind" to "note", "recordId" to "r1", "title" to "Morning walk",
            "occurredAt" to "2026-12-16T07:00:00Z", "version" to "1", "text" to "We walked by the river.")),
    ))

    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        type("email.address", "ada@example.com")
        type("email.password", "correct horse")
        click("email.submit")
    }

    private fun cards(id: String) = vm().briefs.value?.firstOrNull { it.id == id }?.content?.cards.orEmpty()

    /** The dot shows a new Moment; opening the feed reads it; a card is starred and snoozed, the Moment shared as a PDF, a source opened. */
    @Test
    fun theFeedIsReadStarredSnoozedAndOpensASource() {
        val id = publish()
        signIn()
        await("nav.brief.unread")
        assertEquals(Dot, navBadge(vm().state.value, "brief"))
        click("nav.brief")
        await("brief.card.$id:1")
        until("the feed read") { !vm().state.value.briefFeed.summary.unread }
        click("brief.card.$id:0.star")
        until("the star saved") { cards(id).first().starred }
        click("brief.card.$id:1.options")
        click("brief.card.snooze")
        until("the snoozed card hidden") { cards(id).map { it.id } == listOf("c1") }
        click("brief.share.$id")
        click("brief.share.pdf")
        val sent = shadowOf(controller.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", sent.type)
        val pdf = java.io.File(controller.get().cacheDir, "shared/moment-$id.pdf").readBytes()
        assertEquals("%PDF", String(pdf, 0, 4))
        click("brief.source.r1")
        assertEquals("We walked by the river.", await("source.text").config[SemanticsProperties.Text].single().text)
    }

    /** Moments settings: daily Moments off is saved; "Restore hidden suggestions" brings a hidden card back. */
    @Test
    fun settingsTurnMomentsOffAndRestoreHiddenSuggestions() {
        val id = publish()
        signIn()
        click("nav.brief")
        click("brief.card.$id:0.options")
        click("brief.card.dismiss")
        until("the dismissed card hidden") { cards(id).map { it.id } == listOf("c2") }
        click("brief.settings")
        until("the settings loaded") { vm().briefSettings.value?.enabled == true }
        click("brief.settings.enabled")
        until("Moments off") { vm().briefSettings.value?.enabled == false }
        click("brief.settings.restore")
        click("brief.settings.restore.confirm")
        until("the card back") { cards(id).map { it.id } == listOf("c1", "c2") }
    }
}
