/*
 * Maps each VoiceState ordinal to a case number, 1 to 7 in declaration order, so a switch can
 * branch on an int.
 */
package app.voice;

public abstract class VoiceStateSwitchMaps {

    public static final int[] $SwitchMap$app$voice$VoiceState;

    static {
        // The table is sized from values(), so it fits the enum as loaded. For example, Limit has
        // ordinal 4 and maps to 5.
        int[] iArr = new int[VoiceState.values().length];
        try {
            // A constant missing at run time raises NoSuchFieldError, which is swallowed, leaving
            // that slot at 0.
            iArr[VoiceState.Empty.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Microphone.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Unauthorized.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Rejected.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Limit.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Silence.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VoiceState.Pending.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$voice$VoiceState = iArr;
    }
}
