/*
 * Builds the sidebar's composable UI and its callbacks. sidebarPanel lays out the main content, a
 * scrim-covered sheet and an edge strip, and drives all three from one shared progress value.
 * sidebarPage reduces HomeState's tasks to those not linked to any gadget, filters them by the
 * search text and passes them, with four shared flags (more page, search requested, search active,
 * search text), to PageContent and the header. The remaining functions render single pieces: a
 * badge, the header, menu items, rows, the search bar, the rewind button and task rows. Every
 * function folds a change bit for each argument into `dirty`, runs its body only when composer.T
 * allows it (otherwise it calls composer.W), and ends by storing a restart object that holds its
 * arguments. Remembered values all follow one pattern: read composer.Q, rebuild the value when the
 * result is the p1.l_2.a sentinel or a tracked input changed, and pass the new value to
 * composer.n0.
 */
package app.ui2

import android.os.Build
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import home.FocusOnOpen
import home.HomeState
import home.HomeViewModel
import home.ItemSemantics
import home.RewindSemantics
import home.SelectionEffect
import app.model2.Gadget
import app.model2.Metric
import model.NoUnread
import app.model2.SwipeDirection
import model.TaskOrder
import app.model2.TaskSummary
import rewind.EdgeSwipeEffect
import rewind.RewindController
import rewind.RewindState

/**
 * Read once when the file's class is loaded. sidebarPanel uses it to choose the scrim alpha: 0.96
 * on versions below Build.VERSION_CODES.S, otherwise 0.78 or 0.82 depending on the theme.
 */
@JvmField
val isAtLeastApi31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
/**
 * Has the same value as the 28.0f literal that sidebarPanel uses for the width of the edge strip.
 */
const val EDGE_HANDLE_WIDTH: Float = 28f
/**
 * sidebarPage passes this value as the upper bound argument of the page's width modifier.
 */
const val PANEL_WIDTH: Float = 560f
/**
 * sidebarPanel converts this value with density.c0 into the swipe threshold that PanelDragEnd uses
 * to decide the outcome of a drag.
 */
const val PANEL_MIN_WIDTH: Float = 500f

/**
 * The count's field is the bits with value 2 or 4, and the modifier's field is the bits with value
 * 16 or 32. When the caller's changed already fills a field, that field is copied unchanged;
 * otherwise the composer fills it.
 */
