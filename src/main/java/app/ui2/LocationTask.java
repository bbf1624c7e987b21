/*
 * Zero-argument action whose mode picks which PageScroller, if any, to start on the scope for an
 * ItemState. Modes 0 and 1 always start one and return Unit. Every other mode first checks the
 * gate, starts a scroller only when the check passes, and reports the outcome as a Boolean.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import ok.z;
import kotlin.Unit;
import u0.ItemState;

public final class LocationTask implements Function0 {
    // Selects which branch invoke() runs.
    public final int mode;
    public final CoroutineScope scope;
    public final ItemState gate;

    public LocationTask(ItemState state, CoroutineScope coroutineScope, int value) {
        this.mode = value;
        this.gate = state;
        this.scope = coroutineScope;
    }

    /**
     * Sets the same fields as the other constructor; only the parameter order differs.
     */
    public LocationTask(CoroutineScope coroutineScope, ItemState state, int value) {
        this.mode = value;
        this.scope = coroutineScope;
        this.gate = state;
    }

    @Override
    public final Object invoke() {
        boolean launched = true;
        switch (this.mode) {
            case 0:
                CoroutineScope coroutineScope = this.scope;
                ItemState state = this.gate;
                // The mode is forwarded as PageScroller's third argument, so modes 0 and 1 start
                // scrollers 0 and 1 without any check.
                z.z(coroutineScope, null, null, new PageScroller(state, null, 0), 3);
                return Unit.INSTANCE;
            case 1:
                CoroutineScope coroutineScope2 = this.scope;
                ItemState state2 = this.gate;
                z.z(coroutineScope2, null, null, new PageScroller(state2, null, 1), 3);
                return Unit.INSTANCE;
            // Modes 2 and 4 behave identically: c() gates scroller 2.
            case 2:
                ItemState state3 = this.gate;
                if (state3.c()) {
                    z.z(this.scope, null, null, new PageScroller(state3, null, 2), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 3:
                ItemState state4 = this.gate;
                if (state4.d()) {
                    z.z(this.scope, null, null, new PageScroller(state4, null, 3), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 4:
                ItemState state5 = this.gate;
                if (state5.c()) {
                    z.z(this.scope, null, null, new PageScroller(state5, null, 2), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            // Mode 3 and every other value, including negatives, reach the same outcome: d() gates
            // scroller 3, and launched records whether it started.
            default:
                ItemState state6 = this.gate;
                if (state6.d()) {
                    z.z(this.scope, null, null, new PageScroller(state6, null, 3), 3);
                } else {
                    launched = false;
                }
                return launched ? Boolean.TRUE : Boolean.FALSE;
        }
    }
}
