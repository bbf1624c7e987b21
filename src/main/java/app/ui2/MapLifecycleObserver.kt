package app.ui2

import android.content.IntentFilter
import kotlin.jvm.functions.Function1
import java.io.Serializable
import org.maplibre.android.storage.FileSource

class MapLifecycleObserver(
    val owner: Any?,
    val state: Serializable,
    val target: Any?,
    val kind: Int,
) : androidx.lifecycle.v_2 {

    /**
     * The parameter order differs from the primary constructor: target and state swap places when
     * forwarded. kind is fixed at 0.
     */
    constructor(
        owner: kotlin.jvm.internal.t,
        target: org.maplibre.android.maps.d0_2,
        state: kotlin.jvm.internal.t,
    ) : this(owner, state, target, 0)

    override fun a(source: androidx.lifecycle.x_2, event: androidx.lifecycle.o_2) {
        when (kind) {
            0 -> {
                val awaitingStart = owner as kotlin.jvm.internal.t
                val map = target as org.maplibre.android.maps.d0_2
                val started = state as kotlin.jvm.internal.t

                when (event) {
                    androidx.lifecycle.o_2.ON_START -> {
                        // The two flags make the events idempotent. awaitingStart pairs ON_START
                        // with ON_STOP, and started pairs ON_RESUME with ON_PAUSE.
                        if (!awaitingStart.a) {
                            // map.E is set once below, so activation runs once per map even across
                            // repeated ON_START events.
                            if (!map.E) {
                                val connectivityReceiver = org.maplibre.android.net.b_2.a(map.context)
                                // Register the receiver only for its first user
                                if (connectivityReceiver.c == 0) {
                                    connectivityReceiver.b.registerReceiver(connectivityReceiver,
                                        IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                                }
                                // The count rises for every map that activates, not only the
                                // first. Registration happens only on the 0 to 1 step.
                                connectivityReceiver.c++
                                FileSource.b(map.context).activate()
                                map.E = true
                            }
                            val gl = map.g
                            gl?.h
                            val renderer = map.s
                            renderer?.onStart()
                            awaitingStart.a = true
                        }
                    }
                    androidx.lifecycle.o_2.ON_RESUME -> {
                        if (!started.a) {
                            val renderer = map.s
                            renderer?.onResume()
                            started.a = true
                        }
                    }
                    androidx.lifecycle.o_2.ON_PAUSE -> {
                        if (started.a) {
                            val renderer = map.s
                            renderer?.onPause()
                            started.a = false
                        }
                    }
                    androidx.lifecycle.o_2.ON_STOP -> {
                        if (awaitingStart.a) {
                            map.b()
                            awaitingStart.a = false
                        }
                    }
                    else -> Unit
                }
            }
            1 -> {
                val delegate = owner as s4.p_2
                val minState = state as androidx.lifecycle.p_2
                val observerRef = target as s4.q_2
                val onStateSyncNeeded = delegate.a
                val observerWrappers = delegate.b
                // Event that brings the lifecycle up to minState
                val eventCandidateForState = when (minState.ordinal) {
                    2 -> androidx.lifecycle.o_2.ON_CREATE
                    3 -> androidx.lifecycle.o_2.ON_START
                    4 -> androidx.lifecycle.o_2.ON_RESUME
                    else -> null
                }
                // The observer is added before onStateSyncNeeded runs, so that run already
                // includes it.
                if (event == eventCandidateForState) {
                    observerWrappers.add(observerRef)
                    onStateSyncNeeded.run()
                } else if (event == androidx.lifecycle.o_2.ON_DESTROY) {
                    delegate.b(observerRef)
                } else if (event == androidx.lifecycle.m_2.a(minState)) {
                    observerWrappers.remove(observerRef)
                    onStateSyncNeeded.run()
                }
            }
            else -> {
                val selectableController = owner as u6.b_2
                val controllerRef = state as kotlin.jvm.internal.x_2<Any?>
                val onBinding = target as Function1<Any?, Any?>
                if (event == androidx.lifecycle.o_2.ON_START) {
                    controllerRef.a = onBinding.invoke(selectableController)
                } else if (event == androidx.lifecycle.o_2.ON_STOP) {
                    (controllerRef.a as m.c_2?)?.a()
                    controllerRef.a = null
                }
            }
        }
    }
}