fun UnreadCountBadge(count: Int, changed: Int, modifier: d2.r_2, composer: p1.p_2) {
    composer.e0(1528610766)
    // Worked example: with changed = 0 and composer.d(count) returning true, dirty becomes 4. With
    // changed = 6, composer.d is not called and dirty stays 6.
    var dirty = if ((changed and 6) == 0) (if (composer.d(count)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    // 0x13 keeps bit 0, the 2 bit of the count and the 16 bit of the modifier. The comparison
    // equals 18 only when bit 0 is clear and both arguments are marked 2 and 16. Any 4 or 32 mark
    // leaves bit 1 or bit 4 clear, so the second argument to composer.T becomes true.
    if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
        val colors = composer.j(AppTheme.LocalColors) as AppColors
        val minSize = 20f
        // The 20f size goes through both p0.g2_2.i and p0.g2_2.s around the caller's modifier.
        // colors.badge and shape x0.e_2.a are then applied, followed by a 6f value, so the badge
        // keeps at least that size when the label is a single digit.
        val badgeModifier = p0.f_2.F(
            j0.p_2.f(p0.g2_2.s(p0.g2_2.i(modifier, minSize, 0.0f, 2), minSize, 0.0f, 2), colors.badge, x0.e_2.a),
            6f,
            0.0f,
            2,
        )
        val measurePolicy = p0.q_2.d(d2.c_2.g, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.l()
        val materialized = d2.a_2.c(badgeModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(d3.g_2.f, measurePolicy, composer)
        p1.q_2.M(d3.g_2.e, localMap, composer)
        p1.q_2.A(composer, compositeKeyHash, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, materialized, composer)
        // The count is capped for display. A count of 150 shows "99+" and a count of 7 shows "7".
        // There is no lower bound here; sidebarItem calls this badge only for counts above zero.
        val label = if (count > 99) "99+" else count.toString()
        l1.f6_2.b(
            label, null, colors.onBadge, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
            (composer.j(l1.r6_2.a) as l1.q6_2).o, composer, 0, 0, 131066,
        )
        composer.p(true)
    } else {
        composer.W()
    }
    // The restart object receives the caller's original changed value, not dirty, so a rerun
    // recomputes every change bit from scratch.
    val scope = composer.u()
    if (scope != null) {
        scope.d = BadgeRestart(count, changed, modifier)
    }
}

/**
 * modifierA and modifierB are called with (composer, 6). modifierB is the base content and is
 * always emitted. modifierA is the sheet content and is emitted only while the panel is open or
 * still visible. onOpenChange has no field in dirty; its changes are detected separately through
 * composer.h and composer.f calls further down.
 */
fun sidebarPanel(
    isOpen: Boolean,
    onOpenChange: dk.c_2,
    isEdge: Boolean,
    modifierA: x1.d_2,
    modifierB: x1.d_2,
    composer: p1.p_2,
    changed: Int,
) {
    composer.e0(-1233884433)
    // Only isOpen (4 or 2) and isEdge (256 or 128) are added on top of changed here.
    val dirty = changed or (if (composer.g(isOpen)) 4 else 2) or (if (composer.g(isEdge)) 256 else 128)
    // 0x2493 keeps bit 0 plus the low bit of each argument field (2, 16, 128, 1024, 8192). The sum
    // 9362 therefore means nothing is marked as changed.
    if (composer.T(dirty and 1, (dirty and 0x2493) != 9362)) {
        val focusManager = composer.j(e3.n1_2.i) as i2.l_2
        val density = composer.j(e3.n1_2.h) as a4.c_2
        var scopeValue = composer.Q()
        val empty = p1.l_2.a
        if (scopeValue === empty) {
            scopeValue = p1.q_2.r(composer)
            composer.n0(scopeValue)
        }
        val coroutineScope = scopeValue as ok.x_2
        // openBits equals 4 exactly when isOpen was reported as changed on this pass. Several
        // remembered values below use this test to decide whether to rebuild.
        val openBits = dirty and 0xe
        // The drag-end, cancel and panel-semantics callbacks receive these wrappers instead of the
        // raw values. They are rebuilt when composer.f reports that a wrapper changed.
        val openState = p1.q_2.K(isOpen, composer)
        val onOpenChangeState = p1.q_2.K(onOpenChange, composer)
        val viewHandle = SidebarParts.rememberViewHandle(composer)
        // wasOpen is seeded from isOpen on the first pass only. After that, FocusOnOpen receives
        // the same holder on every rebuild.
        var wasOpenValue = composer.Q()
        if (wasOpenValue === empty) {
            wasOpenValue = p1.q_2.E(isOpen)
            composer.n0(wasOpenValue)
        }
        val wasOpen = wasOpenValue as p1.t0_2
        // The focus effect is rebuilt when isOpen, focusManager or viewHandle changes, and it is
        // launched keyed on isOpen.
        val focusChanged = (openBits == 4) or composer.h(focusManager) or composer.h(viewHandle)
        var focusEffect = composer.Q()
        if (focusChanged || focusEffect === empty) {
            focusEffect = FocusOnOpen(isOpen, focusManager, viewHandle, wasOpen, null)
            composer.n0(focusEffect)
        }
        p1.q_2.g(focusEffect as dk.e_2, isOpen, composer)
        // isEdge's field is 0x380, and 256 in that field means changed. EdgeSwipeEffect captures
        // onOpenChange at the moment it is built, and only an isEdge change or an empty slot
        // builds it again.
        val edgeChanged = (dirty and 0x380) == 256
        var edgeEffect = composer.Q()
        if (edgeChanged || edgeEffect === empty) {
            edgeEffect = EdgeSwipeEffect(isEdge, onOpenChange, null, 2)
            composer.n0(edgeEffect)
        }
        p1.q_2.g(edgeEffect as dk.e_2, isEdge, composer)
        var progressValue = composer.Q()
        if (progressValue === empty) {
            // Progress starts at 1.0 when the panel is already open on the first pass and at 0.0
            // otherwise. From then on PanelAnimation, keyed on isOpen, moves it, and the layers,
            // drag handler and visibility all read the same object.
            progressValue = h0.c_2.a(if (isOpen) 1.0f else 0.0f)
            composer.n0(progressValue)
        }
        val progress = progressValue as h0.b_2
        val animateChanged = composer.h(progress) or (openBits == 4)
        var animateEffect = composer.Q()
        if (animateChanged || animateEffect === empty) {
            animateEffect = PanelAnimation(progress, isOpen, null, 0)
            composer.n0(animateEffect)
        }
        p1.q_2.g(animateEffect as dk.e_2, isOpen, composer)
        var visibleValue = composer.Q()
        if (visibleValue === empty) {
            // panelVisible is derived from progress and built only once. It keeps the sheet
            // composed while a closing animation is still running.
            visibleValue = p1.q_2.t(a2.e_2(progress, 24))
            composer.n0(visibleValue)
        }
        val panelVisible = visibleValue as p1.r2_2
        var widthValue = composer.Q()
        if (widthValue === empty) {
            // Starts at 1.0f and is overwritten by WidthTracker when fillMaxSize is measured. The
            // drag handler reads it through the same holder.
            widthValue = p1.y0_2(1.0f)
            composer.n0(widthValue)
        }
        val panelWidth = widthValue as p1.y0_2
        val colors = composer.j(AppTheme.LocalColors) as AppColors
        val scrimBase = colors.scrim
        // This is a reference comparison, so only the exact AppTheme.DarkColors instance picks the
        // 0.78 alpha; any other palette uses 0.82.
        val isDark = colors === AppTheme.DarkColors
        val scrimColor = k2.t.c(if (!isAtLeastApi31) 0.96f else if (isDark) 0.78f else 0.82f, scrimBase)
        val swipeThreshold = density.c0(PANEL_MIN_WIDTH)
        // Worked example: with isEdge false, direction is null and no swipe handler is attached.
        // With isEdge true, an open panel gets Leftward and a closed panel gets FromEdge.
        val direction: SwipeDirection? = if (!isEdge) {
            null
        } else if (isOpen) {
            SwipeDirection.Leftward
        } else {
            SwipeDirection.FromEdge
        }
        val fillMaxSize = p0.g2_2.c
        var widthTracker = composer.Q()
        if (widthTracker === empty) {
            widthTracker = WidthTracker(panelWidth, 1)
            composer.n0(widthTracker)
        }
        val measured = b3.x_2.o(fillMaxSize, widthTracker as dk.c_2)
        // The drag callback captures coroutineScope, progress and panelWidth. Only the first two
        // are checked here, because panelWidth's holder is created once and never replaced.
        val dragChanged = composer.h(coroutineScope) or composer.h(progress)
        var dragValue = composer.Q()
        if (dragChanged || dragValue === empty) {
            dragValue = a2.i_2(coroutineScope, progress, panelWidth, 16)
            composer.n0(dragValue)
        }
        val onDrag = dragValue as dk.c_2
        // swipeThreshold is part of this check, so a change in density also rebuilds PanelDragEnd
        // with the new pixel threshold.
        val dragEndChanged = composer.f(onOpenChangeState) or composer.h(coroutineScope) or
            composer.h(progress) or composer.c(swipeThreshold)
        var dragEndValue = composer.Q()
        if (dragEndChanged || dragEndValue === empty) {
            dragEndValue = PanelDragEnd(progress, swipeThreshold, coroutineScope, onOpenChangeState)
            composer.n0(dragEndValue)
        }
        val onDragEnd = dragEndValue as dk.c_2
        val cancelChanged = composer.f(onOpenChangeState) or composer.h(coroutineScope) or
            composer.h(progress) or composer.f(openState)
        var cancelValue = composer.Q()
        if (cancelChanged || cancelValue === empty) {
            // cb.m_2 is built with code 5 here. sidebarPage builds it with code 6 for the search
            // toggle, so the trailing integer selects the behaviour.
            cancelValue = cb.m_2(openState, coroutineScope, onOpenChangeState, progress, 5)
            composer.n0(cancelValue)
        }
        val onDragCancel = cancelValue as dk.a_2
        // Swipes are only tracked while the edge gesture is enabled.
        val rootModifier = if (direction != null) {
            x2.e0_2.b(measured, direction, PanelSwipeHandler(direction, onDragEnd, onDrag, onDragCancel, 0))
        } else {
            measured
        }
        // Three nested boxes follow: the root carries the measurement and swipe modifier, the
        // content layer carries PanelLayer(progress, 0), and the inner box carries the base
        // content.
        val topStart = d2.c_2.a
        val rootPolicy = p0.q_2.d(topStart, false)
        val rootHash = composer.T.hashCode()
        val rootLocals = composer.l()
        val rootMaterialized = d2.a_2.c(rootModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, rootPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, rootLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, rootHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, rootMaterialized, composer)
        // The content layer and the sheet layer at PanelLayer(progress, 1) read the same progress
        // value. Both are rebuilt when that object changes.
        val contentLayerChanged = composer.h(progress)
        var contentLayer = composer.Q()
        if (contentLayerChanged || contentLayer === empty) {
            contentLayer = PanelLayer(progress, 0)
            composer.n0(contentLayer)
        }
        val contentModifier = SidebarParts.decoratePanel(k2.z.o(fillMaxSize, contentLayer as dk.c_2), 0.0f, composer, 0, 1)
        val contentPolicy = p0.q_2.d(topStart, false)
        val contentHash = composer.T.hashCode()
        val contentLocals = composer.l()
        val contentMaterialized = d2.a_2.c(contentModifier, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, contentPolicy, composer)
        p1.q_2.M(setLocals, contentLocals, composer)
        hg.d_2.w(contentHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, contentMaterialized, composer)
        val modifierRoot = d2.o_2.a
        val innerModifier: d2.r_2
        // The value from SidebarLambdas(27) is applied to the inner box only while the panel is
        // open. Both branches open and close their own keyed group, so switching branches does not
        // reuse the other branch's remembered slot.
        if (isOpen) {
            composer.c0(-1338150437)
            var hideSemantics = composer.Q()
            if (hideSemantics === empty) {
                hideSemantics = SidebarLambdas(27)
                composer.n0(hideSemantics)
            }
            innerModifier = l3.q_2.a(modifierRoot, hideSemantics as dk.c_2)
            composer.p(false)
        } else {
            composer.c0(-1338149493)
            composer.p(false)
            innerModifier = modifierRoot
        }
        val innerPolicy = p0.q_2.d(topStart, false)
        val innerHash = composer.T.hashCode()
        val innerLocals = composer.l()
        val innerMaterialized = d2.a_2.c(innerModifier, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, innerPolicy, composer)
        p1.q_2.M(setLocals, innerLocals, composer)
        hg.d_2.w(innerHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, innerMaterialized, composer)
        // Each of the two p(true) calls that follow closes one of the boxes opened above (inner,
        // then content layer), so they must stay paired with the g0 calls.
        modifierB.invoke(composer, 6)
        composer.p(true)
        composer.p(true)
        // The sheet is skipped only when the panel is closed and panelVisible is false. During a
        // close animation isOpen is already false, so the sheet stays until progress drops far
        // enough.
        if (!isOpen && !(panelVisible.value as Boolean)) {
            composer.c0(1867019513)
            composer.p(false)
        } else {
            composer.c0(1307138320)
            var handlerValue = composer.Q()
            if (handlerValue === empty) {
                // The handler is stored once. Together with pj.b0_2.a it is attached to the
                // full-size box so pointer input over the sheet area goes to this handler.
                handlerValue = PointerHandlers.swallow
                composer.n0(handlerValue)
            }
            val handler = handlerValue as PointerInputEventHandler
            val blocking = x2.e0_2.b(fillMaxSize, pj.b0_2.a, handler)
            val stateChanged = composer.f(onOpenChangeState)
            var panelSemantics = composer.Q()
            if (stateChanged || panelSemantics === empty) {
                // d1.j_2 with code 12 reads onOpenChangeState. It is applied with false through
                // l3.q_2.b and is tagged "sidebar.panel".
                panelSemantics = d1.j_2(12, onOpenChangeState)
                composer.n0(panelSemantics)
            }
            val panelModifier = e3.j0_2.t(l3.q_2.b(blocking, false, panelSemantics as dk.c_2), "sidebar.panel")
            val panelPolicy = p0.q_2.d(topStart, false)
            val panelHash = composer.T.hashCode()
            val panelLocals = composer.l()
            val panelMaterialized = d2.a_2.c(panelModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, panelPolicy, composer)
            p1.q_2.M(setLocals, panelLocals, composer)
            hg.d_2.w(panelHash, composer, setHash, composer, applyHash)
            p1.q_2.M(setModifier, panelMaterialized, composer)
            val closeChanged = composer.h(onOpenChange)
            var closeValue = composer.Q()
            if (closeChanged || closeValue === empty) {
                // Rebuilt when onOpenChange changes, so back uses the current callback.
                closeValue = BoundCall(onOpenChange, 13)
                composer.n0(closeValue)
            }
            // isOpen is the enabled flag, and openBits passes isOpen's change field straight
            // through.
            jc.f0_2.a(isOpen, closeValue as dk.a_2, composer, openBits, 0)
            val layerChanged = composer.h(progress)
            var panelLayer = composer.Q()
            if (layerChanged || panelLayer === empty) {
                panelLayer = PanelLayer(progress, 1)
                composer.n0(panelLayer)
            }
            val layered = k2.z.o(fillMaxSize, panelLayer as dk.c_2)
            // composer.e checks the scrim colour value, so switching between themes or API levels
            // rebuilds the draw callback from bb.t.
            val scrimChanged = composer.e(scrimColor)
            var scrimValue = composer.Q()
            if (scrimChanged || scrimValue === empty) {
                scrimValue = bb.t(scrimColor, 3)
                composer.n0(scrimValue)
            }
            val sheetModifier = h2.g_2.d(layered, scrimValue as dk.c_2)
            val sheetPolicy = p0.q_2.d(topStart, false)
            val sheetHash = composer.T.hashCode()
            val sheetLocals = composer.l()
            val sheetMaterialized = d2.a_2.c(sheetModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, sheetPolicy, composer)
            p1.q_2.M(setLocals, sheetLocals, composer)
            hg.d_2.w(sheetHash, composer, setHash, composer, applyHash)
            p1.q_2.M(setModifier, sheetMaterialized, composer)
            modifierA.invoke(composer, 6)
            composer.p(true)
            composer.p(true)
            // The three closing calls end the sheet box, the panel box and the group opened with
            // key 1307138320, in that order.
            composer.p(false)
        }
        // The edge strip exists only while the edge gesture is enabled and the panel is closed.
        // Its offset callback is rebuilt when density changes, and the strip is tagged
        // "sidebar.edge".
        if (isEdge && !isOpen) {
            composer.c0(1307158949)
            val strip = p0.g2_2.c(p0.g2_2.q(modifierRoot, 28.0f), 1.0f)
            val densityChanged = composer.f(density)
            var stripValue = composer.Q()
            if (densityChanged || stripValue === empty) {
                stripValue = EdgeStripOffset(density, 1)
                composer.n0(stripValue)
            }
            p0.q_2.a(e3.j0_2.t(j0.p_2.w(strip, stripValue as dk.c_2), "sidebar.edge"), composer, 0)
            composer.p(false)
        } else {
            composer.c0(1867648441)
            composer.p(false)
        }
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        // PanelRestart stores the caller's changed value together with both content lambdas.
        scope.d = PanelRestart(isOpen, onOpenChange, isEdge, modifierA, modifierB, changed)
    }
}

/**
 * `search` is compared with "brief" to choose the metric. onNewTask and onClose have no field in
 * dirty and are passed on as they arrive.
 */
fun sidebarPage(
    vm: HomeViewModel,
    state: HomeState,
    go: dk.c_2,
    onNewTask: dk.a_2,
    onClose: dk.a_2,
    onRewind: dk.a_2,
    search: String,
    composer: p1.p_2,
    changed: Int,
) {
    val gadgets = state.gadgets
    val tasks = state.tasks
    composer.e0(193810134)
    val dirty = changed or (if (composer.h(vm)) 4 else 2) or (if (composer.h(state)) 32 else 16) or
        (if (composer.h(go)) 256 else 128) or (if (composer.h(onRewind)) 131072 else 65536) or
        (if (composer.f(search)) 1048576 else 524288)
    // 0x92493 keeps bit 0 and the low bit of each of the seven argument fields. 599186 is the
    // value when all of them are marked unchanged.
    if (composer.T(dirty and 1, (0x92493 and dirty) != 599186)) {
        val hasActiveTask = state.activeTask() != null
        val rewindStatus = te.h_2.e(RewindController.status, composer)
        val focusManager = composer.j(e3.n1_2.i) as i2.l_2
        val density = composer.j(e3.n1_2.h) as a4.c_2
        // All four holders are created once per page instance: morePageOpen, searchRequested and
        // searchActive start false, and searchText starts empty. The same objects are shared with
        // PageContent, SearchBack, the header toggle and the effects below, so each of them sees
        // the others' writes.
        var morePageValue = composer.Q()
        val empty = p1.l_2.a
        if (morePageValue === empty) {
            morePageValue = p1.q_2.E(false)
            composer.n0(morePageValue)
        }
        val morePageOpen = morePageValue as p1.t0_2
        var requestedValue = composer.Q()
        if (requestedValue === empty) {
            requestedValue = p1.q_2.E(false)
            composer.n0(requestedValue)
        }
        val searchRequested = requestedValue as p1.t0_2
        var activeValue = composer.Q()
        if (activeValue === empty) {
            activeValue = p1.q_2.E(false)
            composer.n0(activeValue)
        }
        val searchActive = activeValue as p1.t0_2
        var textValue = composer.Q()
        if (textValue === empty) {
            textValue = p1.q_2.E("")
            composer.n0(textValue)
        }
        val searchText = textValue as p1.t0_2
        // Rows are recomputed only when tasks or gadgets change, not on every search keystroke.
        val tasksChanged = composer.f(tasks) or composer.f(gadgets)
        var rowsValue = composer.Q()
        if (tasksChanged || rowsValue === empty) {
            // Tasks that already belong to a gadget are left out of the list.
            val linkedIds = ArrayList<String>()
            // Gadgets whose task is null, or whose task id is null, add nothing. A task id shared
            // by two gadgets is added twice and collapses in the set.
            for (gadget in gadgets as Iterable<Gadget>) {
                val task = gadget.task
                val id = if (task != null) task.id else null
                if (id != null) {
                    linkedIds.add(id)
                }
            }
            // Worked example: gadgets linked to "a" and tasks a, b, c leave b and c in unlinked.
            // That list then goes with TaskOrder(4) to qj.m_2.G1.
            val linked = qj.m_2.T1(linkedIds) as Set<Any?>
            val unlinked = ArrayList<Any?>()
            for (row in tasks as Iterable<*>) {
                // Each task is cast to TaskSummary, so a task of any other type throws
                // ClassCastException.
                if (!linked.contains((row as TaskSummary).id)) {
                    unlinked.add(row)
                }
            }
            rowsValue = qj.m_2.G1(TaskOrder(4), unlinked)
            composer.n0(rowsValue)
        }
        val rows = rowsValue as List<*>
        val query = searchText.value as String
        // The filtered list is rebuilt when either the query text or the rows list changes.
        val rowsChanged = composer.f(rows)
        val queryChanged = composer.f(query) or rowsChanged
        var filteredValue = composer.Q()
        if (queryChanged || filteredValue === empty) {
            val currentQuery = searchText.value as String
            // A blank query keeps every row.
            if (lk.m_2.D0(currentQuery)) {
                filteredValue = rows
            } else {
                val matches = ArrayList<Any?>()
                for (row in rows) {
                    // The match is tested against each row's title, with true as the third
                    // argument. Rows stay in their existing order.
                    if (lk.m_2.o0((row as TaskSummary).title, currentQuery, true)) {
                        matches.add(row)
                    }
                }
                filteredValue = matches
            }
            composer.n0(filteredValue)
        }
        val filtered = filteredValue as List<*>
        // go's field is 0x380, and 256 in it means changed. The select callback and the settings
        // callback both use this test.
        val goBits = dirty and 0x380
        val goChanged = goBits == 256
        var selectValue = composer.Q()
        if (goChanged || selectValue === empty) {
            // FocusedGo captures focusManager but is rebuilt only when go changes or on the first
            // pass.
            selectValue = FocusedGo(focusManager, go, 1)
            composer.n0(selectValue)
        }
        val onSelect = selectValue as dk.c_2
        val selection = state.selection
        // The selection effect is keyed on the selected item's id, or on null when nothing is
        // selected. A new selection with the same id does not relaunch it.
        val selectionKey = if (selection != null) selection.id() else null
        val vmChanged = composer.h(vm)
        var selectionEffect = composer.Q()
        if (vmChanged || selectionEffect === empty) {
            selectionEffect = SelectionEffect(4, vm, null)
            composer.n0(selectionEffect)
        }
        p1.q_2.g(selectionEffect as dk.e_2, selectionKey, composer)
        // Worked example: with the more page open, or search requested, back is enabled. When both
        // are false, jc.f0_2.a receives false.
        val backEnabled = (morePageOpen.value as Boolean) || readFlag(searchRequested)
        val focusChanged = composer.h(focusManager)
        var backValue = composer.Q()
        if (focusChanged || backValue === empty) {
            // SearchBack holds all four shared holders. Only a focusManager change rebuilds it,
            // because the holders themselves never change.
            backValue = SearchBack(searchRequested, focusManager, searchActive, searchText, morePageOpen)
            composer.n0(backValue)
        }
        jc.f0_2.a(backEnabled, backValue as dk.a_2, composer, 0, 0)
        var requesterValue = composer.Q()
        if (requesterValue === empty) {
            requesterValue = i2.t()
            composer.n0(requesterValue)
        }
        val focusRequester = requesterValue as i2.t
        // The request effect is built once but relaunched whenever searchRequested's value flips,
        // and it receives the shared focusRequester.
        val requested = readFlag(searchRequested)
        var requestEffect = composer.Q()
        if (requestEffect === empty) {
            requestEffect = androidx.lifecycle.r_2(focusRequester, searchRequested, null, 9)
            composer.n0(requestEffect)
        }
        p1.q_2.g(requestEffect as dk.e_2, requested, composer)
        val imeInsets = p0.q0_2.e(composer).c
        val activeKey = searchActive.value as Boolean
        val insetsChanged = composer.f(imeInsets) or composer.f(density) or composer.h(focusManager)
        var insetsEffect = composer.Q()
        if (insetsChanged || insetsEffect === empty) {
            // The effect is rebuilt when the inset, density or focus manager changes, and
            // relaunched when searchActive flips.
            insetsEffect = androidx.lifecycle.p0_2(searchActive, imeInsets, density, focusManager, null, 29)
            composer.n0(insetsEffect)
        }
        p1.q_2.g(insetsEffect as dk.e_2, activeKey, composer)
        val listState = r0.x_2.a(0, 3, composer)
        val active = searchActive.value as Boolean
        val listChanged = composer.f(listState)
        var scrollEffect = composer.Q()
        if (listChanged || scrollEffect === empty) {
            // ScrollReset is relaunched whenever searchActive flips, acting on the same listState
            // that PageContent receives.
            scrollEffect = ScrollReset(listState, searchActive, null, 0)
            composer.n0(scrollEffect)
        }
        p1.q_2.g(scrollEffect as dk.e_2, active, composer)
        val navInsets = p0.q0_2.e(composer).e
        // bottomInset is derived from navInsets and converted through density.K. It is used both
        // by PageContent and as the header's bottom padding.
        val bottomInset = (composer.j(e3.n1_2.h) as a4.c_2).K(navInsets.e().d)
        // Worked example: search = "brief" gives NoUnread. Any other string computes
        // Unread.metricFor(state, "brief").
        val metric: Metric = if (search != "brief") Unread.metricFor(state, "brief") else NoUnread
        val modifierRoot = d2.o_2.a
        val fullWidth = p0.g2_2.c(modifierRoot, 1.0f)
        val safeDrawing = p0.q0_2.e(composer).l
        val sides = p0.f_2.h or 0x10
        // The page takes the full width, receives the safe-drawing inset for the sides in `sides`,
        // and is limited by PANEL_WIDTH before a final 1.0f value is applied.
        val pageModifier = p0.g2_2.e(
            p0.g2_2.s(p0.f_2.O(fullWidth, p0.j1_2(safeDrawing, sides)), 0.0f, PANEL_WIDTH, 1),
            1.0f,
        )
        val pagePolicy = p0.q_2.d(d2.c_2.a, false)
        val pageHash = composer.T.hashCode()
        val pageLocals = composer.l()
        val pageMaterialized = d2.a_2.c(pageModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(d3.g_2.f, pagePolicy, composer)
        p1.q_2.M(d3.g_2.e, pageLocals, composer)
        p1.q_2.A(composer, pageHash, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, pageMaterialized, composer)
        val moreOpen = morePageOpen.value as Boolean
        val fillMaxSize = p0.g2_2.c
        // The transition function from SidebarLambdas(28) is created once. It is handed with
        // moreOpen to g0.j_2.b under the label "sidebar page".
        var transitionValue = composer.Q()
        if (transitionValue === empty) {
            transitionValue = SidebarLambdas(28)
            composer.n0(transitionValue)
        }
        val transition = transitionValue as dk.c_2
        // PageContent receives both rows and filtered, plus the four shared holders, so it can
        // switch between the full list and the search result itself.
        val content = PageContent(
            hasActiveTask, state, metric, bottomInset, onClose, vm, focusManager, go, morePageOpen,
            focusRequester, listState, search, rewindStatus, onRewind, rows, filtered, onSelect,
            searchRequested, searchText, searchActive,
        )
        val searchShownState: p1.r2_2 = searchRequested
        g0.j_2.b(
            moreOpen, fillMaxSize, transition, null, "sidebar page", null,
            x1.i_2.c(890292525, content, composer), composer, 1597872,
        )
        // The header is hidden while the more page is open or search is active. Its remembered
        // callbacks sit in a keyed group, which is closed immediately when it is hidden.
        if (!(morePageOpen.value as Boolean) && !(searchActive.value as Boolean)) {
            composer.c0(-331096815)
            val searchShown = searchShownState.value as Boolean
            val toggleChanged = composer.h(focusManager)
            var toggleValue = composer.Q()
            if (toggleChanged || toggleValue === empty) {
                // The search toggle reuses cb.m_2 with code 6 and the same holders that
                // closeSearch receives as parameters.
                toggleValue = cb.m_2(searchShownState, focusManager, searchActive, searchText, 6)
                composer.n0(toggleValue)
            }
            val onSearchToggle = toggleValue as dk.a_2
            val settingsChanged = composer.h(focusManager) or (goBits == 256)
            var settingsValue = composer.Q()
            if (settingsChanged || settingsValue === empty) {
                settingsValue = FocusedAction(focusManager, go, 3)
                composer.n0(settingsValue)
            }
            val onSettings = settingsValue as dk.a_2
            val bottomEnd = d2.c_2.r
            // onNewTask fills sidebarHeader's first parameter, and that parameter becomes the
            // click of the "sidebar.conversations.new" button. searchShown fills isOpen, which
            // only drives the toggle's icon and its selected semantics.
            sidebarHeader(
                onNewTask,
                searchShown,
                onSearchToggle,
                onSettings,
                p0.f_2.H(p0.u_2.a.a(modifierRoot, bottomEnd), 0.0f, 0.0f, 0.0f, bottomInset, 7),
                composer,
                6,
            )
            composer.p(false)
        } else {
            composer.c0(-1673881198)
            composer.p(false)
        }
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        // Like the other functions, the restart keeps the caller's changed value instead of the
        // computed dirty.
        scope.d = PageRestart(vm, state, go, onNewTask, onClose, onRewind, search, changed)
    }
}

/**
 * Focus is cleared through i2.l_2.a before the flags change. Both visibility holders are set to
 * false and the text is emptied, so a later open starts with a blank query.
 */
fun closeSearch(
    focusManager: i2.l_2,
    searchVisible: p1.t0_2,
    visible: p1.t0_2,
    text: p1.t0_2,
) {
    i2.l_2.a(focusManager)
    val closed = false
    searchVisible.value = closed
    visible.value = closed
    text.value = ""
}

/**
 * Throws ClassCastException if the holder's value is not a Boolean.
 */
fun readFlag(state: p1.t0_2): Boolean {
    return state.value as Boolean
}

/**
 * Focus is cleared before onSearch runs, so the callback sees the focus already removed.
 */
fun submitSearch(
    focusManager: i2.l_2,
    onSearch: dk.c_2,
    query: String,
) {
    i2.l_2.a(focusManager)
    onSearch.invoke(query)
}

/**
 * Worked example: a paused state counts as recording, so it shows "Stop Rewind" on colors.accent.
 * A state that is both starting and recording shows "Starting Rewind" and is disabled.
 */
fun rewindButton(state: RewindState, onClick: dk.a_2, composer: p1.p_2, changed: Int) {
    composer.e0(503381846)
    val dirty = changed or (if (composer.h(state)) 4 else 2) or (if (composer.h(onClick)) 32 else 16)
    // enabled is declared outside the body. It is only lowered when the state is starting or
    // saving, and it stays true when the body is skipped.
    var enabled = true
    if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
        val colors = composer.j(AppTheme.LocalColors) as AppColors
        val recording = state.isRecording() || state.isPaused()
        val starting = state.isStarting()
        val saving = state.isSaving()
        if (starting || saving) {
            enabled = false
        }
        val startingLabel = state.isStarting()
        val savingLabel = state.isSaving()
        val label = when {
            startingLabel -> "Starting Rewind"
            savingLabel -> "Saving your Rewind"
            recording -> "Stop Rewind"
            else -> "Start Rewind"
        }
        val shape = x0.e_2.a
        val container = if (recording) colors.accent else colors.secondaryContainer
        val content = if (recording) colors.onAccent else colors.onSecondaryContainer
        val height = 36f
        // A disabled button is drawn at 0.6 alpha through h2.g_2.a, on top of its 36f height.
        val buttonModifier = h2.g_2.a(p0.g2_2.i(d2.o_2.a, height, 0.0f, 2), if (enabled) 1.0f else 0.6f)
        val labelChanged = composer.f(label)
        var semantics = composer.Q()
        if (labelChanged || semantics === p1.l_2.a) {
            // The semantics callback is rebuilt whenever the label text changes, so its content
            // always matches the visible label.
            semantics = RewindSemantics(label, 6)
            composer.n0(semantics)
        }
        // (dirty shr 3) and 0xe moves onClick's 16 or 32 mark to 2 or 4. For example, 32 becomes
        // 4, which is the slot the callee reads.
        l1.o5_2.b(
            onClick,
            e3.j0_2.t(l3.q_2.b(buttonModifier, false, semantics as dk.c_2), "sidebar.rewind"),
            enabled, shape, container, content, 0.0f, null, null,
            x1.i_2.c(2138889323, RewindContent(recording, enabled, state), composer),
            composer, (dirty shr 3) and 0xe, 960,
        )
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = d1.o_2(state, onClick, changed, 12)
    }
}

/**
 * Each field of changed is used as-is when it is non-zero; otherwise the composer fills it. The
 * fields are onBack 4/2, isOpen 32/16, onSearch 256/128, onSettings 2048/1024 and modifier
 * 16384/8192.
 */
fun sidebarHeader(
    onBack: dk.a_2,
    isOpen: Boolean,
    onSearch: dk.a_2,
    onSettings: dk.a_2,
    modifier: d2.r_2,
    composer: p1.p_2,
    changed: Int,
) {
    composer.e0(-412632095)
    var dirty = if ((changed and 6) == 0) (if (composer.h(onBack)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(isOpen)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onSearch)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onSettings)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 16384 else 8192)
    }
    // 9362 is 2+16+128+1024+8192, the unchanged mark of every field, with bit 0 clear.
    if (composer.T(dirty and 1, (dirty and 0x2493) != 9362)) {
        val colors = composer.j(AppTheme.LocalColors) as AppColors
        val fullWidth = p0.g2_2.e(modifier, 1.0f)
        val horizontal = 20f
        val bottom = 12f
        val rowModifier = p0.f_2.G(fullWidth, horizontal, 8f, horizontal, bottom)
        val centerVertically = d2.c_2.x
        val rowPolicy = p0.z1_2.a(p0.k_2.e, centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, rowLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, rowHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, rowMaterialized, composer)
        val shape = x0.e_2.a
        val container = colors.accent
        val content = colors.onAccent
        val elevation = 6f
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        val newTaskModifier = p0.f_2.H(p0.h1_2(1.0f, false), 0.0f, 0.0f, bottom, 0.0f, 11)
        val controlHeight = 52f
        // (dirty and 0xe) passes onBack's field directly as the first argument's field, and
        // 0xc00000 is added to it.
        l1.o5_2.b(
            onBack,
            e3.j0_2.t(p0.g2_2.i(newTaskModifier, controlHeight, 0.0f, 2), "sidebar.conversations.new"),
            false, shape, container, content, elevation, null, null, ComposableContent.newTask,
            composer, (dirty and 0xe) or 0xc00000, 836,
        )
        val shadowColor = colors.shadow
        val modifierRoot = d2.o_2.a
        val pillModifier = p0.f_2.F(
            j0.p_2.h(
                j0.p_2.f(h2.g_2.h(modifierRoot, 7f, shape, false, shadowColor, shadowColor), colors.surface, shape),
                1f,
                colors.outline,
                shape,
            ),
            4f,
            0.0f,
            2,
        )
        val pillPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
        val pillHash = composer.T.hashCode()
        val pillLocals = composer.l()
        val pillMaterialized = d2.a_2.c(pillModifier, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, pillPolicy, composer)
        p1.q_2.M(setLocals, pillLocals, composer)
        hg.d_2.w(pillHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, pillMaterialized, composer)
        val toggleSize = p0.g2_2.m(modifierRoot, controlHeight)
        // isOpen's field is 0x70, and 32 in it means changed. SelectedSemantics is rebuilt only
        // then, or on the first pass.
        val openChanged = (dirty and 0x70) == 32
        var toggleSemantics = composer.Q()
        if (openChanged || toggleSemantics === p1.l_2.a) {
            toggleSemantics = SelectedSemantics(isOpen, 1)
            composer.n0(toggleSemantics)
        }
        // (dirty shr 6) and 0xe moves onSearch's 256 mark to 4. SearchToggleIcon receives isOpen
        // and colors.
        l1.x3.f(
            onSearch,
            e3.j0_2.t(l3.q_2.b(toggleSize, false, toggleSemantics as dk.c_2), "sidebar.search.toggle"),
            false, null, null,
            x1.i_2.c(-1912620857, SearchToggleIcon(isOpen, colors, 0), composer),
            composer, ((dirty shr 6) and 0xe) or 0x180000, 60,
        )
        // (dirty shr 9) and 0xe moves onSettings' 2048 mark to 4.
        l1.x3.f(
            onSettings,
            e3.j0_2.t(p0.g2_2.m(modifierRoot, controlHeight), "sidebar.settings"),
            false, null, null,
            x1.i_2.c(116640638, a2.a_2(colors, 15), composer),
            composer, ((dirty shr 9) and 0xe) or 0x180030, 60,
        )
        composer.p(true)
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = HeaderRestart(onBack, isOpen, onSearch, onSettings, modifier, changed)
    }
}

/**
 * The defaults bits choose fallbacks: 8 sets metric to NoUnread, 0x10 sets count to 0 and 0x20
 * sets extra to null. Worked example: defaults 56 applies all three, and defaults 40 keeps the
 * passed count but uses NoUnread and no trailing content.
 */
fun sidebarItem(
    label: String,
    icon: q2.f_2,
    route: String,
    metric: Metric?,
    count: Int,
    extra: dk.e_2?,
    onClick: dk.a_2,
    composer: p1.p_2,
    changed: Int,
    defaults: Int,
) {
    composer.e0(864495021)
    var dirty = if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(icon)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(route)) 256 else 128)
    }
    var metricValue = metric
    if ((changed and 0xc00) == 0) {
        // When the metric default bit is set, the composer is not asked and the field is marked
        // 1024.
        dirty = dirty or (if ((defaults and 8) == 0 && composer.h(metric)) 2048 else 1024)
    }
    val countDefault = defaults and 0x10
    if (countDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.d(count)) 16384 else 8192)
    }
    val extraDefault = defaults and 0x20
    var extraValue = extra
    if (extraDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.h(extra)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 1048576 else 524288)
    }
    var countValue = count
    if (composer.T(dirty and 1, (dirty and 0x92493) != 599186)) {
        composer.Y()
        // On this path the fallbacks are not applied and the values stay as passed; only the
        // metric field's bits are cleared when its default bit is set.
        if ((changed and 1) != 0 && !composer.C()) {
            composer.W()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
                metricValue = NoUnread
            }
            if (countDefault != 0) {
                countValue = 0
            }
            if (extraDefault != 0) {
                extraValue = null
            }
        }
        composer.q()
        val modifierRoot = d2.o_2.a
        val clickable = j0.p_2.l(h2.g_2.b(p0.g2_2.e(modifierRoot, 1.0f), x0.e_2.b(16f)), false, null, null, onClick, 15)
        // Semantics are rebuilt when the count field reads 16384, when the metric changes, or when
        // the label field reads 4.
        val countOrMetricChanged = ((dirty and 0xe000) == 16384) or composer.h(metricValue)
        val labelBits = dirty and 0xe
        val semanticsChanged = countOrMetricChanged or (labelBits == 4)
        var semantics = composer.Q()
        if (semanticsChanged || semantics === p1.l_2.a) {
            semantics = ItemSemantics(countValue, metricValue, label, 2)
            composer.n0(semantics)
        }
        val rowModifier = p0.f_2.E(
            p0.g2_2.i(e3.j0_2.t(l3.q_2.b(clickable, true, semantics as dk.c_2), route), 52f, 0.0f, 2),
            12f,
            8f,
        )
        val centerVertically = d2.c_2.x
        val rowPolicy = p0.z1_2.a(p0.k_2.g(14f), centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, rowLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, rowHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, rowMaterialized, composer)
        val iconBox = p0.g2_2.q(modifierRoot, 30f)
        val iconPolicy = p0.q_2.d(d2.c_2.g, false)
        val iconHash = composer.T.hashCode()
        val iconLocals = composer.l()
        val iconMaterialized = d2.a_2.c(iconBox, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, iconPolicy, composer)
        p1.q_2.M(setLocals, iconLocals, composer)
        hg.d_2.w(iconHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, iconMaterialized, composer)
        l1.i1_2.b(
            icon, null, p0.g2_2.m(modifierRoot, 22f),
            (composer.j(AppTheme.LocalColors) as AppColors).icon,
            composer, ((dirty shr 3) and 0xe) or 0x1b0, 0,
        )
        composer.p(true)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        val labelWeight = p0.h1_2(1.0f, true)
        val labelPolicy = p0.z1_2.a(p0.k_2.g(10f), centerVertically, composer, 54)
        val labelHash = composer.T.hashCode()
        val labelLocals = composer.l()
        val labelMaterialized = d2.a_2.c(labelWeight, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, labelPolicy, composer)
        p1.q_2.M(setLocals, labelLocals, composer)
        hg.d_2.w(labelHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, labelMaterialized, composer)
        val labelStyle = (composer.j(l1.r6_2.a) as l1.q6_2).g
        val textColor = AppTheme.primaryText(composer)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        l1.f6_2.b(
            label, p0.h1_2(1.0f, false), textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
            labelStyle, composer, labelBits, 24960, 110584,
        )
        // (dirty shr 9) and 0xe moves the metric's 2048 mark to 4. The dot is tagged with the
        // route followed by ".unread".
        SidebarParts.UnreadDot(metricValue, e3.j0_2.t(modifierRoot, "$route.unread"), composer, (dirty shr 9) and 0xe, 0)
        // The badge appears only for counts of 1 or more. (dirty shr 12) and 0xe moves the count's
        // 16384 mark to 4.
        if (countValue > 0) {
            composer.c0(1055695010)
            UnreadCountBadge(countValue, (dirty shr 12) and 0xe, e3.j0_2.t(modifierRoot, "$route.attention"), composer)
        } else {
            composer.c0(-1633134435)
        }
        composer.p(false)
        composer.p(true)
        val trailing = extraValue
        if (trailing == null) {
            composer.c0(-377063472)
            composer.p(false)
        } else {
            composer.c0(-1259089327)
            // (dirty shr 15) and 0xe moves extra's 0x30000 field into the low field before the
            // trailing content is drawn.
            hg.d_2.t((dirty shr 15) and 0xe, trailing, composer, false)
        }
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        // The restart receives the values after the fallbacks were applied, together with the
        // original defaults, so a rerun resolves them the same way.
        scope.d = ItemRestart(label, icon, route, metricValue, countValue, extraValue, onClick, changed, defaults)
    }
}

