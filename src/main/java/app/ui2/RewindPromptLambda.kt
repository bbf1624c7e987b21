/*
 * Supplies the content for a numbered set of composable slots: the class implements a
 * three-argument function, and the caseIndex fixed at construction picks which branch invoke runs.
 * Every branch follows the same path. It casts the second argument to a Compose Composer and the
 * third to an Int change mask, then asks the composer whether the body should run, and either
 * emits that slot's content or skips to the group end. Most branches only pass a fixed English
 * label to l1.f6_2.b. A few place an icon and a spacer before the label. Case 0 builds a box node
 * around AppSettings.progressIndicator, and case 3 calls AppSettings.captionText.
 */
package app.ui2

import kotlin.jvm.functions.Function3

/**
 * caseIndex is the only state and never changes after construction. Values 0 to 28 each select
 * their own branch, and every other value falls to the final branch. Because the generic types are
 * all Any?, the compiler checks nothing about the arguments; wrong types only show up as
 * exceptions at the casts inside each branch.
 */
class RewindPromptLambda(
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any> {

    // Each case is the content of one list item or button; the receiver scope itself is not used.
    // Content is only emitted when the composer does not allow skipping it.
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        // Each branch repeats the same cast, check and skip steps instead of sharing them. A
        // change to that pattern has to be made in every branch, including the final one.
        when (caseIndex) {
            0 -> {
                // The casts run before the skip check, so they also run when the content is
                // skipped. A composerArg of another type throws ClassCastException here, and a
                // null or non-Int changedArg throws at the next line.
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                // Worked masks: changed = 16 gives 16 and 17 = 16, so false is passed along with
                // flag 0, and the composer may skip. Changed = 17 gives 17, and changed = 0 gives
                // 0; both differ from 16, so true is passed and the body runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = androidx.compose.ui.Modifier.Companion
                    // All the values in this group are computed before composer.g0 is called. The
                    // chain starts from Modifier.Companion, with 1.0f passed first and then 120,
                    // 0.0f and 2.
                    val boxModifier = p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 120, 0.0f, 2)
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materializedModifier = d2.a_2.c(boxModifier, composer)
                    // nodeFactory is only handed to the composer on the composer.S path below. On
                    // the other path it is computed but not used.
                    val nodeFactory = d3.g_2.b
                    // Inline box layout: emit the node, then apply policy, locals, key hash and modifier
                    composer.g0()
                    // Exactly one of composer.k(nodeFactory) and composer.q0() runs on each call.
                    // Which one runs is chosen by composer.S.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compositeKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materializedModifier, composer)
                    // The indicator's modifier is built from the base modifier androidx.compose.ui.Modifier.Companion, not from
                    // boxModifier. So it does not take on the box's own modifier chain.
                    AppSettings.progressIndicator(6, 2, p0.g2_2.m(modifier, 28), null, composer)
                    // composer.g0() at the start and composer.p(true) here bracket the box.
                    // Anything meant to sit inside the box must be placed between the modifier
                    // setup and this call.
                    composer.p(true)
                } else {
                    // On the skip path, nothing in this branch is called apart from the casts and
                    // this call. The content left from the previous composition stays in place.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Label-only branches share the same argument list and differ only in the
                    // string. A new label branch can copy this call and change only the first
                    // argument.
                    l1.f6_2.b("Add photos", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Choose again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The caption string is a literal, and nothing in this code computes the
                    // number in it. The modifier passed as the third argument is built by p0.f_2.H
                    // from Modifier.Companion with 8 and 13.
                    AppSettings.captionText(54, 0, p0.f_2.H(androidx.compose.ui.Modifier.Companion, 0.0f, 8, 0.0f, 0.0f, 13), "The newest 500 photos.", composer)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Allow", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The color comes from composer.j(AppTheme.localColors), and the cast throws
                    // if that value is not an AppColorScheme. Whenever a color goes in as the
                    // third argument, the last argument is 4 lower than in the otherwise equal
                    // calls: 262138 instead of 262142, and 131066 instead of 131070.
                    l1.f6_2.b("Stop sharing", null, (composer.j(AppTheme.localColors) as AppColorScheme).dangerColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This branch emits exactly what case 5 emits. Editing one of the two does not
                    // change the other.
                    l1.f6_2.b("Stop sharing", null, (composer.j(AppTheme.localColors) as AppColorScheme).dangerColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Cases 7, 8, 22 and 23 all emit the same plain "Cancel" call. Cases 11 and 13
                    // emit "Cancel" with AppTheme.contentColor instead.
                    l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Done", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Both the content color and the field m, read through composer.j(l1.r6_2.a),
                    // are passed here. The cast to l1.q6_2 throws if the value read has another
                    // type. Passing m goes with a last argument of 131066 rather than 262138.
                    l1.f6_2.b("End", null, AppTheme.contentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Cancel", null, AppTheme.contentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Send invite", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Cancel", null, AppTheme.contentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // sdkIcon() is called as a function here. Case 20 and the final branch instead
                    // read a .value and cast it to q2.f_2, which throws if the value holds another
                    // type.
                    val icon = ChatIconDefaults.sdkIcon()
                    val modifier = androidx.compose.ui.Modifier.Companion
                    // Unlike cases 20, 21 and the final branch, this icon call passes the content
                    // color with final arguments 432 and 0; those branches pass 0L with 432 and 8.
                    // The icon, the p0.f_2.g spacer and the label are emitted in that order.
                    l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 16), AppTheme.contentColor(composer), composer, 432, 0)
                    p0.f_2.g(p0.g2_2.q(modifier, 8), composer)
                    l1.f6_2.b("Build a gadget with the SDK", null, AppTheme.contentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Privacy", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Terms", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Stop Rewind", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Keep going", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val icon = ChatIconDefaults.emailIcon.value as q2.f_2
                    val modifier = androidx.compose.ui.Modifier.Companion
                    l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 17), 0L, composer, 432, 8)
                    p0.f_2.g(p0.g2_2.q(modifier, 8), composer)
                    // Here the fourteenth argument is not m itself. o3.p0_2.a builds it from m,
                    // nm.b_2.v(16) and 16777213. Case 21 builds the same value, so the two should
                    // be kept in step.
                    l1.f6_2.b("Sign in with email", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L, null, null, 16777213),
                        composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val icon = ChatIconDefaults.groupIcon()
                    val modifier = androidx.compose.ui.Modifier.Companion
                    l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 17), 0L, composer, 432, 8)
                    p0.f_2.g(p0.g2_2.q(modifier, 8), composer)
                    l1.f6_2.b("Join a group with a code", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L, null, null, 16777213),
                        composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Cases 24 and 25 pass m without a color, so their last argument is 131070,
                    // the value that pairs with a non-null fourteenth argument and a 0L color.
                    l1.f6_2.b("Let's begin", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("I have an invite code", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("Apply", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    l1.f6_2.b("More memories", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // A row like the icon branches: ChatFormatter.rewindIcon is called with 22
                    // first, then an 8 spacer, then the label with m.
                    ChatFormatter.rewindIcon(22, composer, 6)
                    p0.f_2.g(p0.g2_2.q(androidx.compose.ui.Modifier.Companion, 8), composer)
                    l1.f6_2.b("Start Rewind", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch catches every caseIndex outside 0 to 28, for example 29, 100 or -1.
                // An unexpected index therefore never throws at the when; it shows the
                // browse-by-date row instead.
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val icon = ChatIconDefaults.browseByDateIcon.value as q2.f_2
                    val modifier = androidx.compose.ui.Modifier.Companion
                    l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 18), 0L, composer, 432, 8)
                    // This row passes 18 for the icon and 6 for the spacer, where the other icon
                    // rows pass 16 or 17 and 8.
                    p0.f_2.g(p0.g2_2.q(modifier, 6), composer)
                    l1.f6_2.b("Browse Rewind by date", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 6, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned on every path, including the skip path, so a caller cannot tell from
        // the result whether any content was emitted.
        return Unit
    }
}
