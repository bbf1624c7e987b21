package app.ui2

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import app.model.Dot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer.Companion.obj

/** J26 Moments from the start: the feed with its unread dot, a card's star, snooze and source, and the Moments settings. */
@RunWith(RobolectricTestRunner::class)
class MomentsJobsTest : ShellHarness(rounds = 150, awaitIntro = false) {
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

    private fun cards(id: String) = vm.briefs.value?.firstOrNull { it.id == id }?.content?.cards.orEmpty()

    /** The dot shows a new Moment; opening the feed reads it; a card is starred, unstarred and snoozed, the Moment shared as a PDF, a source opened. */
    @Test
    fun theFeedIsReadStarredSnoozedAndOpensASource() {
        val id = publish()
        signIn(chat = false)
        await("nav.brief.unread")
        assertEquals(Dot, navBadge(vm.state.value, "brief"))
        click("nav.brief")
        await("brief.card.$id:1")
        until("the feed read") { !vm.state.value.briefFeed.summary.unread }
        click("brief.card.$id:0.star")
        until("the star saved") { cards(id).first().starred && "briefAction" !in vm.state.value.busy }
        click("brief.card.$id:0.star")
        until("the star taken off") { !cards(id).first().starred && "briefAction" !in vm.state.value.busy }
        assertEquals(null, vm.state.value.errors["briefAction"])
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

    /** "Load more" that fails says so in the feed. */
    @Test
    fun aFailedLoadMoreShowsItsError() {
        val id = publish()
        signIn(chat = false)
        click("nav.brief")
        await("brief.card.$id:1")
        until("the feed read") { !vm.state.value.briefFeed.summary.unread && vm.state.value.busy.none { it.startsWith("brief") } }
        server.down = "today/briefs"
        vm.briefCursor.value = "next"
        click("brief.more")
        awaitText("can't answer /today/briefs")
    }

    /** Moments settings: daily Moments off is saved; "Restore hidden suggestions" brings a hidden card back. */
    @Test
    fun settingsTurnMomentsOffAndRestoreHiddenSuggestions() {
        val id = publish()
        signIn(chat = false)
        click("nav.brief")
        click("brief.card.$id:0.options")
        click("brief.card.dismiss")
        until("the dismissed card hidden") { cards(id).map { it.id } == listOf("c2") }
        click("brief.settings")
        until("the settings loaded") { vm.briefSettings.value?.enabled == true }
        click("brief.settings.enabled")
        until("Moments off") { vm.briefSettings.value?.enabled == false }
        click("brief.settings.restore")
        click("brief.settings.restore.confirm")
        until("the card back") { cards(id).map { it.id } == listOf("c1", "c2") }
    }
}