/**
 * Items are emitted in the order of the list, and each recognised key becomes one sidebarItem.
 * Unknown keys emit only an empty keyed group, and a repeated key is emitted again. onBack has no
 * field in dirty.
 */
fun sidebarItems(
    items: ArrayList<String>,
    metric: Metric,
    count: Int,
    enabled: Boolean,
    progress: Float,
    onBack: dk.a_2,
    onJoin: dk.a_2,
    go: dk.c_2,
    composer: p1.p_2,
    changed: Int,
) {
    composer.e0(-1766397989)
    val dirty = changed or (if (composer.h(items)) 4 else 2) or (if (composer.h(metric)) 32 else 16) or
        (if (composer.d(count)) 256 else 128) or (if (composer.g(enabled)) 2048 else 1024) or
        (if (composer.c(progress)) 16384 else 8192) or (if (composer.h(onJoin)) 1048576 else 524288) or
        (if (composer.h(go)) 8388608 else 4194304)
    if (composer.T(dirty and 1, (0x492493 and dirty) != 4793490)) {
        val scrolled = j0.p_2.t(p0.g2_2.c, j0.p_2.s(composer), false, true)
        val gap = 12f
        val pageModifier = e3.j0_2.t(
            p0.f_2.H(p0.f_2.F(scrolled, gap, 0.0f, 2), 0.0f, 8f, 0.0f, 24 + progress, 5),
            "sidebar.more.page",
        )
        val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnMaterialized = d2.a_2.c(pageModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, columnLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, columnHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, columnMaterialized, composer)
        val modifierRoot = d2.o_2.a
        val small = 4f
        val headerModifier = p0.f_2.H(
            p0.g2_2.i(p0.g2_2.e(modifierRoot, 1.0f), 60f, 0.0f, 2),
            small, 0.0f, gap, small, 2,
        )
        val centerVertically = d2.c_2.x
        val headerPolicy = p0.z1_2.a(p0.k_2.g(gap), centerVertically, composer, 54)
        val headerHash = composer.T.hashCode()
        val headerLocals = composer.l()
        val headerMaterialized = d2.a_2.c(headerModifier, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, headerPolicy, composer)
        p1.q_2.M(setLocals, headerLocals, composer)
        hg.d_2.w(headerHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, headerMaterialized, composer)
        val backIcon = SidebarIcons.back.value as q2.f_2
        AppTheme.BackButton(3504, 48, e3.j0_2.t(modifierRoot, "sidebar.more.back"), onBack, "Back", composer, backIcon, false)
        val titleStyle = (composer.j(l1.r6_2.a) as l1.q6_2).e
        val textColor = AppTheme.primaryText(composer)
        var titleSemantics = composer.Q()
        val empty = p1.l_2.a
        if (titleSemantics === empty) {
            titleSemantics = SidebarLambdas(25)
            composer.n0(titleSemantics)
        }
        l1.f6_2.b(
            "More", l3.q_2.b(modifierRoot, false, titleSemantics as dk.c_2), textColor, 0L, null, null, 0L, null,
            0L, 2, false, 1, 0, titleStyle, composer, 6, 24960, 110584,
        )
        composer.p(true)
        composer.c0(-68640746)
        // go's field is 0x1c00000, and 8388608 in it means changed. Every BoundCall below is
        // rebuilt together when go changes, each in its own keyed group.
        val goChanged = (dirty and 0x1c00000) == 8388608
        for (key in items) {
            when (key) {
                "scheduled" -> {
                    composer.c0(-68635556)
                    val icon = SidebarIcons.schedule.value as q2.f_2
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 12)
                        composer.n0(onClick)
                    }
                    // changed 390 is 0x186. It fills sidebarItem's label field with 6 and its
                    // route field with 0x180, so neither is checked again, and defaults 56 turns
                    // the passed null metric into NoUnread.
                    sidebarItem("Triggers", icon, "sidebar.scheduled", null, 0, null, onClick as dk.a_2, composer, 390, 56)
                    composer.p(false)
                }
                "map" -> {
                    composer.c0(-68624039)
                    val icon = SidebarIcons.home.value as q2.f_2
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 16)
                        composer.n0(onClick)
                    }
                    sidebarItem("Home", icon, "sidebar.map", null, 0, null, onClick as dk.a_2, composer, 390, 56)
                    composer.p(false)
                }
                "feed" -> {
                    composer.c0(-68639732)
                    val icon = SidebarIcons.moments.value as q2.f_2
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 11)
                        composer.n0(onClick)
                    }
                    // (dirty shl 6) and 0x1c00 moves this function's metric mark from 32 or 16 to
                    // 2048 or 1024. Defaults 48 keeps the passed metric and applies the count and
                    // extra fallbacks.
                    sidebarItem(
                        "Moments", icon, "sidebar.feed", metric, 0, null, onClick as dk.a_2, composer,
                        ((dirty shl 6) and 0x1c00) or 0x186, 48,
                    )
                    composer.p(false)
                }
                "plan" -> {
                    composer.c0(-68617041)
                    val icon = SidebarIcons.plan.value as q2.f_2
                    // The badge lambda is built from `enabled` and passed as extra. changed 196998
                    // is 0x30186, which marks extra's field, and defaults 24 leaves extra unset.
                    val badge = x1.i_2.c(-849980639, PlanBadge(enabled, 0), composer)
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 17)
                        composer.n0(onClick)
                    }
                    sidebarItem("Vela Plus", icon, "sidebar.plan", null, 0, badge, onClick as dk.a_2, composer, 196998, 24)
                    composer.p(false)
                }
                "browser" -> {
                    composer.c0(-68627183)
                    val icon = SidebarIcons.browser()
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 15)
                        composer.n0(onClick)
                    }
                    sidebarItem("Browser", icon, "sidebar.browser", null, 0, null, onClick as dk.a_2, composer, 390, 56)
                    composer.p(false)
                }
                "joinFamily" -> {
                    composer.c0(-68620425)
                    // (dirty and 0x380000) keeps onJoin's field, which already sits in
                    // sidebarItem's onClick position, so the mark is passed through without a
                    // shift.
                    sidebarItem(
                        "Join a group", SidebarIcons.group(), "sidebar.joinFamily", null, 0, null, onJoin, composer,
                        (dirty and 0x380000) or 0x186, 56,
                    )
                    composer.p(false)
                }
                "connections" -> {
                    composer.c0(-68631780)
                    val icon = SidebarIcons.connections.value as q2.f_2
                    var onClick = composer.Q()
                    if (goChanged || onClick === empty) {
                        onClick = BoundCall(go, 14)
                        composer.n0(onClick)
                    }
                    // (dirty shl 6) and 0xe000 moves count's 256 or 128 mark to 16384 or 8192.
                    // Defaults 40 keeps the count so that the badge can appear.
                    sidebarItem(
                        "Connections", icon, "sidebar.connections", null, count, null, onClick as dk.a_2, composer,
                        ((dirty shl 6) and 0xe000) or 0x186, 40,
                    )
                    composer.p(false)
                }
                else -> {
                    composer.c0(-2127016483)
                    composer.p(false)
                }
            }
        }
        composer.p(false)
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = MoreRestart(items, metric, count, enabled, progress, onBack, onJoin, go, changed)
    }
}

