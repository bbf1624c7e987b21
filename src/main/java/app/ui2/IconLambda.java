package app.ui2;

/**
 * Renders indexed icon image
 */
public final class IconLambda implements dk.e_2 {

    public final int index;
    public final float size;
    public final d2.r_2 modifier;
    public final int changed;
    public final int mask;

    public IconLambda(int i, float f, d2.r_2 mod, int i2, int i3) {
        this.index = i;
        this.size = f;
        this.modifier = mod;
        this.changed = i2;
        this.mask = i3;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        p1.p_2 composer = (p1.p_2) obj;
        ((Number) changed).intValue();
        // The stored changed value has bit 0 set before P, so 6 becomes 7. The mask is passed
        // unchanged.
        int flags = p1.q_2.P(this.changed | 1);
        NoteScreens.renderIndexBadge(index, size, modifier, composer, flags, mask);
        return pj.b0_2.a;
    }
}
