/*
 * Builds a lookup table indexed by Kind ordinal: ordinal 0 maps to 1, ordinal 1 maps to 2, and any
 * later ordinal keeps 0.
 */
package app.ui2;

import model.Kind;

public abstract class KindSwitchMap {
    public static final int[] $SwitchMap$model$Kind;

    static {
        int[] map = new int[Kind.values().length];
        try {
            Kind.Companion companion = Kind.Companion;
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Kind.Companion companion = Kind.Companion;
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$model$Kind = map;
    }
}
