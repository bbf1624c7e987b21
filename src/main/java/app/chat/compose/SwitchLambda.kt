/*
 * Builds three-argument callbacks whose captured value and integer kind select one of seven UI
 * bodies. Kinds 0 to 5 draw into the p1.p_2 passed second and return Unit; every other kind
 * returns a scaled and faded modifier. Kinds 0 to 5 read an int flag word from the third argument
 * and run their body only when p.T accepts bit 1 and a masked comparison, calling p.W() otherwise.
 * Kinds 3 and 4 turn record and connector status strings into visible text, and the captured value
 * must match the type its kind casts to.
 */
package app.chat.compose

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import app.model2.Connector
import app.model2.EchoRecord
import app.model2.EchoLocationSpan
import app.chat.t1_2
import app.chat.x1_2
import app.ui2.AppIcons
import app.ui2.AgentUiKt
import app.ui2.LabelLambda
import k2.z
import app.flow.f6_2
import app.flow.m6
import app.flow.o6
import app.flow.q6_2
import app.flow.r6_2
import app.flow.x3
import o3.p0_2
import p0.c2_2
import p0.g2_2
import p0.h1_2
import p0.y_2
import p0.z1_2

/**
 * captured holds the single value the chosen branch needs: a b1.d_2, Drawable, RemoteAction,
 * EchoRecord, Connector, String or t1_2. kind picks the branch in b.
 */
