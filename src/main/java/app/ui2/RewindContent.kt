/*
 * Builds the floating Rewind panel for a recording state: a padded row holding a drag handle, a
 * notes area with badge, title and status caption, an optional recording indicator, a record
 * button and a stop button. Free horizontal and vertical space comes from the packed size held in
 * widthState. Those two values, together with sliderOffset, decide when the cached PanelOffset and
 * PanelDragHandler are rebuilt, and both of them receive sizeState. Each layout node is opened
 * with composer.g0, given its measure policy, locals, key hash, update and modifier in that order,
 * and closed with composer.p(true).
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.rewind.EchoRecordingState
import java.time.Instant

/**
 * All callbacks and states come in through the constructor. On each call to b, widthState and
 * startTime are read through value, while sizeState is only passed on.
 */
class RewindContent(
    private val sliderOffset: Float,
    private val widthState: p1.t0_2,
    private val sizeState: p1.t0_2,
    private val onOpenNotes: dk.a_2,
    private val onClick: dk.a_2,
    private val onStop: dk.a_2,
    private val recordingState: EchoRecordingState,
    private val modifier: b2.v_2,
    private val startTime: p1.t0_2,
) : dk.f_2 {
    override fun b(o1: Any?, o2: Any?, o4: Any?): Any? {
        val listScope = o1 as p0.v_2
        val composer = o2 as p1.p_2
        var changed = o4 as Int
        val constraints = listScope.b
        // If neither 2 nor 4 is set, 4 is added when composer.f(listScope) returns true and 2
        // otherwise, so 0 becomes 4 or 2.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(listScope)) 4 else 2
        }
        // The second argument is false only when the masked bits equal 18, as with changed = 18 or
        // 22, while 2 or 4 give true. When T returns false, only the else branch with composer.W
        // runs.
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            // Free space left around the measured panel, used to clamp its offset.
            val widthOffset = (a4.a_2.h(constraints) - ((widthState.value as a4.l_2).a shr 32).toInt())
                .coerceAtLeast(0).toFloat()
            // widthOffset uses the upper 32 bits of the packed value and heightOffset the lower 32
            // bits. Each is subtracted from its constraint value and clamped at zero: 400 minus
            // 300 gives 100f, and 300 minus 400 gives 0f.
            val heightOffset = (a4.a_2.g(constraints) - ((widthState.value as a4.l_2).a and 0xFFFFFFFFL).toInt())
                .coerceAtLeast(0).toFloat()
            val width = (sj.a_2.K0(a4.f_2(listScope.c()), a4.f_2(308f)) as a4.f_2).a
            val emptyModifier = d2.o_2.a
            val widthModifier = p0.g2_2.q(emptyModifier, width)
            // The StateSetter is created only while the stored slot is still p1.l_2.a; on later
            // calls the stored instance is reused.
            var sizeCallback = composer.Q()
            val emptySlot = p1.l_2.a
            if (sizeCallback === emptySlot) {
                sizeCallback = StateSetter(27, widthState)
                composer.n0(sizeCallback)
            }
            val measuredModifier = b3.x_2.o(widthModifier, sizeCallback as dk.c_2)
            // Non-short-circuit or makes every composer.c call run even after one returns true.
            // The same three values are checked again for the drag handler below.
            val boundsChanged = composer.c(widthOffset) or composer.c(heightOffset)
            val margin = sliderOffset
            val offsetChanged = boundsChanged or composer.c(margin)
            var offsetBlock = composer.Q()
            val offsetState = sizeState
            // PanelOffset is rebuilt when either bound or sliderOffset changed, or when nothing
            // has been stored yet; otherwise the stored instance stays.
            if (offsetChanged || offsetBlock === emptySlot) {
                offsetBlock = PanelOffset(widthOffset, margin, heightOffset, offsetState)
                composer.n0(offsetBlock)
            }
            val panelModifier = j0.p_2.f(
                p0.f_2.h(measuredModifier, offsetBlock as dk.c_2),
                FloatingRewind.panelColor,
                x0.e_2.b(16f),
            )
            // The 4f value goes twice into p0.f_2.H and again into p0.k_2.g for the row policy.
            // The 6f value goes into H and later into the notes row's p0.k_2.g.
            val endPadding = 6f
            val bottomPadding = 4f
            val topPadding = bottomPadding
            val taggedModifier = e3.j0_2.t(
                p0.f_2.H(panelModifier, 0.0f, topPadding, endPadding, bottomPadding, 1),
                "echo.floating",
            )
            val centerVertically = d2.c_2.x
            val rowPolicy = p0.z1_2.a(p0.k_2.g(topPadding), centerVertically, composer, 54)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val rowModifier = d2.a_2.c(taggedModifier, composer)
            val nodeFactory = d3.g_2.b
            // When composer.S is true a node is created from nodeFactory, otherwise q0 is called.
            // The same open-and-set sequence repeats for every nested node below.
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, locals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, keyHash, setKeyHash)
            val nodeUpdate = d3.g_2.h
            p1.q_2.I(composer, nodeUpdate)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, rowModifier, composer)

            // Drag handle
            val handleSize = 48f
            val handleModifier = p0.g2_2.m(emptyModifier, handleSize)
            // Nullable copies of the two offsets are handed to x2.e0_2.c alongside the drag
            // handler.
            val boxedX: Float? = widthOffset
            val boxedY: Float? = heightOffset
            val dragChanged = composer.c(widthOffset) or composer.c(heightOffset) or composer.c(margin)
            var dragHandler = composer.Q()
            if (dragChanged || dragHandler === emptySlot) {
                // The drag handler gets the same offsets, margin and sizeState as PanelOffset, so
                // both are built from one set of values.
                dragHandler = PanelDragHandler(widthOffset, margin, heightOffset, offsetState)
                composer.n0(dragHandler)
            }
            val draggableModifier = x2.e0_2.c(handleModifier, boxedX, boxedY, dragHandler as PointerInputEventHandler)
            val center = d2.c_2.g
            val boxPolicy = p0.q_2.d(center, false)
            val handleKeyHash = composer.T.hashCode()
            val handleLocals = composer.l()
            val handleNodeModifier = d2.a_2.c(draggableModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, boxPolicy, composer)
            p1.q_2.M(setLocals, handleLocals, composer)
            // hg.d_2.w receives the key hash, setKeyHash and nodeUpdate that the outer row passed
            // separately to p1.q_2.A and p1.q_2.I.
            hg.d_2.w(handleKeyHash, composer, setKeyHash, composer, nodeUpdate)
            p1.q_2.M(setModifier, handleNodeModifier, composer)
            val handleIcon = RewindIcons.dragHandle.value as q2.f_2
            val iconModifier = p0.g2_2.m(emptyModifier, 14f)
            val contentColor = FloatingRewind.contentColor
            l1.i1_2.b(handleIcon, null, iconModifier, contentColor, composer, 3504, 0)
            // Closes the handle box opened above, which holds only the 14f icon.
            composer.p(true)

            // Notes area
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            // The notes area takes weight 1.0f, uses the 48f handle size in p0.g2_2.i, gets
            // x0.e_2.b(8f) through h2.g_2.b, and passes onOpenNotes with its label to j0.p_2.l.
            val notesModifier = j0.p_2.l(
                h2.g_2.b(p0.g2_2.i(p0.h1_2(1.0f, true), handleSize, 0.0f, 2), x0.e_2.b(8f)),
                false,
                "Open live Rewind notes in Personal",
                null,
                onOpenNotes,
                13,
            )
            val notesPolicy = p0.z1_2.a(p0.k_2.g(endPadding), centerVertically, composer, 54)
            val notesKeyHash = composer.T.hashCode()
            val notesLocals = composer.l()
            val notesNodeModifier = d2.a_2.c(notesModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, notesPolicy, composer)
            p1.q_2.M(setLocals, notesLocals, composer)
            hg.d_2.w(notesKeyHash, composer, setKeyHash, composer, nodeUpdate)
            p1.q_2.M(setModifier, notesNodeModifier, composer)
            // A 28f box wraps the 24f badge content. The same 28f value is also used for the
            // recording indicator.
            val badgeSize = 28f
            val badgeModifier = j0.p_2.f(p0.g2_2.m(emptyModifier, badgeSize), k2.z.d(4294637033L), x0.e_2.a)
            val badgePolicy = p0.q_2.d(center, false)
            val badgeKeyHash = composer.T.hashCode()
            val badgeLocals = composer.l()
            val badgeNodeModifier = d2.a_2.c(badgeModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, badgePolicy, composer)
            p1.q_2.M(setLocals, badgeLocals, composer)
            hg.d_2.w(badgeKeyHash, composer, setKeyHash, composer, nodeUpdate)
            p1.q_2.M(setModifier, badgeNodeModifier, composer)
            RewindBadge.Content(24f, composer, 6)
            composer.p(true)
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            // The text column takes weight 1.0f beside the badge, with 2f passed as its spacing.
            val textWeight = p0.h1_2(1.0f, true)
            val columnPolicy = p0.w_2.a(p0.k_2.g(2f), d2.c_2.B, composer, 6)
            val textKeyHash = composer.T.hashCode()
            val textLocals = composer.l()
            val textNodeModifier = d2.a_2.c(textWeight, composer)
            composer.g0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
            p1.q_2.M(setLocals, textLocals, composer)
            hg.d_2.w(textKeyHash, composer, setKeyHash, composer, nodeUpdate)
            p1.q_2.M(setModifier, textNodeModifier, composer)
            l1.f6_2.b(
                if (recordingState.isPaused()) "Rewind paused" else "Rewind",
                null, contentColor, nm.b_2.v(14), s3.k_2.d, null, 0L, null, 0L, 2,
                false, 1, 0, null, composer, 1597824, 24960, 241578,
            )
            // The checks run in order. A failing upload wins even over a paused state, and a
            // paused recording shows its message or the default text. Otherwise elapsed time is
            // formatted only when stopAt exists, and "00:00:00" is shown when it does not. On the
            // formatting path, startTime.value must hold an Instant or the cast throws.
            val info = when {
                recordingState.uploadFailing -> "No connection. Audio is not being saved."
                recordingState.isPaused() -> recordingState.message ?: "Microphone paused"
                else -> {
                    val stopAt = recordingState.stopAt
                    if (stopAt != null) {
                        FloatingRewind.formatElapsed(
                            stopAt.toString(),
                            (startTime.value as Instant).toString(),
                        )
                    } else {
                        "00:00:00"
                    }
                }
            }
            val captionSize = nm.b_2.v(11)
            l1.f6_2.b(
                info, null, k2.t.c(0.78f, contentColor), captionSize, null, null, 0L, null, 0L, 2, false, 1, 0,
                o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).n, 0L, 0L, null, null, 0L, null, 0L, null, null, 16777151),
                composer, 24960, 24960, 110570,
            )
            composer.p(true)
            // Each branch starts a group with its own c0 key, and the single p(false) below closes
            // whichever one ran. The constructor's modifier is used only for this indicator.
            if (recordingState.isRecording()) {
                composer.c0(757898952)
                val indicatorModifier = p0.g2_2.g(p0.g2_2.q(emptyModifier, 40f), badgeSize)
                FloatingRewind.RecordingIndicator(modifier, indicatorModifier, composer, 432)
            } else {
                composer.c0(2020091577)
            }
            composer.p(false)
            // Closes the notes row, so the record and stop buttons sit directly in the outer row.
            composer.p(true)
            // RecordingButtonContent builds the record button's content from recordingState,
            // wrapped by x1.i_2.c with a fixed key, and onClick goes to l1.x3.f.
            val buttonContent = x1.i_2.c(-153773341, RecordingButtonContent(recordingState, 3), composer)
            l1.x3.f(onClick, null, false, null, null, buttonContent, composer, 1572864, 62)
            val stopIcon = RewindIcons.stopIcon()
            FloatingRewind.ActionIconButton(3120, e3.j0_2.t(emptyModifier, "echo.stop"), onStop, composer, stopIcon)
            // Closes the outer row. The five g0 openings are matched by five p(true) calls.
            composer.p(true)
        } else {
            composer.W()
        }
        return pj.b0_2.a
    }
}
