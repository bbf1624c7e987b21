/*
 * Pointer input handler that runs a PointerLoop over the stored pointer state, scope and density
 * inside the given input scope.
 */
package app.ui2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class StickerPointerHandler implements PointerInputEventHandler {
    public final i2.l_2 pointerState;
    public final e3.p2_2 scope;
    public final p1.t0_2 density;

    public StickerPointerHandler(i2.l_2 pointerState, e3.p2_2 scope, p1.t0_2 density) {
        this.pointerState = pointerState;
        this.scope = scope;
        this.density = density;
    }

    @Override
    public final Object invoke(x2.v_2 inputScope, tj.c_2 continuation) {
        Object result = l0.e3_2.j(inputScope, new PointerLoop(this.pointerState, this.scope, this.density, null, 0), continuation);
        // A suspended result is passed back unchanged so the caller suspends too. Otherwise
        // pj.b0_2.a is returned.
        if (result == uj.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return pj.b0_2.a;
    }
}
