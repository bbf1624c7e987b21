/*
 * A Flow that, on each collect, wraps the downstream collector in a new SuspendStepper whose
 * second constructor argument is picked from kind, then collects the upstream flow into that
 * stepper. The stepper sits between upstream emissions and the caller's collector; this class only
 * chooses its number and maps the completion result. Nothing is kept between collections beyond
 * the two final fields, so one instance can be collected many times.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.sessions.SuspendStepper;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

// Collects the upstream flow through a stepper selected by kind.
public final class IndexedFlowCollector implements Flow {
    /**
     * Maps to the stepper argument as follows: 0 gives 1, 1 gives 2, 2 gives 4, 3 gives 6, 4 gives
     * 8, 5 gives 10, 6 gives 11, 7 gives 12, 8 gives 13, 9 gives 14, 10 gives 15, 11 gives 16, 12
     * gives 19, 13 gives 20, 14 gives 21, 15 gives 22, and any other value, negatives included,
     * gives 23.
     */
    public final int kind;
    /**
     * The flow whose emissions are routed through the stepper; it is collected once per call to
     * collect here.
     */
    public final Flow upstream;

    /**
     * The flow comes first and the kind second, the reverse of the field order.
     */
    public IndexedFlowCollector(Flow suspendFlow, int i) {
        this.kind = i;
        this.upstream = suspendFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each branch differs only in the stepper argument; all share the same completion
        // handling.
        switch (this.kind) {
            case 0:
                {
                    // A fresh stepper per collection keeps repeated or concurrent collections from
                    // sharing stepper state.
                    SuspendStepper stepper = new SuspendStepper(collector, 1);
                    // The caller's continuation is passed straight through, so a suspension inside
                    // the upstream collect suspends this call on that same continuation.
                    Object outcome = upstream.collect(stepper, continuation);
                    // A suspension marker is passed back so the caller suspends too. Any other
                    // upstream return value is dropped and replaced by Unit.INSTANCE.
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 1:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 2);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 2:
                {
                    // From kind 2 the argument steps by two up to kind 5, so 3, 5, 7 and 9 are
                    // never produced.
                    SuspendStepper stepper = new SuspendStepper(collector, 4);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 3:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 6);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 4:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 8);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 5:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 10);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 6:
                {
                    // From kind 6 the argument rises by one per kind, 11 through 16 at kind 11.
                    SuspendStepper stepper = new SuspendStepper(collector, 11);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 7:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 12);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 8:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 13);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 9:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 14);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 10:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 15);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 11:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 16);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 12:
                {
                    // At kind 12 the sequence jumps from 16 to 19, so 17 and 18 are never
                    // produced.
                    SuspendStepper stepper = new SuspendStepper(collector, 19);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 13:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 20);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 14:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 21);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            case 15:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 22);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
            // Catches kind 16 and above as well as negatives; for example kind -1 and kind 40 both
            // build a stepper with 23.
            default:
                {
                    SuspendStepper stepper = new SuspendStepper(collector, 23);
                    Object outcome = upstream.collect(stepper, continuation);
                    return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
                }
        }
    }
}