/**
 * label has no field in dirty. Defaults bits: 8 sets enabled to false, 0x10 sets metric to
 * NoUnread, 0x20 sets extraA to null, 0x40 sets extraB to null and 0x80 sets content to null.
 * extraA is shown as a hint line, while extraB only reaches RowSemantics.
 */
fun sidebarRow(
    label: String,
    icon: q2.f_2,
    route: String,
    enabled: Boolean,
    metric: Metric?,
    extraA: String?,
    extraB: String?,
    content: dk.e_2?,
    onClick: dk.a_2,
    composer: p1.p_2,
    changed: Int,
    defaults: Int,
) {
    composer.e0(-737940519)
    val base = changed or (if (composer.f(icon)) 32 else 16)
    val enabledDefault = defaults and 8
    val withEnabled = if (enabledDefault != 0) {
        base or 0xc00
    } else {
        base or (if (composer.g(enabled)) 2048 else 1024)
    }
    var metricValue = metric
    val metricBits = if ((defaults and 0x10) == 0 && composer.h(metric)) 16384 else 8192
    val withMetric = withEnabled or metricBits
    val hintDefault = defaults and 0x20
    var hintValue = extraA
    val withHint = if (hintDefault != 0) {
        withMetric or 0x30000
    } else {
        withMetric or (if (composer.f(extraA)) 131072 else 65536)
    }
    val descriptionDefault = defaults and 0x40
    var descriptionValue = extraB
    var dirty = if (descriptionDefault != 0) {
        withHint or 0x180000
    } else {
        withHint or (if (composer.f(extraB)) 1048576 else 524288)
    }
    val contentDefault = defaults and 0x80
    if (contentDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.h(content)) 8388608 else 4194304)
    }
    dirty = dirty or (if (composer.h(onClick)) 67108864 else 33554432)
    var enabledValue = enabled
    val contentValue: dk.e_2?
    val metricShown: Metric?
    if (composer.T(dirty and 1, (dirty and 0x2492493) != 38347922)) {
        composer.Y()
        if ((changed and 1) != 0 && !composer.C()) {
            composer.W()
            if ((defaults and 0x10) != 0) {
                dirty = dirty and 0xe000.inv()
            }
            contentValue = content
        } else {
            if (enabledDefault != 0) {
                enabledValue = false
            }
            if ((defaults and 0x10) != 0) {
                dirty = dirty and 0xe000.inv()
                metricValue = NoUnread
            }
            if (hintDefault != 0) {
                hintValue = null
            }
            if (descriptionDefault != 0) {
                descriptionValue = null
            }
            contentValue = if (contentDefault != 0) null else content
        }
        composer.q()
        val modifierRoot = d2.o_2.a
        val clickable = j0.p_2.l(h2.g_2.b(p0.g2_2.e(modifierRoot, 1.0f), x0.e_2.b(16f)), false, null, null, onClick, 15)
        // Semantics are rebuilt when the enabled field reads 2048, when the metric changes, or
        // when extraB's field reads 1048576. A label change alone does not rebuild them.
        val semanticsChanged = ((dirty and 0x1c00) == 2048) or composer.h(metricValue) or
            ((0x380000 and dirty) == 1048576)
        var semantics = composer.Q()
        metricShown = metricValue
        if (semanticsChanged || semantics === p1.l_2.a) {
            semantics = RowSemantics(enabledValue, metricValue, descriptionValue, label, 0)
            composer.n0(semantics)
        }
        val rowModifier = p0.f_2.E(
            p0.g2_2.i(e3.j0_2.t(l3.q_2.b(clickable, true, semantics as dk.c_2), route), 56f, 0.0f, 2),
            12f,
            6f,
        )
        val centerVertically = d2.c_2.x
        val rowPolicy = p0.z1_2.a(p0.k_2.g(14f), centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, rowLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, rowHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, rowMaterialized, composer)
        val iconBox = p0.g2_2.q(modifierRoot, 30f)
        val iconPolicy = p0.q_2.d(d2.c_2.g, false)
        val iconHash = composer.T.hashCode()
        val iconLocals = composer.l()
        val iconMaterialized = d2.a_2.c(iconBox, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, iconPolicy, composer)
        p1.q_2.M(setLocals, iconLocals, composer)
        hg.d_2.w(iconHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, iconMaterialized, composer)
        l1.i1_2.b(
            icon, null, p0.g2_2.m(modifierRoot, 24f), AppTheme.primaryText(composer),
            composer, ((dirty shr 3) and 0xe) or 0x1b0, 0,
        )
        composer.p(true)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        val columnWeight = p0.h1_2(1.0f, true)
        val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnMaterialized = d2.a_2.c(columnWeight, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
        p1.q_2.M(setLocals, columnLocals, composer)
        hg.d_2.w(columnHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, columnMaterialized, composer)
        val titlePolicy = p0.z1_2.a(p0.k_2.g(10f), centerVertically, composer, 54)
        val titleHash = composer.T.hashCode()
        val titleLocals = composer.l()
        val titleMaterialized = d2.a_2.c(modifierRoot, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, titlePolicy, composer)
        p1.q_2.M(setLocals, titleLocals, composer)
        hg.d_2.w(titleHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, titleMaterialized, composer)
        val typography = l1.r6_2.a
        // The title style is the typography's e style with two nm.b_2.v values, 24 and 30, applied
        // through o3.p0_2.a.
        val titleStyle = o3.p0_2.a(
            (composer.j(typography) as l1.q6_2).e, 0L, nm.b_2.v(24), null, null, 0L, null, nm.b_2.v(30),
            null, null, 16646141,
        )
        val textColor = AppTheme.primaryText(composer)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        l1.f6_2.b(
            label, p0.h1_2(1.0f, false), textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
            titleStyle, composer, 6, 24960, 110584,
        )
        // (dirty shr 12) and 0xe moves the metric's 16384 mark to 4.
        SidebarParts.UnreadDot(metricShown, e3.j0_2.t(modifierRoot, "$route.unread"), composer, (dirty shr 12) and 0xe, 0)
        composer.p(true)
        val hint = hintValue
        if (hint != null) {
            composer.c0(-917858190)
            val hintStyle = (composer.j(typography) as l1.q6_2).n
            val hintColor = AppTheme.secondaryText(composer)
            // (dirty shr 15) and 0xe moves the hint's 131072 mark to 4. The hint text is tagged
            // with the route followed by ".hint".
            l1.f6_2.b(
                hint, e3.j0_2.t(modifierRoot, "$route.hint"), hintColor, 0L, null, null, 0L, null, 0L, 2, false,
                1, 0, hintStyle, composer, (dirty shr 15) and 0xe, 24960, 110584,
            )
            composer.p(false)
        } else {
            composer.c0(-917688093)
            composer.p(false)
        }
        composer.p(true)
        if (contentValue == null) {
            composer.c0(1688368676)
            composer.p(false)
        } else {
            composer.c0(-638273155)
            // (dirty shr 21) and 0xe moves the content field from 0xc00000 down to the low field.
            hg.d_2.t((dirty shr 21) and 0xe, contentValue, composer, false)
        }
        composer.p(true)
    } else {
        // When the body is skipped, the restart keeps the incoming metric and content. The other
        // fallbacks keep the values they were assigned before the check.
        composer.W()
        metricShown = metricValue
        contentValue = content
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = RowRestart(
            label, icon, route, enabledValue, metricShown, hintValue, descriptionValue, contentValue, onClick,
            changed, defaults,
        )
    }
}

