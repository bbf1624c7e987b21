/*
 * Responds to an Android CancellationSignal by dispatching on kind: kind 0 passes o0_2.b to e and
 * then f on the manager's r0_2 state, and any other kind calls b(null) on an r1_2 target.
 */
package app.input;

import android.os.CancellationSignal;

import j1.n1_2;

import o3.o0_2;

import ok.r1_2;

import y0.r0_2;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0:
                {
                    // A null manager or a null state makes the cancel do nothing.
                    n1_2 manager = (n1_2) this.target;
                    if (manager != null) {
                        r0_2 state = manager.d;
                        if (state != null) {
                            state.e(o0_2.b);
                        }
                        // d is read again here, so f receives o0_2.b on whatever state d holds
                        // after e has returned.
                        r0_2 currentState = manager.d;
                        if (currentState != null) {
                            currentState.f(o0_2.b);
                        }
                    }
                    return;
                }
            default:
                ((r1_2) this.target).b(null);
                return;
        }
    }
}
