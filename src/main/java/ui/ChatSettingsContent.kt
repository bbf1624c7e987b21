/*
 * Builds the settings header for a ConversationBranch, a bulleted line of text and a labelled
 * action button by issuing calls on a composer object, and exposes five input-state fields. Each
 * function first folds its changed argument and one check per parameter into a dirty bitmask, then
 * either emits its content or calls composer.W(). Every layout node starts with g0, then
 * k(applier) or q0() chosen by composer.S, then p1.q_2 calls keyed by d3.g_2 values, and ends with
 * p(true); nested nodes end before their parent. Last, each function hands composer.u() a lambda
 * that calls it again with bit 1 set in changed.
 */
package ui

import app.core.SemanticsAction
import app.model2.ConversationBranch
import widgets.ActionIconContent

object ChatSettingsContent {
    /**
     * The dirty mask keeps 4 or 2 for branch and 32 or 16 for openMainChat. Masked with 0x13 it
     * equals 18 only when both took the lower value and bit 1 is clear. For example, changed 0
     * gives 0|2|16 = 18, so the else path runs, while changed 1 gives 19 and the header is
     * emitted.
     */
    @JvmStatic
    fun branchHeader(branch: ConversationBranch, openMainChat: () -> Unit, composer: p1.p_2, changed: Int) {
        composer.e0(-1823172402)
        val dirty = changed or (if (composer.h(branch)) 4 else 2) or (if (composer.h(openMainChat)) 32 else 16)
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = d2.o_2.a
            val headerModifier = e3.j0_2.t(p0.f_2.H(p0.g2_2.e(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 12f, 7), "branch.header")
            val headerColumn = p0.w_2.a(p0.k_2.g(4f), d2.c_2.B, composer, 6)
            // The Int hash of composer.T is taken before g0 and passed to p1.q_2.A. The source row
            // and the summarizing row each read their own hash at the same point.
            val hashCode = java.lang.Long.hashCode(composer.T)
            val composerScope = composer.l()
            val rowModifier = d2.a_2.c(headerModifier, composer)
            val applier = d3.g_2.b
            // Opens the outer header node, which is closed by the p(true) after the status line.
            composer.g0()
            if (composer.S) {
                composer.k(applier)
            } else {
                composer.q0()
            }
            val setColumn = d3.g_2.f
            p1.q_2.M(setColumn, headerColumn, composer)
            val setScope = d3.g_2.e
            p1.q_2.M(setScope, composerScope, composer)
            val boxedHash = hashCode
            val setHash = d3.g_2.g
            p1.q_2.A(composer, boxedHash, setHash)
            val setFlags = d3.g_2.h
            p1.q_2.I(composer, setFlags)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, rowModifier, composer)
            val topModifier = p0.g2_2.i(modifier, 48f, 0.0F, 2)
            val buttonModifier = h2.g_2.b(topModifier, x0.e_2.b(8f))
            val mainChatModifier = j0.p_2.l(buttonModifier, false, "Open Main Chat", l3.k_2(0), openMainChat, 9)
            // The click action is created once. A StickerTextAction(6) is built and stored with n0
            // only when the value read by Q() is identical to p1.l_2.a; otherwise the stored
            // instance is reused.
            var sourceLink = composer.Q()
            if (sourceLink === p1.l_2.a) {
                sourceLink = StickerTextAction(6)
                composer.n0(sourceLink)
            }
            val sourceModifier = e3.j0_2.t(l3.q_2.b(mainChatModifier, true, sourceLink as (Any?) -> Unit), "branch.source")
            val verticalAlign = d2.c_2.x
            val sourceColumn = p0.z1_2.a(p0.k_2.g(6f), verticalAlign, composer, 54)
            val hashCode1 = java.lang.Long.hashCode(composer.T)
            val composerScope1 = composer.l()
            val sourceRow = d2.a_2.c(sourceModifier, composer)
            // Opens the inner node holding the icon and the "Branched from Main Chat" caption. Its
            // p(true) comes before the status line, so that line is emitted into the outer header
            // node.
            composer.g0()
            if (composer.S) {
                composer.k(applier)
            } else {
                composer.q0()
            }
            p1.q_2.M(setColumn, sourceColumn, composer)
            p1.q_2.M(setScope, composerScope1, composer)
            hg.d_2.w(hashCode1, composer, setHash, composer, setFlags)
            p1.q_2.M(setModifier, sourceRow, composer)
            l1.i1_2.b(AppIcons.branchIcon.value, null, p0.g2_2.m(modifier, 16f), ChatTypography.mutedContentColor(composer), composer, 432, 0)
            val materialKey = l1.r6_2.a
            val captionStyle = (composer.j(materialKey) as l1.q6_2).n
            l1.f6_2.b("Branched from Main Chat", null, ChatTypography.mutedContentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 6, 0, 131066)
            composer.p(true)
            // sourceId holds branch.summary and is shown only when status is "ready" and the value
            // is non-null and not blank.
            val sourceId = branch.summary
            val status = branch.status
            val isReady = status == "ready"
            val summarizingMarker = SummarizingMarker
            // A ready branch with a non-blank summary shows it, a summarizing one shows progress,
            // anything else shows the branch's status message.
            val state: Any
            // Example: status "ready" with summary "   " fails the blank check and is not
            // "summarizing", so it falls through to the status message.
            if (isReady && sourceId != null && !sourceId.isBlank()) {
                state = UploadContinuation(sourceId)
            } else if (status == "summarizing") {
                state = summarizingMarker
            } else {
                state = UploadContinuation(branch.statusMessage)
            }
            // The summarizing case opens its own node with an l1.t3_2.a element of size 14 beside
            // "Summarizing…". It closes both that node with p(true) and its c0 group with
            // p(false).
            if (state == summarizingMarker) {
                composer.c0(1218082423)
                val summarizingModifier = e3.j0_2.t(modifier, "branch.summarizing")
                val summarizingColumn = p0.z1_2.a(p0.k_2.g(8f), verticalAlign, composer, 54)
                val hashCode2 = java.lang.Long.hashCode(composer.T)
                val composerScope2 = composer.l()
                val summarizingRow = d2.a_2.c(summarizingModifier, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(applier)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setColumn, summarizingColumn, composer)
                p1.q_2.M(setScope, composerScope2, composer)
                hg.d_2.w(hashCode2, composer, setHash, composer, setFlags)
                p1.q_2.M(setModifier, summarizingRow, composer)
                l1.t3_2.a(p0.g2_2.m(modifier, 14f), ChatTypography.mutedContentColor(composer), 2f, 0L, 0, 0.0F, composer, 390, 56)
                val captionStyle2 = (composer.j(materialKey) as l1.q6_2).k
                l1.f6_2.b("Summarizing\u2026", null, ChatTypography.mutedContentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, captionStyle2, composer, 6, 0, 131066)
                composer.p(true)
                composer.p(false)
            } else {
                // Reached only when state is neither the marker nor an UploadContinuation; the c0
                // group is closed before the throw.
                if (state !is UploadContinuation) {
                    composer.c0(1840405759)
                    composer.p(false)
                    throw an.c_2()
                }
                composer.c0(1840421280)
                val summary = state as UploadContinuation
                // A blank text, such as an empty status message, still opens and closes group
                // 1218646282 but emits nothing, so the header ends after the caption node.
                if (!summary.text.isBlank()) {
                    composer.c0(1218512703)
                    val summaryText = summary.text
                    val summaryStyle = (composer.j(materialKey) as l1.q6_2).k
                    val summaryColor = ChatTypography.mutedContentColor(composer)
                    l1.f6_2.b(summaryText, e3.j0_2.t(modifier, "branch.summary"), summaryColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composer, 48, 0, 131064)
                    composer.p(false)
                } else {
                    composer.c0(1218646282)
                    composer.p(false)
                }
                composer.p(false)
            }
            composer.p(true)
        } else {
            composer.W()
        }
        // When composer.u() returns non-null, its d receives a lambda that calls branchHeader
        // again with changed or 1. Bit 1 makes the masked value differ from 18, so the second
        // argument to composer.T is true on that call.
        val scope = composer.u()
        if (scope != null) {
            scope.d = { c, _ -> branchHeader(branch, openMainChat, c, changed or 1) }
        }
    }

    /**
     * Emits a "•" glyph and the given text with 8-unit spacing, both using the theme's k style.
     * The text slot holds 4 or 2: with changed 0 and a 2 result, dirty and 3 is 2 and the body is
     * skipped, while the lambda's bit 1 makes it 3.
     */
    @JvmStatic
    fun bulletItem(text: o3.g_2, composer: p1.p_2, changed: Int) {
        composer.e0(-897251533)
        val dirty = changed or (if (composer.f(text)) 4 else 2)
        if (composer.T(dirty and 1, (dirty and 3) != 2)) {
            val columnLayout = p0.z1_2.a(p0.k_2.g(8f), d2.c_2.w, composer, 6)
            val hashCode = java.lang.Long.hashCode(composer.T)
            val composerScope = composer.l()
            val rowModifier = d2.a_2.c(d2.o_2.a, composer)
            val applier = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(applier)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnLayout, composer)
            p1.q_2.M(d3.g_2.e, composerScope, composer)
            p1.q_2.A(composer, hashCode, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, rowModifier, composer)
            val color = ChatTypography.mutedContentColor(composer)
            val themeKey = l1.r6_2.a
            l1.f6_2.b("\u2022", null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(themeKey) as l1.q6_2).k, composer, 6, 0, 131066)
            // dirty and 0xe forwards only the text argument's slot, 2 or 4, to l1.f6_2.c.
            l1.f6_2.c(text, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, (composer.j(themeKey) as l1.q6_2).k, composer, dirty and 0xe, 0, 262142)
            composer.p(true)
        } else {
            composer.W()
        }
        val scope = composer.u()
        if (scope != null) {
            scope.d = { c, _ -> bulletItem(text, c, changed or 1) }
        }
    }

    /**
     * Slot values are label 2/4, checked only when changed and 6 is 0, icon 16/32, containerColor
     * 128/256, contentColor 1024/2048, enabled 65536/131072, and onClick 524288/1048576. When
     * changed1 has bit 0x20, the enabled slot is forced to 0x30000 and isEnabled becomes false.
     */
    @JvmStatic
    fun chatActionButton(label: String, icon: q2.f_2, containerColor: Long, contentColor: Long, contentDescription: String, enabled: Boolean, onClick: () -> Unit, composer: p1.p_2, changed: Int, changed1: Int) {
        composer.e0(-2048042222)
        var dirty = ((changed and 6) == 0).let { if (it) (if (composer.f(label)) 4 else 2) or changed else changed } or (if (composer.f(icon)) 32 else 16)
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.e(containerColor)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.e(contentColor)) 2048 else 1024)
        }
        val enabledDefault = changed1 and 0x20
        if (enabledDefault != 0) {
            dirty = dirty or 0x30000
        } else if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composer.g(enabled)) 131072 else 65536)
        }
        val dirtyAll = dirty or (if (composer.h(onClick)) 1048576 else 524288)
        var isEnabled = enabled
        // 0x92493 is 599187. The body is skipped only when the masked value is exactly 599186,
        // meaning bit 1 is clear and each masked slot holds its lower bit.
        if (composer.T(dirtyAll and 1, (0x92493 and dirtyAll) != 599186)) {
            if (enabledDefault != 0) {
                isEnabled = false
            }
            val alignment = d2.c_2.C
            val columnLayout = p0.w_2.a(p0.k_2.g(8f), alignment, composer, 54)
            val hashCode = java.lang.Long.hashCode(composer.T)
            val composerScope = composer.l()
            val modifier = d2.o_2.a
            val rowModifier = d2.a_2.c(modifier, composer)
            val applier = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(applier)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnLayout, composer)
            p1.q_2.M(d3.g_2.e, composerScope, composer)
            p1.q_2.A(composer, hashCode, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, rowModifier, composer)
            val sizing = x0.e_2.a
            val labelModifier = p0.g2_2.m(modifier, 64f)
            val textModifier = e3.j0_2.t(labelModifier, contentDescription)
            val labelDirty = dirtyAll and 0xe
            // labelChanged is 1 when the label slot is 4. In that case, or when Q() returns a
            // value identical to p1.l_2.a, a new SemanticsAction(label, 5) is built and stored;
            // otherwise the stored one is reused.
            val labelChanged = if (labelDirty == 4) 1 else 0
            var clickHandler = composer.Q()
            if (labelChanged != 0 || clickHandler === p1.l_2.a) {
                clickHandler = SemanticsAction(label, 5)
                composer.n0(clickHandler)
            }
            val clickable = l3.q_2.b(textModifier, false, clickHandler as (Any?) -> Unit)
            val painterContent = x1.i_2.c(1422144753, ActionIconContent(icon, isEnabled, 1), composer)
            // The button flags are rebuilt from dirtyAll. onClick's 0x100000 or 0x80000, shifted
            // right by 18, becomes 4 or 2. containerColor's 256, shifted left by 6, becomes 0x4000
            // inside 0xe000, and contentColor's 2048 becomes 0x20000 inside 0x70000.
            val shifted = dirtyAll shl 6
            l1.o5_2.b(onClick, clickable, false, sizing, containerColor, contentColor, 0.0F, null, null, painterContent, composer,
                ((dirtyAll shr 18) and 0xe) or (0xe000 and shifted) or (shifted and 0x70000), 964)
            val labelStyle = (composer.j(l1.r6_2.a) as l1.q6_2).n
            // labelDirty passes the label's own 2-or-4 slot on to the text call.
            l1.f6_2.b(label, null, ChatTypography.mutedContentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, labelDirty, 0, 131066)
            composer.p(true)
        } else {
            composer.W()
        }
        val scope = composer.u()
        if (scope != null) {
            // The lambda passes isEnabled, so after a defaulted call the next call receives false
            // explicitly while changed1 still carries 0x20.
            scope.d = { c, _ -> chatActionButton(label, icon, containerColor, contentColor, contentDescription, isEnabled, onClick, c, changed or 1, changed1) }
        }
    }

    @JvmField
    val bottomInputState: x1.d_2

    @JvmField
    val lineInputState: x1.d_2

    @JvmField
    val mutedInputState: x1.d_2

    @JvmField
    val numberInputState: x1.d_2

    @JvmField
    val toolbarInputState: x1.d_2
}