/**
 * onQueryChange has no field in dirty. It reaches both the text field and SearchDecoration. 1170
 * is the unchanged mark for query, onCancel and modifier under mask 0x493.
 */
fun searchBar(
    query: String,
    onQueryChange: dk.c_2,
    onCancel: dk.a_2,
    modifier: d2.r_2,
    composer: p1.p_2,
    changed: Int,
) {
    composer.e0(1112917944)
    val dirty = changed or (if (composer.f(query)) 4 else 2) or (if (composer.h(onCancel)) 256 else 128) or
        (if (composer.f(modifier)) 2048 else 1024)
    if (composer.T(dirty and 1, (dirty and 0x493) != 1170)) {
        val colors = composer.j(AppTheme.LocalColors) as AppColors
        val modifierRoot = d2.o_2.a
        val vertical = 12f
        val rowModifier = p0.f_2.H(p0.g2_2.e(modifierRoot, 1.0f), 24f, vertical, vertical, 0.0f, 8)
        val centerVertically = d2.c_2.x
        val rowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
        p1.q_2.M(d3.g_2.e, rowLocals, composer)
        p1.q_2.A(composer, rowHash, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, rowMaterialized, composer)
        val textStyle = o3.p0_2.a(
            (composer.j(l1.r6_2.a) as l1.q6_2).k, AppTheme.primaryText(composer), 0L, null, null, 0L, null, 0L,
            null, null, 16777214,
        )
        val cursorBrush = k2.p0_2(colors.accent)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        // The field is tagged "sidebar.search" and weighted 1.0f, so the cancel control keeps its
        // own width beside it.
        y0.i_2.a(
            query, onQueryChange, e3.j0_2.t(modifier.e(p0.h1_2(1.0f, true)), "sidebar.search"), false, textStyle,
            null, null, true, 0, 0, null, null, null, cursorBrush,
            x1.i_2.c(2139076185, SearchDecoration(colors, query, onQueryChange, 0), composer),
            composer, (dirty and 0xe) or 0x6000030, 196608, 16088,
        )
        val cancelModifier = e3.j0_2.t(p0.g2_2.i(modifierRoot, 44f, 0.0f, 2), "sidebar.search.cancel")
        // (dirty shr 6) and 0xe moves onCancel's 256 mark to 4.
        l1.x3.l(
            onCancel, cancelModifier, false, null, l1.t.g(0L, AppTheme.linkText(composer), 0L, composer, 13), null,
            ComposableContent.cancel, composer, ((dirty shr 6) and 0xe) or 0x30000030, 492,
        )
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = f1.d_2(query, onQueryChange, onCancel, modifier, changed, 5)
    }
}

