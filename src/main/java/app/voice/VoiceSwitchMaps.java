/*
 * Builds two lookup tables from enum ordinals to case numbers, one for SessionPhase and one for
 * SessionKind, using fixed ordinal indexes.
 */
package app.voice;

import app.data.SessionKind;
import app.data.SessionMode;
import app.data.SessionPhase;

public abstract class VoiceSwitchMaps {

    public static final int[] $SwitchMap$app$data$SessionPhase;

    public static final int[] $SwitchMap$app$data$SessionKind;

    // Switch tables indexed by enum ordinal.
    static {
        // Phase ordinals 5, 6, 7 and 4 map to 1, 2, 3 and 4, and every other phase stays 0.
        // Because the indexes are literals, reordering SessionPhase changes which phase each case
        // means.
        int[] phases = new int[SessionPhase.values().length];
        try {
            phases[5] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            phases[6] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            phases[7] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            phases[4] = 4;
        } catch (NoSuchFieldError unused) {
        }
        int[] modes = new int[SessionMode.values().length];
        try {
            modes[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            modes[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$data$SessionPhase = phases;
        // Kind ordinals 0, 1 and 2 map to 1, 2 and 3. SessionPhase needs at least eight constants
        // and SessionKind at least three, or an index throws ArrayIndexOutOfBoundsException during
        // class initialization.
        int[] kinds = new int[SessionKind.values().length];
        try {
            kinds[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            kinds[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            kinds[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$data$SessionKind = kinds;
    }
}