class SwitchLambda(@JvmField val captured: Any?, @JvmField val kind: Int) : dk.f_2 {
    override fun b(o2: Any?, o4: Any?, o5: Any?): Any? {
        when (kind) {
            0 -> {
                val color = (o2 as k2.t).a
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") var i0 = (o5 as Number).toInt()
                // When bits 2 and 4 are both clear, p.e(color) decides which one is set: 4 when it
                // returns true, otherwise 2.
                if ((i0 and 6) == 0) {
                    i0 = i0 or (if (p.e(color)) 4 else 2)
                }
                // With i0 = 18 the masked value equals 18 and the second argument is false; with
                // i0 = 20 (4 | 16) the masked value is 16 and it is true.
                if (p.T(i0 and 1, i0 and 19 != 18)) {
                    // The flags are shifted left three places and masked by 112, so i0 = 4 passes
                    // 32.
                    r_2.b((captured as b1.d_2).c, color, p, (i0 shl 3) and 112)
                } else {
                    p.W()
                }
                return Unit
            }
            1 -> {
                val tint = (o2 as k2.t).a
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") val i0 = (o5 as Number).toInt()
                // Kinds 1 to 4 compare i0 and 17 against 16, so i0 = 16 gives false and i0 = 0
                // gives true.
                if (p.T(i0 and 1, i0 and 17 != 16)) {
                    val d = captured as Drawable
                    w_2.a.a(d, p, 48)
                } else {
                    p.W()
                }
                return Unit
            }
            2 -> {
                val tint = (o2 as k2.t).a
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") val i0 = (o5 as Number).toInt()
                if (p.T(i0 and 1, i0 and 17 != 16)) {
                    val ai = (captured as RemoteAction).icon
                    w_2.a.b(ai, p, 48)
                } else {
                    p.W()
                }
                return Unit
            }
            3 -> {
                val cards = o2 as y_2
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") val i0 = (o5 as Number).toInt()
                val s = captured as EchoRecord
                if (p.T(i0 and 1, i0 and 17 != 16)) {
                    // The row's policy, locals and modifier are set before the timestamp and badge
                    // are placed; the p.p(true) after the badge closes the row.
                    val rowPolicy = z1_2.a(p0.k_2.a, d2.c_2.x, p, 48)
                    val keyHash = java.lang.Long.hashCode(p.T)
                    val localMap = p.l()
                    val modifier = d2.a_2.c(d2.o_2.a, p)
                    p.g0()
                    if (p.S) {
                        p.k(d3.g_2.b)
                    } else {
                        p.q0()
                    }
                    p1.q_2.M(d3.g_2.f, rowPolicy, p)
                    p1.q_2.M(d3.g_2.e, localMap, p)
                    p1.q_2.A(p, keyHash, d3.g_2.g)
                    p1.q_2.I(p, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, p)
                    val createdAt = s.createdAt
                    val status = s.status
                    val timestamp = AgentUiKt.formatTimestamp(createdAt)
                    val subtextColor = AgentUiKt.getSubtextColor(p)
                    val typography = r6_2.a
                    val timestampStyle = (p.j(typography) as q6_2).n
                    // This check fires only for a value not above zero, and the constant 1.0f
                    // always passes it.
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    f6_2.b(timestamp, h1_2(1.0f, true), subtextColor, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, timestampStyle, p, 0, 0, 131064)
                    val badge = AgentUiKt.statusFor(status)
                    // The badge is marked as failed only when status is exactly "failed".
                    AgentUiKt.StatusBadge(badge, status == "failed", p, 0, 0)
                    p.p(true)
                    val body = s.transcript
                    // When lk.m_2.D0(body) is true, a status message replaces the transcript.
                    // "pending", "failed" and "transcribed" each have their own text, and any
                    // other status shows the in-progress text.
                    val bodyText = if (lk.m_2.D0(body)) {
                        when (status) {
                            "pending" -> "Queued for transcription…"
                            "failed" -> "Couldn't transcribe this Rewind"
                            "transcribed" -> "No speech was detected."
                            else -> "Transcribing…"
                        }
                    } else body
                    val bodyStyle = p0_2.a((p.j(typography) as q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null, null, 16646143)
                    f6_2.b(bodyText, null, AgentUiKt.getBodyTextColor(p), 0L, null, null, 0L, null, 0L,
                        2, false, 5, 0, bodyStyle, p, 0, 24960, 110586)
                    val echoLocationContext = s.location
                    // With no location nothing is drawn, but a c0 key is still opened; the final
                    // p.p(false) closes it.
                    if (echoLocationContext == null) {
                        p.c0(-84976398)
                    } else {
                        p.c0(-84976397)
                        var echoLocationDescription = echoLocationContext.description
                        // A missing description falls back to the first place from qj.m_2.c1,
                        // combining its locality and region with ", " as the separator argument.
                        // With no place, the description stays null.
                        if (echoLocationDescription == null) {
                            val primaryPlace = qj.m_2.c1(echoLocationContext.places) as EchoLocationSpan?
                            echoLocationDescription = if (primaryPlace != null) {
                                qj.m_2.i1(qj.l_2.n0(arrayOf(primaryPlace.locality, primaryPlace.region)), ", ", null, null, null, 62)
                            } else null
                        }
                        // A null description, or one for which D0 is true, draws nothing. Both
                        // inner branches are closed by the p.p(false) after this if.
                        if (echoLocationDescription == null || lk.m_2.D0(echoLocationDescription)) {
                            p.c0(1563308841)
                        } else {
                            p.c0(1563068591)
                            val locationRowPolicy = z1_2.a(p0.k_2.g(6), d2.c_2.x, p, 54)
                            val locationKeyHash = java.lang.Long.hashCode(p.T)
                            val locationLocalMap = p.l()
                            val locationModifier = d2.a_2.c(d2.o_2.a, p)
                            p.g0()
                            if (p.S) {
                                p.k(d3.g_2.b)
                            } else {
                                p.q0()
                            }
                            p1.q_2.M(d3.g_2.f, locationRowPolicy, p)
                            p1.q_2.M(d3.g_2.e, locationLocalMap, p)
                            hg.d_2.w(locationKeyHash, p, d3.g_2.g, p, d3.g_2.h)
                            p1.q_2.M(d3.g_2.d, locationModifier, p)
                            // The pin icon is drawn before the description text in the same nested
                            // row.
                            l1.i1_2.b(AppIcons.locationPin(), null, g2_2.m(d2.o_2.a, 14), AgentUiKt.getIconTint(p), p, 432, 0)
                            val locationStyle = (p.j(typography) as q6_2).n
                            f6_2.b(echoLocationDescription, null, AgentUiKt.getSubtextColor(p), 0L, null, null, 0L, null, 0L,
                                0, false, 0, 0, locationStyle, p, 0, 0, 131066)
                            p.p(true)
                        }
                        p.p(false)
                    }
                    p.p(false)
                } else {
                    p.W()
                }
                return Unit
            }
            4 -> {
                val buttonScope = o2 as c2_2
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") val i0 = (o5 as Number).toInt()
                val connector = captured as Connector
                val st = connector.status
                if (p.T(i0 and 1, i0 and 17 != 16)) {
                    // Status "expired" gives Reconnect, "pending" gives Continue connection, and
                    // any other value gives Connect.
                    val lb = when {
                        st == "expired" -> "Reconnect"
                        st == "pending" -> "Continue connection"
                        else -> "Connect"
                    }
                    f6_2.b(lb, null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, p, 0, 0, 262142)
                } else {
                    p.W()
                }
                return Unit
            }
            5 -> {
                val cardScope = o2 as o6
                val p = o4 as p1.p_2
                @Suppress("UNUSED_CHANGED_VALUE") var i0 = (o5 as Number).toInt()
                // If bits 2 and 4 are clear, bit 8 decides whether p.f or p.h tests cardScope, and
                // the result sets 4 or 2.
                if ((i0 and 6) == 0) {
                    val changed1 = if ((i0 and 8) == 0) p.f(cardScope) else p.h(cardScope)
                    i0 = i0 or (if (changed1) 4 else 2)
                }
                if (p.T(i0 and 1, i0 and 19 != 18)) {
                    val lb = captured as String
                    m6.a(cardScope, null, 0.0f, null, 0L, 0L, 0.0f, 0.0f,
                        x1.i_2.c(-999924215, LabelLambda(lb, 3), p), p, (i0 and 14) or 805306368)
                } else {
                    p.W()
                }
                return Unit
            }
            else -> {
                val modifier = o2 as d2.r_2
                val p = o4 as p1.p_2
                (o5 as Number).toInt()
                p.c0(-1498516085)
                val spatialSpec = x3.o(o1.q_2.FastSpatial, p)
                val effectsSpec = x3.o(o1.q_2.FastEffects, p)
                val transition = captured as t1_2
                val converter = h0.c_2.j
                val currentState = transition.a
                val targetState = transition.d
                val current = (currentState.h() as Boolean)
                p.c0(-1553362193)
                // Scale is 0.8 for a false state and 1.0 for a true one, and alpha is 0.0 or 1.0.
                // Going from false to true, scale moves 0.8 to 1.0 and alpha moves 0.0 to 1.0.
                val initialScale = if (current) 1.0f else 0.8f
                p.p(false)
                val target = (targetState.getValue() as Boolean)
                p.c0(-1553362193)
                val targetScale = if (target) 1.0f else 0.8f
                p.p(false)
                transition.f()
                p.c0(386845748)
                p.p(false)
                // Both values come from x1_2.c on the same transition: the spatial spec drives
                // scale and the effects spec drives alpha.
                val scale = x1_2.c(transition, initialScale, targetScale, spatialSpec, converter, p, 196608)
                val currentAgain = (transition.a.h() as Boolean)
                p.c0(2073045083)
                val initialAlpha = if (currentAgain) 1.0f else 0.0f
                p.p(false)
                val targetAgain = (targetState.getValue() as Boolean)
                p.c0(2073045083)
                val targetAlpha = if (targetAgain) 1.0f else 0.0f
                p.p(false)
                transition.f()
                p.c0(-281714272)
                p.p(false)
                val alpha = x1_2.c(transition, initialAlpha, targetAlpha, effectsSpec, converter, p, 196608)
                // Scale is passed as both the second and third arguments and alpha as the fourth;
                // this branch returns the modifier instead of Unit.
                val m = z.p(
                    modifier, (scale.w.getValue() as Number).toFloat(),
                    (scale.w.getValue() as Number).toFloat(), (alpha.w.getValue() as Number).toFloat(), 0.0f, null, 131064
                )
                p.p(false)
                return m
            }
        }
    }
}
