/*
 * Runs one of fourteen numbered blocks, or a fallback, depending on caseIndex, all behind a single
 * three-argument function. Cases 0 to 9 and 13 onward take a scope, a composer and an Int of
 * flags. They test those flags through composer.T, then either emit text, bars or a header or call
 * composer.W. Cases 10 and 11 take a measure scope, a measurable and constraints, and they return
 * what measureScope.O gives back. Case 12 returns the incoming modifier extended with a draw block
 * cached in the composer, and every other case returns Unit.
 */
package app.ui2

import ChatTypography
import FormComponents
import drawing.ColorDrawBlocks

// Content lambdas for several screens, selected by caseIndex.
class ScreenContentBlocks(@JvmField val caseIndex: Int) : dk.f_2 {
    /**
     * caseIndex is fixed at construction, so an instance always runs the same branch. Any value
     * outside 0 to 13 falls to the else branch, which repeats case 13.
     */
    override fun b(first: Any?, second: Any?, third: Any?): Any? {
        when (caseIndex) {
            0 -> { // section label
                first as r0.b_2
                val composer = second as p1.p_2
                val changed = third as Int
                // T gets bit 0 of changed and whether bits 0 and 4 together differ from 16. For
                // changed = 16 that second argument is false, and for 0 or 17 it is true. The
                // label is emitted only when T returns true; otherwise W is called. Cases 1 to 8
                // repeat this test.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    FormComponents.sectionLabel("Sign-in and security", composer, 6)
                } else {
                    composer.W()
                }
                return Unit
            }
            1 -> { // empty shares hint
                first as r0.b_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val color = AgentUiKt.mutedColor(composer)
                    // The second argument is d2.o_2.a tagged with "shares.empty" through
                    // e3.j0_2.t. The trailing Int values differ from case to case and belong to
                    // each call's own argument list.
                    l1.f6_2.b(
                        "Links you share appear here.", e3.j0_2.t(d2.o_2.a, "shares.empty"), color, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262136
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            2 -> { // "Try again" button text
                first as p0.c2_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    l1.f6_2.b(
                        "Try again", null, ChatTypography.actionColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            3 -> { // loading placeholder bars
                first as p0.y_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val base = d2.o_2.a
                    // Each bar is base passed through p0.g2_2.e with a fraction, then p0.g2_2.g
                    // with a size, clipped to shape and filled with the placeholder color. The
                    // fractions are 0.48, 0.92 and 0.62, and the sizes are 13, 9 and 9.
                    val firstBar = p0.g2_2.g(p0.g2_2.e(base, 0.48f), 13f)
                    val shape = x0.e_2.a
                    val clipped = h2.g_2.b(firstBar, shape)
                    val color = ChatTypography.placeholderColor(composer)
                    val rectangle = k2.z.b
                    p0.q_2.a(j0.p_2.f(clipped, color, rectangle), composer, 0)
                    val secondBar = p0.g2_2.e(base, 0.92f)
                    val barHeight = 9f
                    p0.q_2.a(j0.p_2.f(h2.g_2.b(p0.g2_2.g(secondBar, barHeight), shape), ChatTypography.placeholderColor(composer), rectangle), composer, 0)
                    p0.q_2.a(j0.p_2.f(h2.g_2.b(p0.g2_2.g(p0.g2_2.e(base, 0.62f), barHeight), shape), ChatTypography.placeholderColor(composer), rectangle), composer, 0)
                    // After the three bars, p0.f_2.g receives base run through p0.g2_2.g with 20f,
                    // and no color is applied.
                    p0.f_2.g(p0.g2_2.g(base, 20f), composer)
                } else {
                    composer.W()
                }
                return Unit
            }
            4 -> { // "Cancel" button text
                first as p0.c2_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    l1.f6_2.b(
                        "Cancel", null, ChatTypography.actionColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L,
                            null, null, 16777213), composer, 6, 0, 131066
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            5 -> { // empty content
                first as p0.c2_2
                val composer = second as p1.p_2
                val changed = third as Int
                // Neither branch emits anything. W is called only when T returns false, so the
                // flag handling matches the content cases.
                if (!composer.T(changed and 1, (changed and 0x11) != 16)) {
                    composer.W()
                }
                return Unit
            }
            6 -> { // vault security note
                first as r0.b_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val color = AgentUiKt.mutedColor(composer)
                    // style is member j of the same composer.j(l1.r6_2.a) value that case 4 reads
                    // member m from, and case 7 reads it the same way.
                    val style = (composer.j(l1.r6_2.a) as l1.q6_2).j
                    l1.f6_2.b(
                        "Your agent signs in to websites with these. It never sees your passwords.",
                        p0.f_2.H(d2.o_2.a, 0.0f, 0.0f, 0.0f, 8f, 7), color, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, style, composer, 54, 0, 131064
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            7 -> { // empty vault text
                first as r0.b_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val color = AgentUiKt.mutedColor(composer)
                    val style = (composer.j(l1.r6_2.a) as l1.q6_2).j
                    l1.f6_2.b(
                        "No saved logins", e3.j0_2.t(p0.f_2.F(d2.o_2.a, 0.0f, 12f, 1), "vault.empty"), color, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 54, 0, 131064
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            8 -> { // permissions intro header
                first as r0.b_2
                val composer = second as p1.p_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // The group opened by c0 with this constant is closed by composer.p(false)
                    // after the header. Both calls sit in the same branch, so they are always
                    // paired.
                    composer.c0(-114451176)
                    ChatTypography.introHeader(
                        "Make a little more possible.",
                        null,
                        "Choose what your agent can read on this Android device and from connected accounts. When you ask, the relevant results are sent to Acme and its AI service to answer you.",
                        null,
                        composer,
                        390,
                        10,
                    )
                    composer.p(false)
                } else {
                    composer.W()
                }
                return Unit
            }
            9 -> { // placeholder bar in the scope's color
                val scope = first as k0.c_2
                val composer = second as p1.p_2
                var changed = third as Int
                // When bits 1 and 2 (mask 6) are both clear, they are filled in: 4 if
                // composer.f(scope) is true, else 2. With changed = 0 and f true, changed becomes
                // 4, and 4 and 0x13 is 0, not 18, so T gets true. With changed = 18, mask 6 gives
                // 2, so nothing is added, and 18 and 0x13 equals 18, so T's second argument is
                // false.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    p0.q_2.a(
                        j0.p_2.f(
                            p0.g2_2.g(p0.g2_2.e(p0.f_2.F(d2.o_2.a, 0.0f, k0.e_2.l, 1), 1.0f), k0.e_2.k),
                            scope.c, k2.z.b
                        ),
                        composer,
                        0,
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            10 -> { // measures the child narrower by an inset on both sides
                val measureScope = first as b3.t0_2
                val measurable = second as b3.q0_2
                val constraints = third as a4.a_2
                // The inset is doubled because it is taken off both sides. With inset 8, doubled
                // is 16, and if placeable.a is 200, the width passed to O is 184. Height stays
                // placeable.b.
                val inset = measureScope.m0(m1.a_2.a)
                val constraintsValue = constraints.a
                val doubled = inset * 2
                // a4.b_2.i receives doubled first and 0 second. Case 11 swaps these two arguments,
                // which is the only difference in its constraint step.
                val placeable = measurable.x(a4.b_2.i(doubled, 0, constraintsValue))
                val height = placeable.b
                val width = placeable.a - doubled
                val placement = InsetPlacement(inset, 3, placeable)
                return measureScope.O(width, height, qj.s_2.a, placement)
            }
            11 -> { // measures the child shorter by an inset on both ends
                val measureScope = first as b3.t0_2
                val measurable = second as b3.q0_2
                val constraints = third as a4.a_2
                val inset = measureScope.m0(m1.a_2.b)
                val constraintsValue = constraints.a
                val doubled = inset * 2
                val placeable = measurable.x(a4.b_2.i(0, doubled, constraintsValue))
                // This mirrors case 10 along the other value. With inset 6 and placeable.b of 40,
                // the height passed to O is 28, and width stays placeable.a.
                val height = placeable.b - doubled
                val width = placeable.a
                val placement = InsetPlacement(inset, 2, placeable)
                return measureScope.O(width, height, qj.s_2.a, placement)
            }
            12 -> { // adds a remembered draw block using the current content color
                val modifier = first as d2.r_2
                val composer = second as p1.p_2
                third as Int
                // The group opened by c0 is closed by p(false) only after result is built. A
                // return placed between them would skip the close.
                composer.c0(-2126899193)
                val color = (composer.j(j1.t1_2.a) as j1.s1_2).a
                val colorChanged = composer.e(color)
                var remembered = composer.Q()
                // A new ColorDrawBlocks is built only when composer.e reports a change for color
                // or Q returns the sentinel p1.l_2.a. The new instance is handed to n0; otherwise
                // the object Q returned is reused as the draw block.
                if (colorChanged || remembered === p1.l_2.a) {
                    remembered = ColorDrawBlocks(color, 6)
                    composer.n0(remembered)
                }
                val drawBlock = remembered as dk.c_2
                val result = modifier.e(h2.g_2.e(d2.o_2.a, drawBlock))
                composer.p(false)
                return result
            }
            13 -> { // invokes the given content
                val content = first as dk.e_2
                val composer = second as p1.p_2
                var changed = third as Int
                // This is the same flag fill as case 9, but it goes through composer.h on content.
                // Only bits 1 to 3 (mask 0xe) are forwarded, so changed = 6 reaches content as 6,
                // and changed = 23 reaches it as 6.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.h(content)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    content.invoke(composer, changed and 0xe)
                } else {
                    composer.W()
                }
                return Unit
            }
            else -> { // invokes the given content
                // This branch is identical to case 13, so any caseIndex below 0 or above 13
                // behaves exactly like case 13.
                val content = first as dk.e_2
                val composer = second as p1.p_2
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.h(content)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    content.invoke(composer, changed and 0xe)
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
