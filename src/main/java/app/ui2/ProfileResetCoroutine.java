/*
 * Suspend block that, when run, sets a boolean state to false if AppState has a non-null pending
 * request under the key "profile". m binds a fresh copy to a continuation, and invoke builds that
 * copy and runs its p at once. Both level values lead to the same work.
 */
package app.ui2;

import app.core.AppState;

public final class ProfileResetCoroutine extends vj.i_2 implements dk.e_2 {
    public final p1.t0_2 ctx;
    public final int level;
    public final AppState range;

    public ProfileResetCoroutine(AppState appState, p1.t0_2 mutableState, tj.c_2 continuation, int i) {
        super(2, continuation);
        this.level = i;
        this.range = appState;
        this.ctx = mutableState;
    }

    @Override
    public final tj.c_2 m(Object obj, tj.c_2 continuation) {
        switch (this.level) {
            case 0:
                // Level 0 stays 0, and any other level becomes 1 in the copy. Both values reach
                // identical code in p.
                return new ProfileResetCoroutine(this.range, this.ctx, continuation, 0);
            default:
                return new ProfileResetCoroutine(this.range, this.ctx, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be the continuation, and the fresh copy, not this instance, is resumed.
        return ((ProfileResetCoroutine) m(obj, (tj.c_2) obj2)).p(pj.b0_2.a);
    }

    @Override
    public final Object p(Object obj) {
        switch (this.level) {
            case 0:
                pj.a_2.e(obj);
                // If the lookup yields null, ctx keeps its current value, so repeated runs without
                // a pending profile request change nothing.
                if (this.range.pendingRequests.get("profile") != null) {
                    this.ctx.setValue(false);
                }
                return pj.b0_2.a;
            default:
                pj.a_2.e(obj);
                if (this.range.pendingRequests.get("profile") != null) {
                    this.ctx.setValue(false);
                }
                return pj.b0_2.a;
        }
    }
}
