package app.ui2

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.clicks.ClickLambdas
import app.gestures.GestureLambdas
import app.model2.ConversationRows
import app.model2.ConversationState
import app.model2.PendingVoiceState
import app.slots.SlotLambdas

/**
 * Composable body for the conversation screen, kept as an object so every input is a field. It
 * lays out a column holding an optional loading placeholder, then a message-list box with
 * tap-to-dismiss handling, then an optional jump-to-latest button.
 */
class ConversationContent(
    @JvmField val modifier: d2.r_2,
    @JvmField val fromCache: Boolean,
    @JvmField val state: ConversationState,
    @JvmField val onRefresh: ((Any?, Any?) -> Unit)?,
    @JvmField val items: List<Any?>,
    @JvmField val onClose: () -> Unit,
    @JvmField val listState: r0.u_2,
    @JvmField val onLoad: (Any?, Any?) -> Unit,
    @JvmField val config: PendingVoiceState,
    @JvmField val onSelect: () -> Unit,
    @JvmField val title: String,
    @JvmField val labels: Map<Any?, Any?>,
    @JvmField val isExpanded: Boolean,
    @JvmField val maxLines: Int,
    showTitle: p1.t0_2,
    @JvmField val subtitle: String,
    @JvmField val label: String,
    @JvmField val isLive: Boolean,
    @JvmField val onAction: (Any?, Any?) -> Unit,
    @JvmField val colors: MessageColors,
    @JvmField val onOpen: (Any?) -> Unit,
    @JvmField val onSecondaryAction: (Any?) -> Unit,
    @JvmField val onDismiss: (Any?, Any?) -> Unit,
    @JvmField val onShare: (Any?) -> Unit,
    @JvmField val onCopy: (Any?) -> Unit,
    @JvmField val onDelete: (Any?, Any?) -> Unit,
    @JvmField val onEdit: (Any?) -> Unit,
    @JvmField val onPin: (Any?, Any?, Any?) -> Unit,
    @JvmField val onHover: (Any?) -> Unit,
    @JvmField val spec: ConversationRows,
    @JvmField val isOwner: Boolean,
    @JvmField val tint: p1.z0_2,
    @JvmField val menu: ChatText,
    @JvmField val onAttach: (Any?, Any?) -> Unit,
    @JvmField val onReply: (Any?) -> Unit,
    @JvmField val loading: p1.t0_2,
    @JvmField val expanded: p1.t0_2
) : (p1.p_2, Int) -> Unit {
    // The constructor takes a t0_2 but stores it as r2_2. The content-change check below compares
    // it by reference through `f`.
    @JvmField
    val showTitle: p1.r2_2 = showTitle

    override fun invoke(composer: p1.p_2, changed: Int) {
        // Bit 0 and the two low bits of `changed` feed this check. When it fails, the whole body
        // is bypassed and only W runs.
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            // Outer column node
            val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnModifier = d2.a_2.c(modifier, composer)
            val nodeFactory = d3.g_2.b
            // Every node in this body repeats the same sequence: g0, then k or q0 depending on S,
            // then measure policy, locals, key hash, modifier. Keep that order identical when
            // adding nodes.
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, columnLocals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, columnKeyHash, setKeyHash)
            val applyKeyHash = d3.g_2.h
            p1.q_2.I(composer, applyKeyHash)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, columnModifier, composer)
            val baseModifier = d2.o_2.a
            val list = items
            // The placeholder shows when reading from cache, when loading, or when onRefresh is
            // set and nothing has loaded, the list is empty and nothing is pending. With fromCache
            // false, isLoading false and onRefresh null, it never shows.
            if (!fromCache && !state.isLoading && (onRefresh == null || state.hasLoaded || list.isNotEmpty() || !state.pending.isEmpty())) {
                // The two branches pass different keys to c0 and both close with p(false), so
                // either path leaves the same open and close balance.
                composer.c0(652007484)
                composer.p(false)
            } else {
                // Loading placeholder
                composer.c0(-1502994106)
                val boxModifier = p0.g2_2.i(p0.g2_2.e(baseModifier, 1.0f), 60f, 0.0f, 2)
                val boxPolicy = p0.q_2.d(d2.c_2.g, false)
                val boxKeyHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxMaterialized = d2.a_2.c(boxModifier, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, boxPolicy, composer)
                p1.q_2.M(setLocals, boxLocals, composer)
                p1.q_2.A(composer, boxKeyHash, setKeyHash)
                p1.q_2.I(composer, applyKeyHash)
                p1.q_2.M(setModifier, boxMaterialized, composer)
                // Uses the k text style read from the theme local at the moment of composition.
                LoadingText("Loading messages\u2026", 32, (composer.j(l1.r6_2.a) as l1.q6_2).k, composer, 54)
                composer.p(true)
                composer.p(false)
            }
            // The weight passed below is the constant 1.0, which passes this positivity check.
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            val weighted = p0.g2_2.e(p0.h1_2(1.0f, true), 1.0f)
            val emptySlot = p1.l_2.a
            // This one-element array is created on the first composition, stored in the slot, and
            // returned on later passes. The callbacks built below all receive this same instance.
            var coordinatesSlot = composer.Q()
            if (coordinatesSlot === emptySlot) {
                coordinatesSlot = arrayOfNulls<b3.u_2>(1)
                composer.n0(coordinatesSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val coordinates = coordinatesSlot as Array<b3.u_2?>
            val positionChanged = composer.h(coordinates)
            var positionCallback = composer.Q()
            // The callback is rebuilt only if the array identity changes or the slot is still
            // empty.
            if (positionChanged || positionCallback === emptySlot) {
                positionCallback = CoordinatesLambdas(coordinates, 13)
                composer.n0(positionCallback)
            }
            @Suppress("UNCHECKED_CAST")
            val positioned = b3.x_2.m(weighted, positionCallback as (b3.u_2) -> Unit)
            val gestureChanged = composer.h(coordinates)
            var gestureHandler = composer.Q()
            if (gestureChanged || gestureHandler === emptySlot) {
                gestureHandler = GestureLambdas(coordinates, 2)
                composer.n0(gestureHandler)
            }
            val withGestures = x2.e0_2.b(positioned, Unit, gestureHandler as PointerInputEventHandler)
            val close = onClose
            val focusManager = composer.j(e3.n1_2.i) as i2.l_2
            val keyboard = composer.j(e3.n1_2.p) as e3.p2_2
            val currentClose = p1.q_2.K(close, composer)
            // Rebuilt when the focus manager, the keyboard or the K-wrapped onClose changes. It
            // receives the wrapped value, not onClose itself.
            val dismissChanged = composer.h(focusManager) or composer.f(keyboard) or composer.f(currentClose)
            var dismissHandler = composer.Q()
            if (dismissChanged || dismissHandler === emptySlot) {
                dismissHandler = TapToDismiss(focusManager, keyboard, currentClose)
                composer.n0(dismissHandler)
            }
            // Both pointer handlers sit on one modifier chain, each keyed on Unit. GestureLambdas
            // comes first and TapToDismiss second.
            val dismissible = x2.e0_2.b(withGestures, Unit, dismissHandler as PointerInputEventHandler)

            // Message list box
            val stackPolicy = p0.q_2.d(d2.c_2.a, false)
            val stackKeyHash = composer.T.hashCode()
            val stackLocals = composer.l()
            val stackModifier = d2.a_2.c(dismissible, composer)
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, stackPolicy, composer)
            p1.q_2.M(setLocals, stackLocals, composer)
            p1.q_2.A(composer, stackKeyHash, setKeyHash)
            p1.q_2.I(composer, applyKeyHash)
            p1.q_2.M(setModifier, stackModifier, composer)
            val listModifier = e3.j0_2.t(fadingEdge(p0.g2_2.c, 28, 2), "conversation.messages")
            val sidePadding = 16f
            val gap = 8f
            // Sides are 16, top is 8 and bottom is 24. The 8 matches the gap between items.
            val contentPadding = p0.u1_2(sidePadding, gap, sidePadding, 24f)
            val arrangement = p0.k_2.h(gap, d2.c_2.y)
            // Any input listed here rebuilds the stored list lambda. onAttach, onReply and loading
            // go to MessageListContent but are not compared, so changing only one of them keeps
            // the stored lambda. A new argument needs a comparison here as well.
            val contentChanged = composer.f(onLoad) or composer.h(state) or composer.g(fromCache) or
                composer.f(onRefresh) or composer.h(list) or composer.h(config) or composer.f(onSelect) or
                composer.f(title) or composer.h(labels) or composer.g(isExpanded) or composer.f("impo") or
                composer.d(maxLines) or composer.f(showTitle) or composer.f(subtitle) or composer.f(label) or
                composer.g(isLive) or composer.h(onAction) or composer.h(colors) or composer.f(onOpen) or
                composer.f(onSecondaryAction) or composer.f(onDismiss) or composer.f(onShare) or
                composer.f(onCopy) or composer.f(onDelete) or composer.f(onEdit) or composer.f(onPin) or
                composer.f(onHover) or composer.h(spec)
            var listContent = composer.Q()
            if (contentChanged || listContent === emptySlot) {
                listContent = MessageListContent(
                    onLoad, state, fromCache, onRefresh, list, config, onSelect, spec, title, labels, isExpanded,
                    maxLines, subtitle, label, isLive, onAction, colors, onOpen, onSecondaryAction, onDismiss,
                    onShare, onCopy, onAttach, onReply, onDelete, onEdit, onPin, onHover, showTitle, loading
                )
                composer.n0(listContent)
            }
            @Suppress("UNCHECKED_CAST")
            vl.g_2.G(
                listModifier, listState, contentPadding, arrangement, null, null, false, null,
                listContent as (Any?) -> Unit, composer, 24576, 488
            )

            // "Jump to latest" button
            val atLatest = expanded
            // Hidden when the list is empty, or when expanded is true and either the viewer is not
            // the owner or listState.d() is false. With a non-empty list and expanded false, the
            // button always shows.
            if ((atLatest.value as Boolean) && (!isOwner || !listState.d()) || list.isEmpty()) {
                composer.c0(-776323742)
                composer.p(false)
            } else {
                composer.c0(-777300118)
                val alignment = d2.c_2.r
                val aligned = p0.f_2.H(p0.u_2.a.a(baseModifier, alignment), 0.0f, 0.0f, 0.0f, 10f, 7)
                val buttonSize = 44f
                // Fixed 44 by 44 box.
                val sized = p0.g2_2.a(aligned, buttonSize, buttonSize)
                val countState = tint
                val countChanged = composer.f(countState)
                var semantics = composer.Q()
                if (countChanged || semantics === emptySlot) {
                    semantics = LatestButtonSemantics(countState, 0)
                    composer.n0(semantics)
                }
                @Suppress("UNCHECKED_CAST")
                val buttonModifier = e3.j0_2.t(l3.q_2.b(sized, false, semantics as (Any?) -> Unit), "conversation.latest")
                val shape = x0.e_2.a(50)
                val container = containerColor(composer)
                val content = contentColor(composer)
                val border = j0.p_2.a(0.8f, outlineColor(composer))
                val elevation = 4f
                val menuChanged = composer.f(menu)
                var onClick = composer.Q()
                // Rebuilt only when menu changes. atLatest is this instance's own expanded field,
                // captured as it was at that time.
                if (menuChanged || onClick === emptySlot) {
                    onClick = ClickLambdas(26, menu, atLatest)
                    composer.n0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                l1.o5_2.b(
                    onClick as () -> Unit, buttonModifier, false, shape, container, content, elevation, border, null,
                    x1.i_2.c(2071606394, SlotLambdas(countState, 12), composer), composer, 12582912, 580
                )
                composer.p(false)
            }
            // These close the message-list box and the outer column, in that order. The loading
            // box closed its own node inside its branch.
            composer.p(true)
            composer.p(true)
            return
        }
        composer.W()
    }
}
