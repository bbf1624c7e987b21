package app.ui2;

import app.core.AppState;

public final class RetryLambda implements dk.e_2 {
    public final int changedBits;
    public final AppState content;
    public final d2.r_2 modifier;
    public final dk.c_2 block;
    public final int kind;
    public RetryLambda(AppState state, d2.r_2 r, dk.c_2 c, int i, int p5) {
        this.kind = p5;
        content = state;
        modifier = r;
        block = c;
        changedBits = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;

        p1.p_2 composer0 = (p1.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Both branches make the same call, so kind does not change behaviour.
        switch (i) {
            case 0: {
                // The low bit is always set: changedBits 6 becomes 7, and 7 stays 7.
                int i2 = p1.q_2.P((changedBits) | 1);
                ContextUtils.contentPanel(content, modifier, block, composer0, i2);
                break;
            }
            default: {
                int i1 = p1.q_2.P((changedBits) | 1);
                ContextUtils.contentPanel(content, modifier, block, composer0, i1);
                break;
            }
        }
        return pj.b0_2.a;
    }
}
