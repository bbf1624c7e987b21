/*
 * Draws a sidebar column of tab entries followed by a "Tasks" heading, each entry through
 * SidebarItem with a title, icon, test tag, selected flag, badge, status text and click action.
 * The tabs run in a fixed order: chat, gadgets, memories (only when hideMemories is false), photos
 * and more. When the collapsed state holds true, the tab loop is skipped and only the heading is
 * drawn. Each click action is kept in a composer slot and rebuilt only when the values it is keyed
 * on change or the slot holds the empty marker. The collapsed state is read here for layout and
 * also handed to MoreClick.
 */
package app.ui2

import app.core.AppState
import app.model.NoBadge
import app.model.TabBadge
import app.model.countLabel
import app.recording.RecorderState
import app.widgets.WidgetLambdas

class SidebarTabsContent(
    @JvmField val hideMemories: Boolean,
    @JvmField val selectedTab: String,
    @JvmField val chatState: AppState,
    @JvmField val navigator: i2.l_2,
    @JvmField val onTabClick: (Any?) -> Unit,
    @JvmField val momentsBadge: TabBadge,
    @JvmField val collapsed: p1.t0_2,
    @JvmField val recorderState: p1.r2_2,
    @JvmField val onOpenMemories: () -> Unit,
    @JvmField val onDismissAll: p1.t0_2,
    @JvmField val onTabs: p1.t0_2,
    @JvmField val onMore: p1.t0_2
) : (r0.b_2, p1.p_2, Int) -> Unit {
    override fun invoke(scope: r0.b_2, composer: p1.p_2, changed: Int) {
        // The whole body runs only when this check on the changed bits passes; otherwise the final
        // else branch calls composer.W() and nothing is laid out.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val baseModifier = d2.o_2.a
            val materialized = d2.a_2.c(baseModifier, composer)
            val nodeFactory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            val collapsedState = collapsed
            // The cast fails with a ClassCastException if the collapsed state holds anything but a
            // Boolean.
            val isCollapsed = collapsedState.value as Boolean
            val emptySlot = p1.l_2.a
            val headerState: p1.r2_2
            if (!isCollapsed) {
                composer.c0(607223025)
                val hide = hideMemories
                // listOfNotNull drops the null entry, so there are four or five tabs; with
                // hideMemories true the order is chat, gadgets, photos, more.
                val tabs = listOfNotNull("chat", "gadgets", if (!hide) "memories" else null, "photos", "more")
                val count = tabs.size
                var index = 0
                while (index < count) {
                    val tab = tabs[index]
                    index++
                    val tabHash = tab.hashCode()
                    val selected = selectedTab
                    val appState = chatState
                    val focus = navigator
                    val onClickTab = onTabClick
                    // The badge is reset to NoBadge for every tab, and only the chat and gadgets
                    // branches replace it.
                    var badge: TabBadge = NoBadge
                    // Each case matches on the string's hash and then confirms with an equality
                    // check; a tab that fails both falls through to the empty group after the
                    // when.
                    when (tabHash) {
                        -989034367 -> {
                            if (tab == "photos") {
                                composer.c0(-1503913165)
                                val icon = PhotosIcon
                                // Unlike the other tabs, the photos action is also keyed on hide,
                                // so toggling hideMemories rebuilds it; this entry is never drawn
                                // as selected.
                                val clickChanged = composer.h(focus) or composer.f(onClickTab) or composer.g(hide)
                                var onClick = composer.Q()
                                // The stored action is reused unless a key changed or the slot
                                // still holds the empty marker, in which case a new one is built
                                // and stored through composer.n0.
                                if (clickChanged || onClick === emptySlot) {
                                    onClick = PhotosClick(hide, focus, onClickTab, 0)
                                    composer.n0(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                SidebarItem(
                                    "Photo Recap", icon, "sidebar.photos", false, null, null, null, null,
                                    onClick as () -> Unit, composer, 390, 248
                                )
                                composer.p(false)
                                continue
                            }
                        }
                        -637054625 -> {
                            if (tab == "memories") {
                                composer.c0(-1503924410)
                                val icon = MemoriesIcon
                                val isSelected = selected == "memories"
                                val recorder = recorderState
                                // Both flags come from the same RecorderState; recording takes
                                // precedence, so a recorder that reports both recording and paused
                                // shows "Recording".
                                val recording = (recorder.value as RecorderState).isRecording()
                                val paused = (recorder.value as RecorderState).isPaused()
                                val status = if (recording) "Recording" else if (paused) "Paused" else "Record a conversation"
                                // The trailing slot wraps a WidgetLambdas of kind 11 that holds
                                // onOpenMemories and the recorder state.
                                val trailing = x1.i_2.c(-431578616, WidgetLambdas(11, onOpenMemories, recorder), composer)
                                val clickChanged = composer.h(focus) or composer.f(onClickTab)
                                var onClick = composer.Q()
                                if (clickChanged || onClick === emptySlot) {
                                    onClick = TabClick(focus, onClickTab, 2)
                                    composer.n0(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                SidebarItem(
                                    "Rewind", icon, "sidebar.memories", isSelected, null, status, null, trailing,
                                    onClick as () -> Unit, composer, 12583302, 80
                                )
                                composer.p(false)
                                continue
                            }
                        }
                        -203852377 -> {
                            if (tab == "gadgets") {
                                composer.c0(-1503936859)
                                val icon = GadgetsIcon
                                val isSelected = selected == "gadgets"
                                // No badge is computed for the gadgets tab while it is the
                                // selected tab.
                                if (selected != "gadgets") {
                                    badge = tabBadge(appState, "gadgets")
                                }
                                val gadgets = appState.gadgets
                                val loaded = appState.gadgetsLoaded
                                val status: String?
                                if (!loaded) {
                                    status = null
                                } else {
                                    val online = gadgets.count { it.isOnline }
                                    status = if (online > 0) "$online online"
                                    else if (gadgets.size == 1) "1 gadget"
                                    else if (gadgets.isNotEmpty()) "${gadgets.size} gadgets"
                                    else "Set up a gadget"
                                }
                                val clickChanged = composer.h(focus) or composer.f(onClickTab)
                                var onClick = composer.Q()
                                if (clickChanged || onClick === emptySlot) {
                                    onClick = TabClick(focus, onClickTab, 1)
                                    composer.n0(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                SidebarItem(
                                    "Gadgets", icon, "sidebar.gadgets", isSelected, badge, status, null, null,
                                    onClick as () -> Unit, composer, 390, 192
                                )
                                composer.p(false)
                                continue
                            }
                        }
                        3052376 -> {
                            if (tab == "chat") {
                                composer.c0(-1503945773)
                                val icon = ChatIcon
                                val isSelected = selected == "chat"
                                if (selected != "chat") {
                                    badge = tabBadge(appState, "chat")
                                }
                                val clickChanged = composer.h(focus) or composer.f(onClickTab)
                                var onClick = composer.Q()
                                if (clickChanged || onClick === emptySlot) {
                                    // The third TabClick argument picks the target: 0 for chat, 1
                                    // for gadgets and 2 for memories.
                                    onClick = TabClick(focus, onClickTab, 0)
                                    composer.n0(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                SidebarItem(
                                    "Main Chat", icon, "sidebar.chat", isSelected, badge, null, null, null,
                                    onClick as () -> Unit, composer, 390, 224
                                )
                                composer.p(false)
                                continue
                            }
                        }
                        3357525 -> {
                            if (tab == "more") {
                                composer.c0(-1503907418)
                                val icon = MoreIcon
                                // The more tab gets its badge from moreTabBadge rather than
                                // tabBadge, and that badge depends on which tab is selected.
                                val moreBadge = moreTabBadge(appState, selected)
                                val unread = appState.unreadCount
                                // Here badge is still the NoBadge it was reset to, so the note
                                // appears whenever momentsBadge is anything other than NoBadge.
                                val momentsNote = if (momentsBadge != badge) "New posts in Moments" else null
                                var unreadNote: String? = countLabel(unread)
                                // A zero or negative unread count adds nothing. With a moments
                                // badge set and three unread, the description reads "More, New
                                // posts in Moments, " followed by countLabel(3).
                                if (unread <= 0) {
                                    unreadNote = null
                                }
                                val description = listOfNotNull("More", momentsNote, unreadNote).joinToString(", ")
                                // This action is keyed only on focus, or rebuilt when the slot
                                // holds the empty marker.
                                val focusChanged = composer.h(focus)
                                var onClick = composer.Q()
                                if (focusChanged || onClick === emptySlot) {
                                    // MoreClick receives the collapsed state itself, not the
                                    // Boolean read from it.
                                    onClick = MoreClick(focus, onDismissAll, collapsedState, onTabs, onMore)
                                    composer.n0(onClick)
                                }
                                @Suppress("UNCHECKED_CAST")
                                SidebarItem(
                                    "More", icon, "sidebar.more", false, moreBadge, null, description, null,
                                    onClick as () -> Unit, composer, 390, 168
                                )
                                composer.p(false)
                                continue
                            }
                        }
                    }
                    // An unmatched tab opens and closes an empty group and draws nothing.
                    composer.c0(623778512)
                    composer.p(false)
                }
                // Both branches set headerState to the same collapsed state, so the heading below
                // reads its value again.
                headerState = collapsedState
                composer.p(false)
            } else {
                headerState = collapsedState
                composer.c0(623808272)
                composer.p(false)
            }
            val style = (composer.j(l1.r6_2.a) as l1.q6_2).l
            val color = mutedTextColor(composer)
            // The second numeric argument becomes 0 when the collapsed state is true and 20
            // otherwise, so the heading is placed differently when the tabs are hidden.
            val padded = p0.f_2.H(baseModifier, 12f, if (headerState.value as Boolean) 0f else 20f, 0.0f, 4f, 4)
            // The semantics lambda has no keys; it is built once, when the slot still holds the
            // empty marker, and reused afterwards.
            var semantics = composer.Q()
            if (semantics === emptySlot) {
                semantics = SemanticsLambdas(26)
                composer.n0(semantics)
            }
            @Suppress("UNCHECKED_CAST")
            l1.f6_2.b(
                "Tasks", l3.q_2.b(padded, false, semantics as (Any?) -> Unit), color, 0L, null, null, 0L, null, 0L,
                0, false, 0, 0, style, composer, 6, 0, 131064
            )
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
