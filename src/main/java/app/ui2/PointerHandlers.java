package app.ui2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerHandlers implements PointerInputEventHandler {

    /**
     * Shared instances. Kind 0 runs CacheState, and any other kind runs NearbyMemberCoroutine.
     */
    public static final PointerHandlers cacheStateHandler = new PointerHandlers(0);

    public static final PointerHandlers nearbyMemberHandler = new PointerHandlers(1);
    public final int kind;

    public PointerHandlers(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(x2.v_2 scope, tj.c_2 continuation) {
        switch (this.kind) {
            case 0:
                Object j = l0.e3_2.j(scope, new CacheState(2, null), continuation);
                // Returns unit when the call finished. COROUTINE_SUSPENDED is passed up so the
                // caller suspends too.
                return j != uj.a_2.COROUTINE_SUSPENDED ? pj.b0_2.a : j;
            default:
                Object j2 = l0.e3_2.j(scope, new NearbyMemberCoroutine(2, null), continuation);
                return j2 != uj.a_2.COROUTINE_SUSPENDED ? pj.b0_2.a : j2;
        }
    }
}
