/*
 * Renders one small piece of labelled UI content, choosing the branch by `kind` and inserting
 * `label` into text or header calls. Instances are three-argument function objects taking a
 * receiver, a composer and an Int of change flags. Each branch casts the arguments and asks
 * `composer.T` whether to run; it then either emits its content or calls `composer.W()`, and
 * always returns Unit. Kinds 0 to 16 have their own branches, and every other value falls through
 * to one shared branch at the end.
 */
package app.ui2

/**
 * `label` is read on every call and never changed, so one instance always shows the same text;
 * `kind` is fixed at construction and picks the same branch every time.
 */
class ButtonContent(
    val label: String,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any {

    /**
     * Each call must supply a receiver of the type its branch casts to, a `p1.p_2` composer and an
     * Int; otherwise the `as` casts throw before anything is emitted.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        // This `when` has no else, and each listed branch returns, so only kinds outside 0 to 16,
        // negative ones included, reach the code after it.
        when (this.kind) {
            0 -> {
                // The receiver is cast even though this branch never reads it, so a receiver of
                // the wrong type still throws here.
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                // The second argument is false only when bit 16 is set and bit 1 is clear: changed
                // 16 gives 16 and 17 = 16, so false; 17 gives 17, so true; 0 gives 0, so true. Bit
                // 1 is also passed on its own as the first argument.
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Unlike most other kinds, this passes null in the style position and 0 for
                    // the two flag arguments, so the label gets no typography from `l1.r6_2.a`.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    // When `T` returns false nothing is emitted, and the branch still returns
                    // Unit.
                    composer.W()
                }
                return Unit
            }
            1 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // The style is field `m` of the `l1.q6_2` read from `composer.j(l1.r6_2.a)`;
                    // the lookup runs on each call that passes the check.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 24576, 114686)
                } else {
                    composer.W()
                }
                return Unit
            }
            2 -> {
                val lazyItemScope = receiver as s0.j_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // The label is prefixed with "Shared in " and passed to SectionLabel with a
                    // modifier from `p0.f_2.H` whose one non-zero value is 8.
                    SectionLabel(48, 0, p0.f_2.H(d2.o_2.a, 0.0f, 0.0f, 0.0f, 8, 7), "Shared in " + this.label, composer)
                } else {
                    composer.W()
                }
                return Unit
            }
            3 -> {
                val lazyItemScope = receiver as s0.j_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // The label goes between the fixed fragments "No one in " and " shares photos
                    // yet." as the middle argument of the three-string call.
                    AppSettings.EmptyStateText(0, 2, null, com.google.android.gms.internal.mlkit_vision_text_common.a_2.h("No one in ", this.label, " shares photos yet."), composer)
                } else {
                    composer.W()
                }
                return Unit
            }
            4 -> {
                val lazyItemScope = receiver as r0.b_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // This branch reads style field `g`, not `m`, and colours the text with
                    // getSubtextColor.
                    val style = (composer.j(l1.r6_2.a) as l1.q6_2).g
                    l1.f6_2.b(this.label, null, getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.W()
                }
                return Unit
            }
            5 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Three things are emitted in order: the label, then `p0.f_2.g` with a size-8
                    // modifier, then the icon from ChatIconDefaults.icon() at size 16.
                    // getSubtextColor is called twice, once for the text and once for the icon.
                    val color = getSubtextColor(composer)
                    l1.f6_2.b(this.label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 0, 131066)
                    p0.f_2.g(p0.g2_2.q(d2.o_2.a, 8), composer)
                    l1.i1_2.b(ChatIconDefaults.icon(), null, p0.g2_2.m(d2.o_2.a, 16), getSubtextColor(composer), composer, 432, 0)
                } else {
                    composer.W()
                }
                return Unit
            }
            6 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 0, 131070)
                } else {
                    composer.W()
                }
                return Unit
            }
            7 -> {
                val columnScope = receiver as p0.y_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    val modifier = d2.o_2.a
                    // The modifier is built before the node block because `d2.a_2.c` at the
                    // materialize step reads it; its chain uses 1.0f, the `j0.p_2` value from the
                    // composer, then 18 and 28.
                    val sheetModifier = p0.f_2.H(p0.f_2.F(j0.p_2.t(p0.g2_2.e(modifier, 1.0f), j0.p_2.s(composer), false, true), 18, 0.0f, 2), 0.0f, 0.0f, 0.0f, 28, 7)
                    // Column layout node, emitted inline
                    val measurePolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
                    // `keyHash`, `localMap` and `materialized` are all read before `g0()`, and
                    // each is written into the node below under its own `d3.g_2` key.
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = d2.a_2.c(sheetModifier, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    // If `composer.S` is true, the node is created from `factory` through `k`;
                    // otherwise `q0()` runs. Every value after this branch is written either way.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    // Each `p1.q_2` call pairs one `d3.g_2` key with one value, in the order
                    // measure policy, local map, key hash, `h`, materialized modifier.
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    val typographyLocal = l1.r6_2.a
                    val titleStyle = (composer.j(typographyLocal) as l1.q6_2).h
                    // The fixed title "Place data" uses style field `h` and the label below uses
                    // `n`; both use getSubtextColor, and both pass 6 where other branches pass 0.
                    l1.f6_2.b("Place data", null, getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066)
                    p0.f_2.g(p0.g2_2.g(modifier, 8), composer)
                    val bodyStyle = (composer.j(typographyLocal) as l1.q6_2).n
                    val color = getSubtextColor(composer)
                    l1.f6_2.b(this.label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066)
                    // `p(true)` comes after both texts and the size-8 spacer, so those three calls
                    // sit between `g0()` and this call.
                    composer.p(true)
                } else {
                    composer.W()
                }
                return Unit
            }
            8 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Style field `l` goes through `o3.p0_2.a` with `s3.k_2.d` in one slot and
                    // mask 16777211, so the label uses a changed copy of that style.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).l, 0L, 0L, s3.k_2.d, null, 0L, null, 0L, null, null, 16777211), composer, 0, 0, 131070)
                } else {
                    composer.W()
                }
                return Unit
            }
            9 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    val color = getSubtextColor(composer)
                    // Same call as kind 6 except the colour slot, which takes getSubtextColor
                    // instead of 0L.
                    l1.f6_2.b(this.label, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 0, 131066)
                } else {
                    composer.W()
                }
                return Unit
            }
            10 -> {
                val lazyItemScope = receiver as r0.b_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // The label goes to SectionLabel unprefixed, with modifier values 16 and 4
                    // where kind 2 used only 8.
                    SectionLabel(48, 0, p0.f_2.H(d2.o_2.a, 0.0f, 16, 0.0f, 4, 5), this.label, composer)
                } else {
                    composer.W()
                }
                return Unit
            }
            11 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // This branch passes 2 and 1 in two positions that every other branch sets to
                    // 0, with style field `k`.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, (composer.j(l1.r6_2.a) as l1.q6_2).k, composer, 0, 24960, 110590)
                } else {
                    composer.W()
                }
                return Unit
            }
            12 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // The label is prefixed with "Reload ", and like kind 0 no style is passed.
                    l1.f6_2.b("Reload " + this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return Unit
            }
            13 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Kinds 6, 13 and 14 run identical code, so they give the same output for the
                    // same label.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 0, 131070)
                } else {
                    composer.W()
                }
                return Unit
            }
            14 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m, composer, 0, 0, 131070)
                } else {
                    composer.W()
                }
                return Unit
            }
            15 -> {
                val lazyItemScope = receiver as r0.b_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Only the label is passed to DetailHeader; the three nulls and 14 leave its
                    // other arguments at what it chooses.
                    DetailHeader(this.label, null, null, null, composer, 0, 14)
                } else {
                    composer.W()
                }
                return Unit
            }
            16 -> {
                val buttonScope = receiver as p0.c2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 17) != 16)) {
                    // Style field `m` goes through `o3.p0_2.a` with `nm.b_2.v(16)` in the third
                    // slot and mask 16777213.
                    l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L, null, null, 16777213), composer, 0, 0, 131070)
                } else {
                    composer.W()
                }
                return Unit
            }
        }
        // Reached by any kind outside 0 to 16. It applies `s3.k_2.g` to style field `n` through
        // `o3.p0_2.a`, in the same slot kind 8 uses for `s3.k_2.d`.
        val buttonScope = receiver as p0.c2_2
        val composer = composerArg as p1.p_2
        val changed = changedArg as Int
        if (composer.T(changed and 1, (changed and 17) != 16)) {
            l1.f6_2.b(this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).n, 0L, 0L, s3.k_2.g, null, 0L, null, 0L, null, null, 16777211), composer, 0, 0, 131070)
        } else {
            composer.W()
        }
        return Unit
    }
}
