/*
 * Turns a receiver object and an integer kind into a zero-argument callback. The constructors pass
 * the target's class, a name and a signature string up to kotlin.jvm.internal.j_2. invoke() then
 * switches on kind, casts the stored receiver to the type that kind expects and calls into it.
 * Most kinds forward to a single MainViewModel, PanelController, SelectionController or session
 * method and return Unit. Kind 1 returns an object or null, kind 3 runs a multi-step state pass,
 * and any kind not listed falls through to a MainViewModel call.
 */
package app.chat.compose

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession

import d3.b2_2
import d3.h0_2

import app.model2.Submission

import app.core.MainUiState
import app.core.MainViewModel
import app.core.ModelLambda
import app.core.PanelController
import app.core.PanelState
import app.core.PanelStep
import app.core.ProfileLambda

import app.rewind.PartTracker

import app.ui2.ViewerSession as RealtimeSession
import app.ui2.SelectionController

/**
 * kind is a public field and alone decides which branch invoke takes; the other constructor
 * arguments are only handed to the superclass.
 */
class FunctionRefAdapter(
    kindArity: Int,
    receiver: Any?,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    kindFlags: Int,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.j_2(kindArity, kindFlags, ownerClass, receiver, name, signature), dk.a_2 {
    /**
     * Binds a PartTracker to kind 2, which raises its sealed count and emits an event.
     */
    constructor(receiver: PartTracker) : this(
        0, receiver, PartTracker::class.java, "partSealed", "partSealed()V", 0, 2,
    )

    /**
     * Binds a session to kind 7, which sends the exit message over its socket when one is open.
     */
    constructor(receiver: RealtimeSession) : this(
        0, receiver, RealtimeSession::class.java, "end", "end()V", 0, 7,
    )

    /**
     * The caller chooses the kind; kinds 9 and 10 both call selectWhole on this receiver.
     */
    constructor(receiver: SelectionController, kind: Int) : this(
        0, receiver, SelectionController::class.java, "selectWhole", "selectWhole()V", 0, kind,
    )

    /**
     * Returns Unit for every kind except 0, which returns whatever L() returns, and 1, which
     * returns a wrapper or null.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return (receiver as f1.e_2).L()
            1 -> {
                val v = receiver as View
                var t: h1.m_2? = null
                // The two SDK checks are independent: on API 30 and up both steps run, on 29 only
                // the session lookup runs, and below 29 nothing runs and null is returned.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    h3.a_2.h(v)
                }
                if (sdk >= 29) {
                    // A null session leaves t null, so callers of kind 1 must accept a null
                    // result.
                    val cs: ContentCaptureSession? = ab.c_2.a(v)
                    if (cs != null) {
                        t = h1.m_2(cs, v)
                    }
                }
                return t
            }
            2 -> {
                val u = receiver as PartTracker
                // The count is raised before the event is emitted, so anything reacting to the
                // event already sees the new count.
                u.sealedCount++
                u.sealedEvents.p(kotlin.Unit)
                return kotlin.Unit
            }
            3 -> {
                val inactive = i2.x_2.Inactive
                val handlers = receiver as i2.i_2
                val l = handlers.c
                val i = handlers.d
                val h = handlers.a
                // When h.g() is null, every marked entry in i is set Inactive. Otherwise, if ap1.C
                // holds, the ancestor layers are walked first and the same Inactive sweep follows.
                val ap1 = h.g()
                if (ap1 == null) {
                    val items = i.b
                    val a: LongArray = i.a
                    // b is the index of the last word scanned; when a holds fewer than two words,
                    // b is negative and the scan is skipped.
                    val b = a.size - 2
                    if (b >= 0) {
                        for (ob in 0..b) {
                            var zx = a[ob]
                            // Words for which this expression equals the mask are skipped without
                            // per-byte checks; all other words are examined byte by byte.
                            if (((zx.inv() shl 7) and zx and -9187201950435737472L) != -9187201950435737472L) {
                                // Gives 8 for every word before the last and 7 for the last. With
                                // ob < b, (ob - b).inv() is non-negative and shifts to 0; with ob
                                // == b it is -1 and shifts to 1.
                                val no = 8 - (ob - b).inv().ushr(31)
                                for (y in 0 until no) {
                                    // Only bytes below 128 (high bit clear) select an item to set
                                    // Inactive. The item index is word * 8 + byte position, so
                                    // word 2, byte 3 is item 19.
                                    if ((zx and 0xffL) < 128L) {
                                        (items[(ob shl 3) + y] as i2.g_2).q(inactive)
                                    }
                                    zx = zx shr 8
                                }
                                // A group shorter than 8 means the last word was handled, so the
                                // scan ends.
                                if (no != 8) {
                                    break
                                }
                            }
                            if (ob == b) {
                                break
                            }
                        }
                    }
                } else if (ap1.C) {
                    if (l.c(ap1)) {
                        ap1.V0()
                    }
                    // activeState is read after the optional V0() call, so it reflects any change
                    // that call made.
                    val activeState = ap1.U0()
                    if (!ap1.a.C) {
                        a3.a_2.b("visitAncestors called on an unattached node")
                    }
                    // The walk starts from ap1's node and moves through each h0_2 from d3.l_2.v
                    // and then successive v() calls. A layer is scanned only when its head's d
                    // field has a bit of 5120 (1024 or 4096) set.
                    var l2: d2.q_2? = ap1.a
                    var vz: h0_2? = d3.l_2.v(ap1)
                    // Counts focus targets passed so far; only the nearest one gets the node's own state.
                    var targetCount = 0
                    while (vz != null) {
                        if (((vz.V.g as d2.q_2).d and 5120) != 0) {
                            while (l2 != null) {
                                val c2 = l2.c
                                if ((c2 and 5120) != 0) {
                                    // Nodes with the 1024 bit count as targets. Nodes up to and
                                    // including the first target get activeState, and later ones
                                    // get ActiveParent. If ap1 is itself a target (count 1) it
                                    // keeps activeState, while the next target above it (count 2)
                                    // gets ActiveParent.
                                    if ((c2 and 1024) != 0) {
                                        targetCount++
                                    }
                                    // Only i2.g_2 nodes for which i.c(l2) is true are updated, and
                                    // each is then passed to i.l(l2).
                                    if (l2 is i2.g_2 && i.c(l2)) {
                                        if (targetCount <= 1) {
                                            l2.q(activeState)
                                        } else {
                                            l2.q(i2.x_2.ActiveParent)
                                        }
                                        i.l(l2)
                                    }
                                }
                                l2 = l2.g
                            }
                        }
                        vz = vz.v()
                        // Moves to the next layer and restarts the inner scan from that layer's f
                        // node; the walk ends when v() returns null.
                        l2 = vz?.V?.f as b2_2?
                    }
                    // This is the same Inactive sweep as the first branch, run here after the
                    // ancestor walk.
                    val i1 = i.b
                    val a = i.a
                    val b = a.size - 2
                    if (b >= 0) {
                        for (ob in 0..b) {
                            var zx = a[ob]
                            if (((zx.inv() shl 7) and zx and -9187201950435737472L) != -9187201950435737472L) {
                                val no = 8 - (ob - b).inv().ushr(31)
                                for (y in 0 until no) {
                                    if ((zx and 0xffL) < 128L) {
                                        (i1[(ob shl 3) + y] as i2.g_2).q(inactive)
                                    }
                                    zx = zx shr 8
                                }
                                if (no != 8) {
                                    break
                                }
                            }
                            if (ob == b) {
                                break
                            }
                        }
                    }
                }
                // These final steps run on every path, including when ap1 exists but ap1.C is
                // false. h.d() is called when h.g() is null or h.c reports Inactive.
                if (h.g() == null || h.c.U0() == inactive) {
                    h.d()
                }
                l.b()
                i.b()
                // Clearing e comes last, after l.b() and i.b().
                handlers.e = false
                return kotlin.Unit
            }
            4 -> {
                val module = receiver as MainViewModel
                // Launches a named job, with the trailing 4 passed as given; kind 5 does the same
                // under a different name and lambda.
                MainViewModel.launchNamed(module, "profileResearch", ProfileLambda(1, module, null), 4)
                return kotlin.Unit
            }
            5 -> {
                val c1 = receiver as MainViewModel
                MainViewModel.launchNamed(c1, "userModel", ModelLambda(6, c1, null), 4)
                return kotlin.Unit
            }
            6 -> { (receiver as MainViewModel).onClose(); return kotlin.Unit }
            7 -> {
                (receiver as RealtimeSession).socket?.g("{\"type\":\"exit\"}")
                return kotlin.Unit
            }
            8 -> { (receiver as MainViewModel).onDismiss(); return kotlin.Unit }
            9 -> { (receiver as SelectionController).selectWhole(); return kotlin.Unit }
            10 -> { (receiver as SelectionController).selectWhole(); return kotlin.Unit }
            11 -> { (receiver as MainViewModel).onBack(); return kotlin.Unit }
            12 -> { (receiver as PanelController).confirm(); return kotlin.Unit }
            13 -> { (receiver as PanelController).cancel(); return kotlin.Unit }
            14 -> {
                // Retries until stateFlow.j(value, g) returns true, rereading the value and
                // rebuilding the copy each time; the copy resets the step to Initial.
                val stateFlow = (receiver as PanelController).state
                while (true) {
                    val value = stateFlow.getValue()
                    val g = PanelState.copyWithDefaults(value as PanelState, PanelStep.Initial, null, false, null, null,
                        false, null, false, 446)
                    if (stateFlow.j(value, g)) {
                        break
                    }
                }
                return kotlin.Unit
            }
            15 -> { (receiver as MainViewModel).pendingEvent.k(null); return kotlin.Unit }
            16 -> { (receiver as MainViewModel).onDismiss(); return kotlin.Unit }
            17 -> { (receiver as MainViewModel).onSkip(); return kotlin.Unit }
            18 -> { (receiver as MainViewModel).onSkip(); return kotlin.Unit }
            19 -> {
                // Uses the same retry loop as kind 14, applied to MainUiState with the fixed
                // argument list that kind 20 also uses.
                val uiState = (receiver as MainViewModel).uiState
                while (true) {
                    val value = uiState.getValue()
                    val q0 = MainUiState.copyWithDefaults(value as MainUiState, null, null, null, false, null, null, null, null, null, null, null,
                        null, null, null, null, null, 0, false, false, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, false, false, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null,
                        false, null, false, null, false, null, null, null, false, null, null, -1, -1, 1535)
                    if (uiState.j(value, q0)) {
                        break
                    }
                }
                return kotlin.Unit
            }
            20 -> {
                val w = receiver as MainViewModel
                val uiState = w.uiState
                // Nothing happens when no submission is pending. Otherwise it is submitted first,
                // and the state is then updated with the same copy as kind 19.
                val xx = (uiState.getValue() as MainUiState).pendingSubmission
                if (xx != null) {
                    // A new Submission is built from the pending one's type, payload and context.
                    w.submit(Submission(xx.type, xx.payload, xx.context))
                    while (true) {
                        val value = uiState.getValue()
                        val q1 = MainUiState.copyWithDefaults(value as MainUiState, null, null, null, false, null, null, null, null, null, null, null,
                            null, null, null, null, null, 0, false, false, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, false, false, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null,
                            false, null, false, null, false, null, null, null, false, null, null, -1, -1, 1535)
                        if (uiState.j(value, q1)) {
                            break
                        }
                    }
                }
                return kotlin.Unit
            }
            21 -> {
                (receiver as RealtimeSession).socket?.g("{\"type\":\"exit\"}")
                return kotlin.Unit
            }
            22 -> { (receiver as MainViewModel).onClose(); return kotlin.Unit }
            23 -> { (receiver as MainViewModel).pendingEvent.k(null); return kotlin.Unit }
            24 -> { (receiver as MainViewModel).pendingEvent.k(null); return kotlin.Unit }
            25 -> { (receiver as MainViewModel).onContinue(); return kotlin.Unit }
            26 -> { (receiver as MainViewModel).onClose(); return kotlin.Unit }
            27 -> {
                val h = receiver as MainViewModel
                // The dialog value is cleared before refresh runs.
                h.showDialog.l(null, false)
                h.refresh()
                return kotlin.Unit
            }
            // Kind 28 and every unlisted kind, including negatives and values above 28, end in a
            // MainViewModel call.
            28 -> { (receiver as MainViewModel).onClose(); return kotlin.Unit }
            else -> { (receiver as MainViewModel).onContinue(); return kotlin.Unit }
        }
    }
}