/**
 * Each task row is tagged "task." followed by its id. PointerHandlers.taskGesture is attached
 * before the click, and TaskClick is rebuilt when either id or onClick is marked changed.
 */
fun taskItem(
    id: String,
    name: String,
    selected: Boolean,
    metric: Metric,
    onClick: dk.c_2,
    composer: p1.p_2,
    changed: Int,
) {
    composer.e0(818599647)
    val dirty = changed or (if (composer.f(id)) 4 else 2) or (if (composer.f(name)) 32 else 16) or
        (if (composer.g(selected)) 256 else 128) or (if (composer.h(metric)) 2048 else 1024) or
        (if (composer.h(onClick)) 16384 else 8192)
    if (composer.T(dirty and 1, (dirty and 0x2493) != 9362)) {
        val modifierRoot = d2.o_2.a
        val fullWidth = p0.g2_2.e(modifierRoot, 1.0f)
        val corner = 12f
        val clipped = h2.g_2.b(fullWidth, x0.e_2.b(corner))
        val withGestures = x2.e0_2.b(clipped, pj.b0_2.a, PointerHandlers.taskGesture)
        // id's field reading 4 or onClick's field reading 16384 rebuilds the click callback, so
        // the callback always carries the current id.
        val clickChanged = ((dirty and 0xe) == 4) or ((0xe000 and dirty) == 16384)
        var click = composer.Q()
        if (clickChanged || click === p1.l_2.a) {
            click = TaskClick(onClick, id, 2)
            composer.n0(click)
        }
        val tagged = p0.g2_2.i(
            hg.d_2.f("task.", id, j0.p_2.l(withGestures, false, null, null, click as dk.a_2, 15)),
            48f,
            0.0f,
            2,
        )
        val spacing = 8f
        val rowModifier = p0.f_2.E(tagged, corner, spacing)
        val centerVertically = d2.c_2.x
        val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), centerVertically, composer, 54)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, rowLocals, composer)
        val setHash = d3.g_2.g
        p1.q_2.A(composer, rowHash, setHash)
        val applyHash = d3.g_2.h
        p1.q_2.I(composer, applyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, rowMaterialized, composer)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        val labelWeight = p0.h1_2(1.0f, true)
        val labelPolicy = p0.z1_2.a(p0.k_2.g(spacing), centerVertically, composer, 54)
        val labelHash = composer.T.hashCode()
        val labelLocals = composer.l()
        val labelMaterialized = d2.a_2.c(labelWeight, composer)
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, labelPolicy, composer)
        p1.q_2.M(setLocals, labelLocals, composer)
        hg.d_2.w(labelHash, composer, setHash, composer, applyHash)
        p1.q_2.M(setModifier, labelMaterialized, composer)
        val nameStyle = o3.p0_2.a(
            (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(22), null, null,
            16646143,
        )
        val textColor = AppTheme.primaryText(composer)
        if (!(1.0f > 0.0f)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        l1.f6_2.b(
            name, p0.h1_2(1.0f, false), textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, nameStyle,
            composer, (dirty shr 3) and 0xe, 24960, 110584,
        )
        // The unread indicator is tagged with the task id followed by ".unread". (dirty shr 9) and
        // 0xe moves the metric's 2048 mark to 4.
        SidebarParts.UnreadIndicator(metric, e3.j0_2.t(modifierRoot, "task.$id.unread"), composer, (dirty shr 9) and 0xe)
        composer.p(true)
        // A selected row adds a 14f schedule icon described as "Trigger". Both branches open a
        // keyed group that the p(false) after them closes.
        if (selected) {
            composer.c0(-1202561269)
            l1.i1_2.b(
                SidebarIcons.schedule.value as q2.f_2, "Trigger", p0.g2_2.m(modifierRoot, 14f),
                AppTheme.mutedText(composer), composer, 432, 0,
            )
        } else {
            composer.c0(1375375519)
        }
        composer.p(false)
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        // TaskRowRestart stores the caller's changed value and a trailing 0.
        scope.d = TaskRowRestart(id, name, selected, metric, onClick, changed, 0)
    }
}
