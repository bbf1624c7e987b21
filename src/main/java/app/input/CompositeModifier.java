package app.input;

/**
 * Fans one a(seed) call out to every wrapped modifier, in array order.
 */
public final class CompositeModifier implements t3.g_2 {
    public final t3.g_2[] modifiers;

    public CompositeModifier(t3.g_2[] modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public final void a(d7.r_2 seed) {
        t3.g_2[] modifiers = this.modifiers;
        // An empty array makes the call do nothing, and a null array throws NullPointerException.
        for (t3.g_2 modifier : modifiers) {
            modifier.a(seed);
        }
    }
}
