/*
 * Unit-tests navBadge against one AppState whose active context is fam and whose feed holds two
 * unread fam briefs, one unread brief of another context, and a summary that is not unread. The
 * cases cover the brief route's dot, the chat route's count of unread fam briefs not yet read, the
 * gadgets count, and a route that has no badge.
 */
package app.ui2

import app.core.Account
import app.core.ActiveContext
import app.core.AppState
import app.core.BriefFeed
import app.core.BriefItem
import app.core.BriefSummary
import app.core.GadgetStats
import app.core.ReadMarks
import app.model.Dot
import app.model.NoBadge
import app.model2.Count
import org.junit.Assert.assertEquals
import org.junit.Test

class NavBadgeTest {
    /**
     * The summary is not unread, so any dot on the brief route must come from the items.
     */
    private val feed = BriefFeed(
        BriefSummary(unread = false),
        listOf(
            BriefItem("b1", "other", unread = true),
            BriefItem("b2", "fam", unread = true),
            BriefItem("b3", "fam", unread = true),
        ),
    )
    private val state = AppState(account = Account("u1", "", null, "", false, "s", ActiveContext("fam", "")), briefFeed = feed)

    @Test
    fun briefDotFollowsTheFamilysBriefUnlessAllAreShown() {
        // fam has unread items b2 and b3, which gives a dot even though the summary is not unread.
        assertEquals(Dot, navBadge(state, "brief"))
        // With every brief shown only the feed summary counts.
        assertEquals(NoBadge, navBadge(state.copy(showAllBriefs = true), "brief"))
        // A family without a brief gets no dot.
        assertEquals(NoBadge, navBadge(state.copy(account = Account("u1", "", null, "", false, "s", ActiveContext("none", ""))), "brief"))
    }

    @Test
    fun chatCountsTheFamilysUnreadBriefsNotYetRead() {
        // b2 and b3 count and b1 belongs to another context, so the count is 2.
        assertEquals(Count(2), navBadge(state, "chat"))
        // Marking b2 read leaves only b3 for Count(1); with both read the result is NoBadge, not
        // Count(0).
        assertEquals(Count(1), navBadge(state.copy(reads = ReadMarks(setOf("b2"))), "chat"))
        assertEquals(NoBadge, navBadge(state.copy(reads = ReadMarks(setOf("b2", "b3"))), "chat"))
    }

    @Test
    fun gadgetsCountAndOtherRoutesHaveNone() {
        assertEquals(Count(3), navBadge(state.copy(gadgetStats = GadgetStats(3)), "gadgets"))
        // Default gadget stats give no badge.
        assertEquals(NoBadge, navBadge(state, "gadgets"))
        assertEquals(NoBadge, navBadge(state.copy(gadgetStats = GadgetStats(3)), "memories"))
    }
}
