/*
 * Builds the sidebar body for one composition pass, choosing between two layouts on the Boolean
 * second argument. When it is true, it collects tab names and hands them with remembered callbacks
 * to SidebarKt2.sidebarItems. Otherwise it emits a column holding an optional search field, then
 * an account row with an unread badge, a spinner row with the space label, or nothing, and finally
 * the list built by SidebarListContent. Each callback is read back with composer.Q and reused,
 * unless it is the empty marker or the composer's f, g or h checks on its inputs report a change,
 * in which case a new one is built and stored with n0. Every c0 is closed by p(false) and every
 * node opened with g0 by p(true), so any new branch must keep that pairing.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.model2.Count
import app.model.Dot
import app.model2.Metric
import app.model.NoBadge
import app.outline.NodeOutline
import app.state.StateAction
import app.state.StateUpdate

class SidebarContent(
    val mapEnabled: Boolean,
    val uiState: AppState,
    val shape: Metric,
    val topPadding: Float,
    val onRetry: () -> Unit,
    val session: MainViewModel,
    val listState: i2.l_2,
    val onSelect: (Boolean) -> Unit,
    val selectedState: p1.t0_2<Boolean>,
    val scroller: i2.t,
    val listSettings: r0.u_2,
    val label: String?,
    val inputState: p1.r2_2<*>,
    val onBack: () -> Unit,
    val items: List<Any>,
    val tabs: List<Any>,
    val onItemClick: (Boolean) -> Unit,
    val loadingState: p1.t0_2<Boolean>,
    val titleState: p1.t0_2<String>,
    val hiddenState: p1.t0_2<Boolean>
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Takes four untyped arguments and returns Unit. Only arg2, the layout switch, and arg3, the
     * composer, are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        // arg1 and arg4 are only cast, which checks their types without using their values.
        arg1 as g0.m_2
        val showTabs = arg2 as Boolean
        val composer = arg3 as p1.p_2
        arg4 as Int
        val centerVertically = d2.c_2.x
        // Compared by identity with each slot read; a match means no callback has been stored
        // there yet.
        val empty = p1.l_2.a
        if (showTabs) {
            // Tab strip
            composer.c0(872626173)
            // The three fixed tabs come first, then the optional ones, and plan is always last.
            // For example, browser enabled, map off and no account give feed, scheduled,
            // connections, browser, joinFamily, plan.
            val tabNames = arrayListOf("feed", "scheduled", "connections")
            if (uiState.browserEnabled) tabNames.add("browser")
            if (mapEnabled) tabNames.add("map")
            if (!uiState.hasAccount()) tabNames.add("joinFamily")
            tabNames.add("plan")
            val schedule = uiState.schedule
            val personal = uiState.chat.personal

            // clearSelection depends only on selectedState, so it is built once and not rebuilt on
            // later passes.
            var clearSelection = composer.Q()
            if (clearSelection === empty) {
                clearSelection = StateAction(25, selectedState)
                composer.n0(clearSelection)
            }
            // Uses or rather than ||, so both checks run on every pass even after one reports a
            // change.
            val retryChanged = composer.f(onRetry) or composer.h(session)
            var retry = composer.Q()
            if (retryChanged || retry === empty) {
                retry = SidebarRetryAction(onRetry, session)
                composer.n0(retry)
            }
            val selectChanged = composer.h(listState) or composer.f(onSelect)
            var selectTab = composer.Q()
            if (selectChanged || selectTab === empty) {
                selectTab = SidebarTabSelect(listState, onSelect)
                composer.n0(selectTab)
            }

            SidebarKt2.sidebarItems(
                tabNames, shape, schedule, personal,
                topPadding, clearSelection as () -> Unit, retry as () -> Unit, selectTab as (Any?) -> Any?,
                composer, 196608
            )
            composer.p(false)
        } else {
            // Column holding the optional search field, the account or space row and the item list
            composer.c0(872641901)
            val fillMaxSize = p0.g2_2.c
            val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val columnModifier = d2.a_2.c(fillMaxSize, composer)
            val constructor = d3.g_2.b
            // Starts the column node: after g0, composer.S chooses between k with the constructor
            // and q0. The measure policy, locals, key hash, update and modifier are then applied
            // in this order through the d3.g_2 setters.
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, locals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, keyHash, setKeyHash)
            val nodeUpdate = d3.g_2.h
            p1.q_2.I(composer, nodeUpdate)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, columnModifier, composer)

            // loadingState's value decides whether the search field is shown; SearchCloseAction
            // also receives it, with hiddenState and titleState.
            val showSearch = loadingState.value
            val modifierCompanion = d2.o_2.a
            if (showSearch) {
                composer.c0(462746834)
                val query = titleState.value
                // The query updater and the focus handler wrap only titleState and hiddenState, so
                // they are built once; onClose is rebuilt when listState changes.
                var onQueryChange = composer.Q()
                if (onQueryChange === empty) {
                    onQueryChange = StateUpdate(13, titleState)
                    composer.n0(onQueryChange)
                }
                val closeChanged = composer.h(listState)
                var onClose = composer.Q()
                if (closeChanged || onClose === empty) {
                    onClose = SearchCloseAction(listState, loadingState, hiddenState, titleState)
                    composer.n0(onClose)
                }
                val focusModifier = i2.d_2.j(modifierCompanion, scroller)
                var onFocus = composer.Q()
                if (onFocus === empty) {
                    onFocus = StateUpdate(14, hiddenState)
                    composer.n0(onFocus)
                }
                SidebarKt2.searchField(
                    query, onQueryChange as (Any?) -> Any?, onClose as () -> Any?,
                    i2.d_2.s(focusModifier, onFocus as (Any?) -> Any?), composer, 48
                )
            } else {
                // The branch without search still opens a group, so both branches meet the same
                // p(false) below.
                composer.c0(1460383547)
            }
            composer.p(false)

            // Read before the branch so the second row can show it; a null label with no account
            // falls through to the empty branch.
            val spaceLabel = uiState.spaceLabel()
            // The account row takes priority, so with an account the space label is not shown, and
            // a true hiddenState hides both rows.
            if (!hiddenState.value && uiState.hasAccount()) {
                composer.c0(462766088)
                val rowMod = p0.f_2.H(
                    p0.g2_2.i(p0.g2_2.e(modifierCompanion, 1.0f), 52f, 0.0f, 2), 16f, 8f, 12f, 0.0f, 8
                )
                val rowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowModifier = d2.a_2.c(rowMod, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                p1.q_2.M(setLocals, rowLocals, composer)
                NodeOutline.applyKeyHash(rowHash, composer, setKeyHash, composer, nodeUpdate)
                p1.q_2.M(setModifier, rowModifier, composer)
                // onClick and onChoose check the same inputs, so they are rebuilt together.
                val clickChanged = composer.h(listState) or composer.f(onSelect)
                var onClick = composer.Q()
                if (clickChanged || onClick === empty) {
                    onClick = SidebarActions(listState, onSelect, 4)
                    composer.n0(onClick)
                }
                val chooseChanged = composer.h(listState) or composer.f(onSelect)
                var onChoose = composer.Q()
                if (chooseChanged || onChoose === empty) {
                    onChoose = SidebarCallbacks(listState, onSelect, 2)
                    composer.n0(onChoose)
                }
                if (!(1.0f > 0.0)) {
                    q0.a_2.a("invalid weight; must be greater than zero")
                }
                val weight = p0.h1_2(1.0f, true)
                val metrics = uiState.badgeMetrics()
                val count = metrics.count
                // A positive count wins; for example, count 3 gives Count(3). A count of 0 or less
                // gives Dot when flagged and NoBadge otherwise.
                val badge: Metric = if (count > 0) {
                    Count(count)
                } else {
                    if (metrics.flagged) Dot else NoBadge
                }
                SidebarKt.UnreadBadge(
                    uiState, onClick as () -> Any?, onChoose as (Any?) -> Any?, weight, badge, composer, 0, 0
                )
                // Closes the row node, then its group.
                composer.p(true)
                composer.p(false)
            } else if (!hiddenState.value && spaceLabel != null) {
                composer.c0(1461431905)
                val base = p0.g2_2.i(p0.g2_2.e(modifierCompanion, 1.0f), 52f, 0.0f, 2)
                val horizontal = 24f
                val vertical = 8f
                // horizontal 24 is passed on both sides and vertical 8 in the next slot, and the
                // same 8 also goes to p0.k_2.g for the row's arrangement.
                val pad = p0.f_2.H(base, horizontal, vertical, horizontal, 0.0f, 8)
                val rowPolicy = p0.z1_2.a(p0.k_2.g(vertical), centerVertically, composer, 54)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowModifier = d2.a_2.c(pad, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                p1.q_2.M(setLocals, rowLocals, composer)
                NodeOutline.applyKeyHash(rowHash, composer, setKeyHash, composer, nodeUpdate)
                p1.q_2.M(setModifier, rowModifier, composer)

                val boxSize = p0.g2_2.m(modifierCompanion, 28f)
                val boxPolicy = p0.q_2.d(d2.c_2.g, false)
                val boxHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxModifier = d2.a_2.c(boxSize, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, boxPolicy, composer)
                p1.q_2.M(setLocals, boxLocals, composer)
                NodeOutline.applyKeyHash(boxHash, composer, setKeyHash, composer, nodeUpdate)
                p1.q_2.M(setModifier, boxModifier, composer)
                // A Spinner of size 20 sits inside a box of size 28, which is closed before the
                // label is added.
                CommonUiKt.Spinner(20f, composer, 6)
                composer.p(true)

                val style = o3.p0_2.a(
                    (composer.j(l1.r6_2.a) as l1.q6_2).h, 0L, 0L, s3.k_2.g, null, 0L, null, 0L, null, null,
                    16777211
                )
                val color = ThemeColors.secondaryText(composer)
                if (!(1.0f > 0.0)) {
                    q0.a_2.a("invalid weight; must be greater than zero")
                }
                // The label is tagged sidebar.space and given weight 1.0, so it takes the rest of
                // the row after the box.
                l1.f6_2.b(
                    spaceLabel, e3.j0_2.t(p0.h1_2(1.0f, true), "sidebar.space"), color, 0L, null, null, 0L, null,
                    0L, 2, false, 1, 0, style, composer, 0, 24960, 110584
                )
                composer.p(true)
                composer.p(false)
            } else {
                composer.c0(1462010427)
                composer.p(false)
            }

            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            // The list is weighted 1.0 within the column, so it takes the space the search field
            // and row leave.
            val modifier = p0.f_2.u(p0.h1_2(1.0f, true))
            val edge = 16f
            val columnMod = e3.j0_2.t(CommonUiKt.fadingEdges(modifier, edge, 32f), "sidebar.list")
            val side = 12f
            // Bottom padding adds topPadding to 16 when hiddenState is true and to 88 otherwise;
            // for example, topPadding 24 gives 40 or 112.
            val bottom = if (hiddenState.value) edge else 88f
            val p = p0.u1_2(side, edge, side, bottom + topPadding)

            // Checks are chained with or so every one runs. hiddenState, loadingState, titleState
            // and selectedState are not checked, so replacing only those holders does not rebuild
            // the list content.
            var changed = composer.g(mapEnabled) or composer.f(label) or composer.h(uiState) or
                composer.h(listState) or composer.f(onSelect)
            changed = changed or composer.f(inputState)
            changed = changed or composer.f(onBack) or composer.h(shape) or composer.h(session)
            changed = changed or composer.h(items)
            changed = changed or composer.h(tabs)
            changed = changed or composer.f(onItemClick)
            var listContent = composer.Q()
            if (changed || listContent === empty) {
                val content = SidebarListContent(
                    uiState, items, tabs, mapEnabled, label, listState, onSelect, shape, hiddenState,
                    inputState, onBack, loadingState, titleState, selectedState, session, onItemClick
                )
                composer.n0(content)
                listContent = content
            }

            // Hands the remembered content builder to vl.g_2.G with the faded, tagged modifier,
            // listSettings and the padding p.
            vl.g_2.G(
                columnMod, listSettings, p, null, null, null, false, null, listContent as (Any?) -> Any?,
                composer, 0, 504
            )
            // Closes the column node, then the outer group opened for this branch.
            composer.p(true)
            composer.p(false)
        }
        return Unit
    }
}
