package app.ui2;

import app.model2.Source;

public final class SourceActionLambda implements dk.e_2 {
    public final int kind;
    public final Source source;
    public final dk.a_2 callback;

    /**
     * kind comes from p5, and p4 is never read.
     */
    public SourceActionLambda(Source p2, dk.a_2 p3, int p4, int p5) {
        kind = p5;
        source = p2;
        callback = p3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches make the same call, so kind has no effect on what is shown.
        switch (kind) {
            case 0: {
                p1.p_2 composer0 = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                int i = p1.q_2.P(1);
                ContextUtils.sourceActionRow(source, callback, composer0, i);
                return pj.b0_2.a;
            }
            default: {
                p1.p_2 composer1 = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                int j = p1.q_2.P(1);
                ContextUtils.sourceActionRow(source, callback, composer1, j);
                return pj.b0_2.a;
            }
        }
    }
}
