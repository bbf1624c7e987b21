package app.ui2;

/**
 * Which constructor is used fixes kind: (label, onClick, callback) gives kind 0 and the row,
 * (label, callback, onClick) gives kind 1 and the field. The changed argument is not stored.
 */
public final class NamedStatusContent implements dk.e_2 {
    public final int kind;
    public final String label;
    public final dk.c_2 callback;
    public final dk.a_2 onClick;

    public NamedStatusContent(String label, dk.a_2 onClick, dk.c_2 callback, int changed) {
        this.kind = 0;
        this.label = label;
        this.onClick = onClick;
        this.callback = callback;
    }

    public NamedStatusContent(String label, dk.c_2 callback, dk.a_2 onClick, int changed) {
        this.kind = 1;
        this.label = label;
        this.callback = callback;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                p1.p_2 composer = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                // The value of changedArg is ignored and a fixed flag is passed. The cast and
                // getClass still fail if the argument is not a non-null Integer.
                ContextUtils.namedStatusRow(p1.q_2.P(1), this.onClick, this.callback, this.label, composer);
                return pj.b0_2.a;
            }
            default: {
                p1.p_2 composer = (p1.p_2) composerArg;
                ((Integer) changedArg).getClass();
                ContextUtils.namedStatusField(p1.q_2.P(385), this.onClick, this.callback, this.label, composer);
                return pj.b0_2.a;
            }
        }
    }
}
