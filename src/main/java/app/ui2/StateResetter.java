/*
 * Applies one of sixteen fixed updates to two MutableStates, chosen by mode. Modes 0, 2, 3, 5, 9
 * and 10 set stateA false and stateB true. Mode 1 sets both false. Modes 4, 8 and any unlisted
 * value set stateA false and stateB null. Modes 11, 12 and 14 set stateA null and put a string in
 * stateB. Modes 6 and 7 set stateB true only when stateA is true. Mode 13 writes nothing and
 * returns both values as a Pair.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.UUID;

public final class StateResetter implements Function0 {
    public final int mode;
    public final MutableState stateA;
    public final MutableState stateB;

    public StateResetter(MutableState mutableState, MutableState mutableState2, int i) {
        this.mode = i;
        this.stateA = mutableState;
        this.stateB = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Every branch that writes returns this Unit, and only mode 13 returns something else.
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 1:
                Boolean bool = Boolean.FALSE;
                this.stateA.setValue(bool);
                this.stateB.setValue(bool);
                return unit;
            case 2:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 3:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 4:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(null);
                return unit;
            case 5:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 6:
                // stateA must hold a non-null Boolean here, or the cast or unboxing throws. When
                // it is false, nothing changes.
                if (((Boolean) this.stateA.getValue()).booleanValue()) {
                    this.stateB.setValue(Boolean.TRUE);
                }
                return unit;
            case 7:
                if (((Boolean) this.stateA.getValue()).booleanValue()) {
                    this.stateB.setValue(Boolean.TRUE);
                }
                return unit;
            case 8:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(null);
                return unit;
            case 9:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 10:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(Boolean.TRUE);
                return unit;
            case 11:
                // stateA is set to null before stateB gets the fixed string "details".
                this.stateA.setValue(null);
                this.stateB.setValue("details");
                return unit;
            case 12:
                this.stateA.setValue(null);
                this.stateB.setValue("details");
                return unit;
            case 13: {
                Object value = this.stateA.getValue();
                float contentPadding = SessionScreensKt.ContentPadding;
                Boolean flag = (Boolean) this.stateB.getValue();
                // stateB must hold a non-null Boolean, because the unboxing throws on null even
                // though the Boolean object itself goes into the Pair.
                flag.booleanValue();
                return new Pair(value, flag);
            }
            case 14:
                this.stateA.setValue(null);
                // Each call writes a new random UUID string, so stateB gets a different value
                // every time mode 14 runs.
                this.stateB.setValue(UUID.randomUUID().toString());
                return unit;
            // The default branch covers 15 and any value outside 0 to 14, negatives included.
            default:
                this.stateA.setValue(Boolean.FALSE);
                this.stateB.setValue(null);
                return unit;
        }
    }
}
