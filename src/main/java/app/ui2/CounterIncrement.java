/*
 * Callback that adds one to a Compose MutableIntState each time it is invoked and returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Function0 that adds one to the shared counter. Kinds 0 to 3 and every unlisted kind do the same
 * increment.
 */
public final class CounterIncrement implements Function0 {

    public final int kind;

    /**
     * Shared state: every holder of the same MutableIntState sees the new value, and Compose
     * readers of it are recomposed.
     */
    public final MutableIntState counter;

    public CounterIncrement(final MutableIntState counter, final int kind) {
        this.kind = kind;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default : {
                final MutableIntState counter = this.counter;
                // The new value is the value read plus one; e.g. a counter at 4 is set to 5.
                counter.setIntValue(counter.getIntValue() + 1);
                break;
            }
            case 0 : {
                final MutableIntState counter2 = this.counter;
                counter2.setIntValue(counter2.getIntValue() + 1);
                break;
            }
            case 3 : {
                final MutableIntState counter3 = this.counter;
                counter3.setIntValue(counter3.getIntValue() + 1);
                break;
            }
            case 1 : {
                final MutableIntState counter4 = this.counter;
                counter4.setIntValue(counter4.getIntValue() + 1);
                break;
            }
            case 2 : {
                final MutableIntState counter5 = this.counter;
                counter5.setIntValue(counter5.getIntValue() + 1);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
