package app.ui2;

/**
 * The changed argument is not stored. showLabel always gets the same fixed flag, whatever
 * changedArg holds.
 */
public final class FloatParamContent implements dk.e_2 {
    public final float amount;
    public final String title;

    public FloatParamContent(String title, int changed, float amount) {
        this.amount = amount;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        p1.p_2 composer = (p1.p_2) composerArg;
        ((Integer) changedArg).getClass();
        SpacesKt.showLabel(this.amount, this.title, composer, p1.q_2.P(55));
        return pj.b0_2.a;
    }
}
