/*
 * Packs ten composable bodies into one function object. invoke switches on kind, casts the
 * captured first and second values to what that body needs, and returns unit from every branch.
 * Kinds 0 to 2 test the low two bits of the changed flags together with composer.F() before
 * choosing between W() and the body; kinds 3 and up pass those bits to composer.T instead. Kinds 4
 * and 6 to 9 share one node sequence built from a modifier, a measure policy and d3.g_2 setters,
 * then hand control to captured content.
 */
package app.belveto

import app.flow.d4_2
import app.flow.f6_2
import app.flow.q6_2
import app.flow.r6_2
import app.flow.x1_2
import lambdas.StringLambda
import app.tasks3.v0_2
import app.ui2.AgentUiKt
import app.ui2.SessionScreensKt
import app.ui2.StateSetterLambda
import app.model2.EchoSession
import model.TranscriptionUsage
import p0.d2_2
import p0.g2_2
import p0.h1_2
import p0.q1_2
import p0.z1_2
import app.compose.r2_2
import app.compose.t0_2
import pj.b0_2

/**
 * Several composable lambdas in one class: [kind] selects the body,
 * [first] and [second] hold the values it captured.
 */
public class ComposeContentLambda(
    @JvmField public val kind: Int,
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
) : dk.e_2<Any?, Any?, Any?> {
    /**
     * Builds kind 2 with scope stored as first and entry as second, the reverse of the parameter
     * order; invoke relies on that order when it casts.
     */
    public constructor(entry: f9.j_2, scope: g0.m_2) : this(2, scope, entry)

    override fun invoke(
        rawComposer: Any?,
        rawChanged: Any?,
    ): Any? {
        // Nothing checks types up front, so a captured value of the wrong type for the chosen kind
        // throws ClassCastException at that branch's cast.
        val kind = this.kind
        // Marker compared against composer.Q() in kinds 8 and 9 to tell whether a value still has
        // to be created and passed to n0.
        val empty = p1.l_2.a
        val modifier = d2.o_2.a
        val unit = b0_2.a
        val second = this.second
        val first = this.first
        when (kind) {
            0 -> {
                val composer = rawComposer as p1.p_2
                // F() is consulted only when the low two bits equal 2: with changed = 2, 2 and 3
                // is 2, so F() decides; with changed = 3 or 0 the body runs without asking F().
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.F()) {
                    composer.W()
                } else {
                    (first as n_2).n.b(second as f9.j_2, composer, 0)
                }
                return unit
            }
            1 -> {
                val composer = rawComposer as p1.p_2
                if (((rawChanged as Number).toInt() and 3) == 2 && composer.F()) {
                    composer.W()
                } else {
                    we.b_2.K(first as a2.g_2, second as x1.d_2, composer, 0)
                }
                return unit
            }
            2 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                val entry = second as f9.j_2
                if ((changed and 3) == 2 && composer.F()) {
                    composer.W()
                } else {
                    // The destination is read from the entry's b and must be an h_2, whose h
                    // receives the scope, the entry itself and composer.
                    val destination = entry.b
                    (destination as h_2).h.g(first as g0.m_2, entry, composer, 0)
                }
                return unit
            }
            3 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                // From kind 3 on, T receives bit 0 of changed and whether the low two bits differ
                // from 2: changed = 2 passes (0, false), and changed = 5 passes (1, true).
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val visible = second as r2_2<*>
                    val padding = SessionScreensKt.contentPadding
                    // visible must hold a Boolean. Both outcomes call c0, with different keys, and
                    // both fall through to the single p(false) after the if.
                    if (visible.value as Boolean) {
                        composer.c0(140234009)
                        val transcription: TranscriptionUsage? = (first as EchoSession).transcription
                        // The fixed message is used when the session has no transcription usage,
                        // or when its label() returns null.
                        val text = transcription?.label() ?: "Transcription audio: unavailable for this Recording."
                        // Only the text, the colour from secondaryTextColor and the n field of the
                        // q6_2 obtained from composer.j(r6_2.a) vary; every other argument is a
                        // constant.
                        f6_2.b(
                            text, null, AgentUiKt.secondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(r6_2.a) as q6_2).n, composer, 0, 0, 131066,
                        )
                    } else {
                        composer.c0(52441706)
                    }
                    composer.p(false)
                } else {
                    composer.W()
                }
                return unit
            }
            4 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The row modifier combines g2_2.a applied to modifier with the captured q1_2
                    // through p0.f_2.C; arrangement and alignment then go to z1_2.a to produce the
                    // measure policy.
                    val rowModifier = p0.f_2.C(g2_2.a(modifier, l1.t.c, l1.t.d), first as q1_2)
                    val arrangement = p0.k_2.d
                    val alignment = d2.c_2.x
                    val content = second as dk.f_2
                    val measurePolicy = z1_2.a(arrangement, alignment, composer, 54)
                    val hashCode = composer.T.hashCode()
                    val scope = composer.l()
                    val materialized = d2.a_2.c(rowModifier, composer)
                    val constructor = d3.g_2.b
                    // Order matters from here: g0, then k or q0 as chosen by S, then the three M
                    // setters and the conditional v, and only then the content; kind 4 ends with
                    // p(true).
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    val setHash = d3.g_2.g
                    // v runs with the hash when S is true or when Q() no longer equals hashCode,
                    // so a matching hash skips it.
                    if (composer.S || composer.Q() != hashCode) {
                        hg.d_2.v(hashCode, composer, hashCode, setHash)
                    }
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    content.b(d2_2.a, composer, 6)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return unit
            }
            5 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    f6_2.a((first as q6_2).j, second as x1.d_2, composer, 0)
                } else {
                    composer.W()
                }
                return unit
            }
            6 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The second argument of p0.f_2.H is x1_2.c when first is non-null and 0
                    // otherwise; first is only tested for null here and is never invoked.
                    val paddedModifier = p0.f_2.H(
                        h1_2(1.0f, true),
                        if ((first as dk.e_2<*, *, *>?) != null) x1_2.c else 0,
                        0.0f,
                        0,
                        0.0f,
                        10,
                    )
                    val content = second as dk.e_2<*, *, *>
                    // Kinds 6 to 9 all build their measure policy from d2.c_2.a with false, so
                    // they differ only in their modifier and in how the content is invoked.
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val hashCode = composer.T.hashCode()
                    val scope = composer.l()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    val setHash = d3.g_2.g
                    if (composer.S || composer.Q() != hashCode) {
                        hg.d_2.v(hashCode, composer, hashCode, setHash)
                    }
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    // Unlike kinds 4, 7, 8 and 9, no p(true) follows; the content and a trailing
                    // true go to hg.d_2.t instead.
                    hg.d_2.t(0, content, composer, true)
                } else {
                    composer.W()
                }
                return unit
            }
            7 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // first carries the content and second its d4_2 scope, which goes straight to
                    // content.b along with flag 6.
                    val content = first as x1.d_2
                    val boxScope = second as d4_2
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val hashCode = composer.T.hashCode()
                    val scope = composer.l()
                    val materialized = d2.a_2.c(modifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    val setHash = d3.g_2.g
                    if (composer.S || composer.Q() != hashCode) {
                        hg.d_2.v(hashCode, composer, hashCode, setHash)
                    }
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    content.b(boxScope, composer, 6)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return unit
            }
            8 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val state = first as t0_2<*>
                    // The StateSetterLambda is created only when Q() returns the empty marker, and
                    // is then passed to n0. Later passes reuse the object that Q() returns, which
                    // still captures the state it was built with.
                    var remembered = composer.Q()
                    if (remembered === empty) {
                        remembered = StateSetterLambda(27, state)
                        composer.n0(remembered)
                    }
                    val boxModifier = b3.x_2.m(modifier, remembered as dk.c_2<*, *>)
                    val content = second as x1.d_2
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val hashCode = composer.T.hashCode()
                    val scope = composer.l()
                    val materialized = d2.a_2.c(boxModifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    val setHash = d3.g_2.g
                    if (composer.S || composer.Q() != hashCode) {
                        hg.d_2.v(hashCode, composer, hashCode, setHash)
                    }
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    // Content is invoked with the composer and flag 0 and no scope, unlike kinds 4
                    // and 7.
                    content.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return unit
            }
            9 -> {
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                val text = first as String
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Here the StringLambda is rebuilt whenever f(text) is true as well as on the
                    // empty marker, whereas kind 8 rebuilds only on the empty marker.
                    val textChanged = composer.f(text)
                    var remembered = composer.Q()
                    if (textChanged || remembered === empty) {
                        remembered = StringLambda(text, 27)
                        composer.n0(remembered)
                    }
                    val semanticsModifier = l3.q_2.b(modifier, false, remembered as dk.c_2<*, *>)
                    val content = second as x1.d_2
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val hashCode = composer.T.hashCode()
                    val scope = composer.l()
                    val materialized = d2.a_2.c(semanticsModifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    val setHash = d3.g_2.g
                    if (composer.S || composer.Q() != hashCode) {
                        hg.d_2.v(hashCode, composer, hashCode, setHash)
                    }
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    content.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return unit
            }
            else -> {
                // Any kind other than 0 to 9, negative ones included, lands here: first is treated
                // as the content and second as its v0_2 argument.
                val composer = rawComposer as p1.p_2
                val changed = (rawChanged as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    (first as dk.f_2).b(second as v0_2, composer, 6)
                } else {
                    composer.W()
                }
                return unit
            }
        }
    }
}
