/*
 * A two-argument coroutine body with two variants that share a callback and a state. invoke builds
 * a fresh copy through m with the new continuation and runs that copy's p with Unit, so each run
 * starts from a new object. Variant 0 sets the state to false when no callback was given. Variant
 * 1 calls the callback with "chat" when the state holds a non-null ContentBundle. p has no
 * suspension and always returns Unit.
 */
package app.ui2;

import app.core.ContentBundle;
import java.util.List;

public final class CoroutineStateSetter extends vj.i_2 implements dk.e_2 {
    public final int variant;
    public final dk.c_2 callback;
    public final p1.t0_2 state;

    public CoroutineStateSetter(dk.c_2 callback, p1.t0_2 state, tj.c_2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.variant) {
            case 0: {
                CoroutineStateSetter setter = (CoroutineStateSetter) m((ok.x_2) scope, (tj.c_2) continuation);
                pj.b0_2 unit = pj.b0_2.a;
                setter.p(unit);
                return unit;
            }
            default: {
                CoroutineStateSetter setter = (CoroutineStateSetter) m((ok.x_2) scope, (tj.c_2) continuation);
                pj.b0_2 unit = pj.b0_2.a;
                setter.p(unit);
                return unit;
            }
        }
    }

    @Override
    public final tj.c_2 m(Object value, tj.c_2 continuation) {
        switch (this.variant) {
            case 0:
                // The copy keeps callback, state and variant; only the continuation is new.
                return new CoroutineStateSetter(this.callback, this.state, continuation, 0);
            default:
                return new CoroutineStateSetter(this.callback, this.state, continuation, 1);
        }
    }

    @Override
    public final Object p(Object result) {
        switch (this.variant) {
            case 0:
                pj.a_2.e(result);
                // A non-null callback leaves the state as it is.
                if (this.callback == null) {
                    float buttonSize = ChatScreenKt.ButtonSize;
                    this.state.setValue(Boolean.FALSE);
                    break;
                }
                break;
            default:
                pj.a_2.e(result);
                List tabs = HomeScreens.tabs;
                // The state must hold a ContentBundle or null, or the cast throws; null skips the
                // callback.
                if (((ContentBundle) this.state.getValue()) != null) {
                    this.callback.invoke("chat");
                    break;
                }
                break;
        }
        return pj.b0_2.a;
    }
}
