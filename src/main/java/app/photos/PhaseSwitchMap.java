/*
 * Lookup table with one entry per Phase constant. It maps positions 0 to 3 onto switch case
 * numbers 1 to 4, and any later position stays 0, which matches no case.
 */
package app.photos;

import model.Phase;
import model.PhaseCompanion;

public abstract class PhaseSwitchMap {
    public static final int[] $SwitchMap$model$Phase;

    static {
        int[] map = new int[Phase.values().length];
        try {
            PhaseCompanion companion = Phase.Companion;
            // Each write has its own NoSuchFieldError guard, so a failure in one does not skip the
            // others.
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PhaseCompanion companion = Phase.Companion;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PhaseCompanion companion = Phase.Companion;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PhaseCompanion companion = Phase.Companion;
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$Phase = map;
    }
}
