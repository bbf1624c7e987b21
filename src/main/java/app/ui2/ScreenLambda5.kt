/*
 * Renders one of many small pieces of UI, or runs one of three state-writing callbacks, depending
 * on the fixed `kind` chosen at construction. All of them share one captured state holder.
 * Callback kinds 1, 2 and 17 treat the two arguments as data (a String plus a Boolean or a List)
 * and overwrite `state.value`. Every other kind casts the arguments to a `p1.p_2` composer and an
 * `Int` flag word. They either read `state.value` to choose icons, text or tint, or hand `state`
 * to an action object that is stored in and read back from the composer. Every path returns
 * `pj.b0_2.a`.
 */
package app.ui2

import app.chat.compose.ChatActionLambda
import app.model2.PersonalBrowserState

/**
 * Composable contents and callbacks that share one captured state; [kind] selects which one runs.
 */
class ScreenLambda5(val kind: Int, val state: p1.t0_2<Any?>) : dk.e_2<Any?, Any?, Any?> {
    /**
     * Both parameters are untyped and are cast separately in each branch. A caller must pass the
     * pair that matches this instance's `kind`, or the cast throws a ClassCastException before
     * anything is drawn or written. Whatever branch runs, the result is the same `pj.b0_2.a`
     * object returned at the end.
     */
    override operator fun invoke(arg0: Any?, arg1: Any?): Any? {
        // `kind` is a constructor value, so a given instance takes the same branch on every call.
        // Kinds 0 to 28 each have their own branch, and any other value, negatives included, falls
        // to the final `else`.
        when (kind) {
            0 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                // The flag word is split into two inputs for `T`: bit 0 on its own, and whether
                // the low two bits differ from 2. For example, `changed` = 2 gives `T(0, false)`,
                // while `changed` = 3 gives `T(1, true)` and `changed` = 6 gives `T(0, false)`
                // again. Only a true result from `T` leads to the content below. Otherwise the
                // branch just calls `W`.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    // A new action is built only when `Q()` hands back the very object `p1.l_2.a`
                    // (an identity check, not equals). In every other case the object `Q()`
                    // returned is cast and used as it is. So once `n0` has been given a value,
                    // this branch keeps passing that same object instead of making a new one.
                    if (rememberedValue === p1.l_2.a) {
                        // The action is created with its own selector (12) and the same `state`
                        // holder this instance owns. Whatever it does therefore acts on the state
                        // shared with the other branches.
                        val value = ChatActionLambda(12, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    // The stored action and `ApplicationSettings.chatActionTwelveContent` go to
                    // `l1.x3.l`. All other arguments are fixed. Branches that also check
                    // `composer.f(state)` pass 805306368 here instead of 805306374, so keep each
                    // branch's integers as they stand when copying one.
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.chatActionTwelveContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            1 -> {
                // Callback kind: `arg0` is a key and `arg1` a checked flag. The current value is
                // cast to a nullable `Set<*>`, so a null state is accepted, but any other non-set
                // value throws.
                val key = arg0 as String
                val checked = arg1 as Boolean
                // The new value is computed from the old set and the key, using `K` when `checked`
                // is true and `D` otherwise. The result replaces `state.value` outright; nothing
                // here changes the old set object.
                state.value = if (checked) nf.b2_2.K((state.value as Set<*>?), key) else nf.b2_2.D((state.value as Set<*>?), key)
            }
            2 -> {
                val label = arg0 as String
                // Callback kind: `arg1` must be a List, or the cast throws. Its elements are not
                // checked, so the list is passed on as `List<*>`.
                val ids = arg1 as List<*>
                // `state.value` is replaced with a fresh `PhotoSheet` built from the label and
                // ids. The second and third arguments are null, and the fourth is the fixed
                // `qj.r_2.a`. Kind 17 builds exactly the same value.
                state.value = PhotoSheet(
                    label,
                    null,
                    null,
                    qj.r_2.a,
                    ids
                )
            }
            3 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // `state.value` must be a non-null Boolean here, or the cast throws. It is
                    // read twice, once for the icon and once for the matching description, so
                    // "Close attachments" always pairs with the close icon and "Attach" with the
                    // attach icon.
                    l1.i1_2.b(
                        if (state.value as Boolean) ChatIconDefaults.closeAttachmentsIcon() else ChatIconDefaults.attachIcon(),
                        if (state.value as Boolean) "Close attachments" else "Attach",
                        p0.g2_2.m(d2.o_2.a, 20),
                        AiConsentScreenKt.secondaryTint(composer),
                        composer,
                        384,
                        0
                    )
                } else {
                    composer.W()
                }
            }
            4 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = ChatActionLambda(29, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.chatActionTwentyNineContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            5 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Only the exact string "deleted" picks the first message. Null, "closed" or
                    // any other string shows "Your account is closed.".
                    l1.f6_2.b(
                        if (state.value as String? == "deleted") "Your account is deleted." else "Your account is closed.",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142
                    )
                } else {
                    composer.W()
                }
            }
            6 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        // Same pattern as kind 0, but the stored action is a `StringAction` with
                        // selector 23 and the content passed on is
                        // `stringActionTwentyThreeContent`.
                        val value = StringAction(23, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stringActionTwentyThreeContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            7 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StringAction(19, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stringActionNineteenContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            8 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StringAction(26, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stringActionTwentySixContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            9 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StringAction(10, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stringActionTenContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            10 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Unlike kinds 0 to 9, this branch also rebuilds the action when
                    // `composer.f(state)` returns true, not only when `Q()` gives the sentinel.
                    // `f` is called before `Q`, and that order is kept in every branch that uses
                    // it.
                    val changed2 = composer.f(state)
                    var rememberedValue = composer.Q()
                    if (changed2 || rememberedValue === p1.l_2.a) {
                        val value = StringAction(9, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    // This call passes 805306368 where the branches without the `f(state)` check
                    // pass 805306374.
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stringActionNineContent, composer, 805306368, 510)
                } else {
                    composer.W()
                }
            }
            11 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        // Stores a `StateResetAction2` with selector 4 bound to the shared state,
                        // then passes it with `stateResetFourContent`. Kind 12 is identical apart
                        // from selector 3 and its own content.
                        val value = StateResetAction2(4, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateResetFourContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            12 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StateResetAction2(3, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateResetThreeContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            13 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The layout value comes from `p0.q_2.d` with `d2.c_2.g` and false. The same
                    // setup appears in kind 21, while kinds 19 and 27 build their own.
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = d2.a_2.c(d2.o_2.a, composer)
                    val constructor = d3.g_2.b
                    // `g0` opens a group here that the `p(true)` call at the end of this branch
                    // matches. Both must stay inside the same if-branch, so that a skipped run
                    // (the `W` path) calls neither.
                    composer.g0()
                    // The `S` flag picks between `k(constructor)` and `q0()`. Exactly one of them
                    // runs before the values below are applied.
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    // Four `M` calls and one `A` call pass the measure policy, the local map, the
                    // key hash and the modifier, each paired with its own `d3.g_2` field. `I` runs
                    // between them, so keep this order when adding steps.
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compoundKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    l1.i1_2.b(
                        if (state.value as Boolean) ChatIconDefaults.selectedIcon.value else ChatIconDefaults.unselectedIcon.value,
                        null,
                        p0.g2_2.m(d2.o_2.a, 20),
                        AiConsentScreenKt.iconTint(composer),
                        composer,
                        432,
                        0
                    )
                    // Closes the group opened by `g0()` above. It runs after the icon, so the icon
                    // is emitted inside that group.
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            14 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Same `f(state)`-or-sentinel rebuild rule as kind 10, here for a
                    // `StateResetAction2` with selector 11. Kind 15 repeats it with selector 19.
                    val changed2 = composer.f(state)
                    var rememberedValue = composer.Q()
                    if (changed2 || rememberedValue === p1.l_2.a) {
                        val value = StateResetAction2(11, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateResetElevenContent, composer, 805306368, 510)
                } else {
                    composer.W()
                }
            }
            15 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val changed2 = composer.f(state)
                    var rememberedValue = composer.Q()
                    if (changed2 || rememberedValue === p1.l_2.a) {
                        val value = StateResetAction2(19, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateResetNineteenContent, composer, 805306368, 510)
                } else {
                    composer.W()
                }
            }
            16 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The Boolean state chooses between a checked icon from a function call and an
                    // unchecked icon from a `.value` property. This icon uses size 14 with the
                    // secondary tint, whereas kind 3 uses 20.
                    l1.i1_2.b(
                        if (state.value as Boolean) ChatIconDefaults.checkedIcon() else ChatIconDefaults.uncheckedIcon.value,
                        null,
                        p0.g2_2.m(d2.o_2.a, 14),
                        AiConsentScreenKt.secondaryTint(composer),
                        composer,
                        432,
                        0
                    )
                } else {
                    composer.W()
                }
            }
            17 -> {
                val label = arg0 as String
                val ids = arg1 as List<*>
                // This body is identical to kind 2: it replaces the state with a `PhotoSheet`
                // built from the label, two nulls, `qj.r_2.a` and the id list. Any change to one
                // should be weighed against the other.
                state.value = PhotoSheet(
                    label,
                    null,
                    null,
                    qj.r_2.a,
                    ids
                )
            }
            18 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        // Stores a `FillSize` action with selector 29 under the same once-only
                        // rule as kind 0, and pairs it with `fillSizeTwentyNineContent`.
                        val value = FillSize(29, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.fillSizeTwentyNineContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            19 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Unlike kinds 13 and 21, this layout value is built from `p0.w_2.a` with a
                    // spacing value of 8 and `d2.c_2.B`, and it takes the composer as an argument.
                    val measurePolicy = p0.w_2.a(p0.k_2.g(8), d2.c_2.B, composer, 6)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = d2.a_2.c(d2.o_2.a, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compoundKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    // The explanatory text is always shown. The error line below is added only
                    // when the Boolean state is true.
                    l1.f6_2.b(
                        "Impo analyzes your photos on this phone. Your photos never leave it: Impo receives only a text description of them, such as dates and rough places.",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        6,
                        0,
                        262142
                    )
                    if (state.value as Boolean) {
                        // Each branch calls `c0` with its own fixed integer before emitting (or
                        // not emitting) the error text. Both paths then reach the single
                        // `p(false)` after the if, so the two branches stay balanced.
                        composer.c0(-835119600)
                        l1.f6_2.b(
                            "Couldn't save. Try again.",
                            e3.j0_2.t(d2.o_2.a, "mine.photoConsent.error"),
                            (composer.j(AiConsentScreenKt.LocalColors) as ImpoColors).error,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (composer.j(l1.r6_2.a) as l1.q6_2).k,
                            composer,
                            54,
                            0,
                            131064
                        )
                    } else {
                        composer.c0(-118742374)
                    }
                    // The order matters: `p(false)` closes the conditional started by `c0`, and
                    // `p(true)` then closes the group opened by `g0`. Swapping the two would close
                    // them in the wrong order.
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            20 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StateSetter(3, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateSetterThreeContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            21 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Same group setup as kind 13. Only the icon emitted inside differs.
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = d2.a_2.c(d2.o_2.a, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compoundKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    val icon = ChatIconDefaults.browserActionIcon.value
                    val iconModifier = p0.g2_2.m(d2.o_2.a, 22)
                    val tint = AiConsentScreenKt.iconTint(composer)
                    l1.i1_2.b(
                        icon,
                        null,
                        iconModifier,
                        k2.t.c(if ((state.value as PersonalBrowserState).isEnabled()) 1.0f else 0.4f, tint),
                        composer,
                        432,
                        0
                    )
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            22 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val icon = ChatIconDefaults.keyboardIcon.value
                    // The tint is chosen inside a conditional keyed by `c0`: the accent from
                    // `ImpoColors` when the Boolean state is true, otherwise `iconTint`.
                    // `p(false)` closes whichever branch ran, and only then is the icon emitted
                    // with the description "Keyboard".
                    val keyboardTint: Long
                    if (state.value as Boolean) {
                        composer.c0(12414652)
                        keyboardTint = (composer.j(AiConsentScreenKt.LocalColors) as ImpoColors).accent
                    } else {
                        composer.c0(12414971)
                        keyboardTint = AiConsentScreenKt.iconTint(composer)
                    }
                    composer.p(false)
                    l1.i1_2.b(icon, "Keyboard", null, keyboardTint, composer, 48, 4)
                } else {
                    composer.W()
                }
            }
            23 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    l1.i1_2.b(
                        if ((state.value as PersonalBrowserState).touchMode) ChatIconDefaults.touchModeIcon.value else ChatIconDefaults.pointerModeIcon.value,
                        if ((state.value as PersonalBrowserState).touchMode) "Touch mode" else "Pointer mode",
                        null,
                        AiConsentScreenKt.iconTint(composer),
                        composer,
                        0,
                        4
                    )
                } else {
                    composer.W()
                }
            }
            24 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StateSetter(13, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateSetterThirteenContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            25 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // `state.value` must be a String or null; any other type throws. It is given
                    // to the text field unchanged.
                    val value = state.value as String?
                    val chatSettings = y0.q0_2(0, 5, 0, 120)
                    // The modifier applies `p0.g2_2.e` with 1.0f to the base modifier, then the
                    // tag "browser.address" via `e3.j0_2.t`.
                    val modifier = e3.j0_2.t(p0.g2_2.e(d2.o_2.a, 1.0f), "browser.address")
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        // The text field callback is a `TextFieldCallbacks` with selector 15,
                        // bound to the shared state. It is built only when `Q()` gives the
                        // sentinel, so it is not rebuilt if `state` changes.
                        val value2 = TextFieldCallbacks(15, state)
                        composer.n0(value2)
                        rememberedValue = value2
                    }
                    // The text, the stored callback, the modifier,
                    // `ApplicationSettings.addressPlaceholder` and the settings object go to
                    // `l1.i3_2.a`, together with fixed flags and integer arguments that should be
                    // kept as given.
                    l1.i3_2.a(value, rememberedValue as dk.c_2<Any?, pj.b0_2>, modifier, false, null, null, ApplicationSettings.addressPlaceholder, null, false, null, chatSettings, null, true, 0, 0, null, null, composer, 12583344, 12779520, 8224632)
                } else {
                    composer.W()
                }
            }
            26 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = StateSetter(12, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, ApplicationSettings.stateSetterTwelveContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
            27 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The base modifier combines a size of 32 with `x0.e_2.a` through `h2.g_2.b`.
                    // The two stored actions below are layered onto it in turn.
                    val dpSpacingToWeight = h2.g_2.b(p0.g2_2.m(d2.o_2.a, 32), x0.e_2.a)
                    // `p1.l_2.a` is read once into `empty` and reused by both remembered-value
                    // checks below. Each check is preceded by its own `f(state)` call, and both
                    // keep the order `f`, then `Q`, then optional `n0`.
                    val changed2 = composer.f(state)
                    var rememberedValue = composer.Q()
                    val empty = p1.l_2.a
                    if (changed2 || rememberedValue === empty) {
                        val value = StateSetter(15, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    // The first stored object is a `StateSetter` with selector 15. It is passed to
                    // `j0.p_2.l` together with the base modifier and fixed arguments.
                    val onClickLabelModifier = j0.p_2.l(dpSpacingToWeight, false, null, null, rememberedValue as dk.a_2<pj.b0_2>, 15)
                    val changed3 = composer.f(state)
                    var rememberedValue2 = composer.Q()
                    if (changed3 || rememberedValue2 === empty) {
                        val value2 = TextFieldCallbacks(19, state)
                        composer.n0(value2)
                        rememberedValue2 = value2
                    }
                    // The second stored object, a `TextFieldCallbacks` with selector 19, goes to
                    // `l3.q_2.b`. The resulting modifier, not the plain base, becomes the layout's
                    // modifier below.
                    val semanticsModifier = l3.q_2.b(onClickLabelModifier, false, rememberedValue2 as dk.c_2<Any?, pj.b0_2>)
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    // Here `d2.a_2.c` receives the chained modifier rather than `d2.o_2.a` as in
                    // kinds 13, 19 and 21, so the actions added above apply to this layout.
                    val modifier = d2.a_2.c(semanticsModifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compoundKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    l1.i1_2.b(
                        if (state.value as Boolean) ChatIconDefaults.activeIcon.value else ChatIconDefaults.inactiveIcon.value,
                        null,
                        p0.g2_2.m(d2.o_2.a, 18),
                        AiConsentScreenKt.accentTint(composer),
                        composer,
                        432,
                        0
                    )
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            28 -> {
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val changed2 = composer.f(state)
                    var rememberedValue = composer.Q()
                    if (changed2 || rememberedValue === p1.l_2.a) {
                        // Same `f(state)` rebuild rule as kind 10, with a `StateSetter` using
                        // selector 20.
                        val value = StateSetter(20, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    // This content comes from `IconButtonContents` rather than
                    // `ApplicationSettings`, and the call passes 805306368 like the other
                    // `f(state)` branches.
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, IconButtonContents.stateSetterTwentyContent, composer, 805306368, 510)
                } else {
                    composer.W()
                }
            }
            else -> {
                // Reached for every `kind` not matched above. It stores a `ValueSetter` with
                // selector 15 under the once-only sentinel rule and shows
                // `IconButtonContents.valueSetterFifteenContent`.
                val composer = arg0 as p1.p_2
                val changed = arg1 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    var rememberedValue = composer.Q()
                    if (rememberedValue === p1.l_2.a) {
                        val value = ValueSetter(15, state)
                        composer.n0(value)
                        rememberedValue = value
                    }
                    l1.x3.l(rememberedValue as dk.a_2<pj.b0_2>, null, false, null, null, null, IconButtonContents.valueSetterFifteenContent, composer, 805306374, 510)
                } else {
                    composer.W()
                }
            }
        }
        // Every branch, whether it draws, skips through `W`, or writes `state.value`, ends by
        // returning this same object.
        return pj.b0_2.a
    }
}
